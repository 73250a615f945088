/*
 * Robolectric tests of the insurance task screen for task 1008 and its add-note screen. task()
 * accepts the task on the home screen and keeps the ActivityController. note() opens
 * AddNoteActivity and picks a note type on its bottom sheet. send() fills the form and confirms,
 * and photo() adds one camera photo. back() waits for the note screen to close, then cycles the
 * task screen's lifecycle so it reloads. The tests check which fields each note type needs and
 * where each note's values appear on the task.
 */
package net.sydevia.task.ui.oil.insurance;

import static net.sydevia.task.ui.oil.Screens.all;
import static net.sydevia.task.ui.oil.Screens.click;
import static net.sydevia.task.ui.oil.Screens.started;
import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.oil.Screens;
import net.sydevia.task.ui.oil.TaskFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InsuranceActivityTest {

    /**
     * The rule from Screens.settled() wraps every test in this class.
     */
    @Rule
    public final TestRule settled = Screens.settled();

    /** The insurance task 1008, taken on the home screen and shown. */
    static ActivityController<InsuranceActivity> task() {
        // The controller is built here, not through TaskFlow.open, so that back() can later drive
        // this screen's lifecycle.
        Intent open = TaskFlow.accept(Screens.home("13800000001"), 1008);
        ActivityController<InsuranceActivity> c = Robolectric.buildActivity(InsuranceActivity.class, open).setup();
        // The task header fills after setup, so callers get the screen only once task 1008 is
        // shown.
        TestBackend.idleUntil(() -> text(c.get(), R.id.tv_task_id).equals("1008"));
        return c;
    }

    /** 添加备注 from the task screen, with the note type chosen on its bottom sheet. */
    static AddNoteActivity note(InsuranceActivity task, int type) {
        click(task.findViewById(R.id.add_note));
        AddNoteActivity a = TaskFlow.open(AddNoteActivity.class, started(task, AddNoteActivity.class));
        click(a.findViewById(R.id.type));
        // type is a view id on the bottom sheet, such as R.id.car_mend or R.id.dingze, and the
        // click picks that note type.
        click(a.findViewById(type));
        return a;
    }

    static void send(AddNoteActivity a, int field, String value, String memo) {
        // A field of 0 means the type has no extra input, as with 定责 and 定损, so only the memo is
        // set.
        if (field != 0) {
            ((EditText) a.findViewById(field)).setText(value);
        }
        ((EditText) a.findViewById(R.id.content_description)).setText(memo);
        click(a.findViewById(R.id.confirm));
    }

    /** A camera photo through the grid's "+" cell, compressed by the app. */
    static void photo(AddNoteActivity a) {
        View grid = a.findViewById(R.id.add_note_recycler);
        // Taps the pic view of the grid's first child to start taking the photo.
        all(grid).getChildAt(0).findViewById(R.id.pic).performClick();
        TaskFlow.photo(a);
        // A second grid child appears once the compressed photo is in, so the note can be sent
        // only after this wait.
        TestBackend.idleUntil(() -> all(grid).getChildCount() == 2);
    }

    /** Back on the task screen after the note screen closed: it reloads. */
    static void back(ActivityController<InsuranceActivity> c, AddNoteActivity note) {
        TestBackend.idleUntil(note::isFinishing);
        // Pause, stop, restart, start and resume replay a return to the task screen, which
        // triggers its reload. Without this, the assertions would see the old values.
        c.pause().stop().restart().start().resume();
    }

    @Test
    public void addressAndDepositNotesShowOnTheTask() {
        ActivityController<InsuranceActivity> c = task();
        InsuranceActivity t = c.get();
        assertEquals("沪A10003", text(t, R.id.input_car_number));
        // Before any note, bottom1_container is hidden.
        assertEquals(View.GONE, t.findViewById(R.id.bottom1_container).getVisibility());

        AddNoteActivity a = note(t, R.id.car_mend);
        // A factory name of a single space is rejected the same way as an empty one.
        send(a, R.id.factory, " ", "已送修");
        assertEquals("请完善信息", TestBackend.lastToast());
        send(a, R.id.factory, "虹桥汽车维修中心", "已送修");
        back(c, a);
        // A repair note shows its factory in bottom2 and its memo in note2.
        TestBackend.idleUntil(() -> text(t, R.id.bottom2).equals("虹桥汽车维修中心"));
        assertEquals("已送修", text(t, R.id.note2));

        a = note(t, R.id.mend_fee);
        // Fee note types hide the factory field, so only the fee and the memo are filled.
        assertEquals(View.GONE, a.findViewById(R.id.factory_container).getVisibility());
        send(a, R.id.fee, "", "");
        assertEquals("请完善信息", TestBackend.lastToast());
        send(a, R.id.fee, "500", "请尽快缴纳");
        back(c, a);
        // The advance-payment fee lands in bottom6 and note6, while the repair fee went to bottom4
        // and note4. Both survive the reloads.
        send(a = note(t, R.id.dianfu_fee), R.id.fee, "300", "已垫付");
        back(c, a);
        TestBackend.idleUntil(() -> text(t, R.id.bottom6).equals("300"));
        assertEquals("500", text(t, R.id.bottom4));
        assertEquals("请尽快缴纳", text(t, R.id.note4));
        assertEquals("已垫付", text(t, R.id.note6));
        assertEquals(View.VISIBLE, t.findViewById(R.id.bottom2_container).getVisibility());

        // After the notes, 完成任务 closes the task screen.
        click(t.findViewById(R.id.complete_task));
        TestBackend.idleUntil(t::isFinishing);
    }

    @Test
    public void dutyAndLossNotesNeedPhotosWhichAreUploaded() {
        ActivityController<InsuranceActivity> c = task();
        InsuranceActivity t = c.get();
        AddNoteActivity a = note(t, R.id.dingze);
        // A duty note with a memo but no photo is still rejected.
        send(a, 0, null, "对方全责");
        assertEquals("请完善信息", TestBackend.lastToast());
        photo(a);
        send(a, 0, null, "对方全责");
        back(c, a);
        a = note(t, R.id.dingsun);
        photo(a);
        send(a, 0, null, "定损800元");
        back(c, a);

        View sections = t.findViewById(R.id.insurance_container);
        // Each photo note adds one section to insurance_container, in the order the notes were
        // added, with its title and memo.
        TestBackend.idleUntil(() -> all(sections).getChildCount() == 2);
        assertEquals("定责照片", text(all(sections).getChildAt(0), R.id.title));
        assertEquals("对方全责", text(all(sections).getChildAt(0), R.id.note));
        assertEquals("定损照片", text(all(sections).getChildAt(1), R.id.title));
        assertEquals("定损800元", text(all(sections).getChildAt(1), R.id.note));
    }
}
