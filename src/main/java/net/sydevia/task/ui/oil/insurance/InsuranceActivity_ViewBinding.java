/*
 * Connects the views of InsuranceActivity's layout to its fields and routes clicks on the add-note
 * and complete-task views to its addNote and completeTask methods. The constructor must run on the
 * UI thread after the layout is set, because every lookup is required: a missing id throws, and
 * the quoted description appears in the error message. unbind reverses all of it, nulling each
 * field and removing both click listeners, and it may be called only once.
 */
package net.sydevia.task.ui.oil.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sydevia.task.R;
import net.sydevia.task.frame.widget.FNTopBar;

public class InsuranceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private InsuranceActivity target;

  /**
   * Held only so that unbind can detach the click listeners from these two views.
   */
  private View addNoteView;
  private View completeTaskView;

  @UiThread
  public InsuranceActivity_ViewBinding(InsuranceActivity target) {
    // Without an explicit root, views are searched from the window's decor view, which holds all
    // the content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsuranceActivity_ViewBinding(final InsuranceActivity target, View source) {
    this.target = target;

    View view;
    target.mInsuranceTitle = Utils.findRequiredViewAsType(source, R.id.insurance_title, "field 'mInsuranceTitle'", FNTopBar.class);
    // Looked up as a plain View first because the same view also gets the click listener; castView
    // then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.add_note, "field 'mAddNote' and method 'addNote'");
    target.mAddNote = Utils.castView(view, R.id.add_note, "field 'mAddNote'", TextView.class);
    addNoteView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls addNote only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNote(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_task, "field 'mCompleteTask' and method 'completeTask'");
    target.mCompleteTask = Utils.castView(view, R.id.complete_task, "field 'mCompleteTask'", TextView.class);
    completeTaskView = view;
    // Same pattern for completeTask, so a double tap cannot trigger it twice before the listener
    // is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeTask(p0);
      }
    });
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.input_car_number, "field 'mCarNumber'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'mOrderNumber'", TextView.class);
    target.mOrderNumberContainer = Utils.findRequiredViewAsType(source, R.id.order_number_container, "field 'mOrderNumberContainer'", RelativeLayout.class);
    target.mInsuranceContainer = Utils.findRequiredViewAsType(source, R.id.insurance_container, "field 'mInsuranceContainer'", RecyclerView.class);
    // mHistoryLine, like the two note line views, is bound as a plain View with no type check.
    target.mHistoryLine = Utils.findRequiredView(source, R.id.history_line, "field 'mHistoryLine'");
    target.mHistoryCarNumber = Utils.findRequiredViewAsType(source, R.id.history_car_number, "field 'mHistoryCarNumber'", TextView.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", LinearLayout.class);
    target.mBottom0Container = Utils.findRequiredViewAsType(source, R.id.bottom0_container, "field 'mBottom0Container'", LinearLayout.class);
    target.mBottom0 = Utils.findRequiredViewAsType(source, R.id.bottom0, "field 'mBottom0'", TextView.class);
    target.mBottomContainer1 = Utils.findRequiredViewAsType(source, R.id.bottom1_container, "field 'mBottomContainer1'", LinearLayout.class);
    target.mBottom1 = Utils.findRequiredViewAsType(source, R.id.bottom1, "field 'mBottom1'", TextView.class);
    target.mBottomContainer2 = Utils.findRequiredViewAsType(source, R.id.bottom2_container, "field 'mBottomContainer2'", LinearLayout.class);
    target.mBottom2 = Utils.findRequiredViewAsType(source, R.id.bottom2, "field 'mBottom2'", TextView.class);
    target.mBottomContainer3 = Utils.findRequiredViewAsType(source, R.id.bottom3_container, "field 'mBottomContainer3'", LinearLayout.class);
    target.mBottom3 = Utils.findRequiredViewAsType(source, R.id.bottom3, "field 'mBottom3'", TextView.class);
    target.mBottomContainer4 = Utils.findRequiredViewAsType(source, R.id.bottom4_container, "field 'mBottomContainer4'", LinearLayout.class);
    target.mBottom4 = Utils.findRequiredViewAsType(source, R.id.bottom4, "field 'mBottom4'", TextView.class);
    target.mBottomContainer5 = Utils.findRequiredViewAsType(source, R.id.bottom5_container, "field 'mBottomContainer5'", LinearLayout.class);
    target.mBottom5 = Utils.findRequiredViewAsType(source, R.id.bottom5, "field 'mBottom5'", TextView.class);
    target.mBottomContainer6 = Utils.findRequiredViewAsType(source, R.id.bottom6_container, "field 'mBottomContainer6'", LinearLayout.class);
    target.mBottom6 = Utils.findRequiredViewAsType(source, R.id.bottom6, "field 'mBottom6'", TextView.class);
    target.mNote2Container = Utils.findRequiredViewAsType(source, R.id.note2_container, "field 'mNote2Container'", LinearLayout.class);
    target.mNote2 = Utils.findRequiredViewAsType(source, R.id.note2, "field 'mNote2'", TextView.class);
    target.mNote4Container = Utils.findRequiredViewAsType(source, R.id.note4_container, "field 'mNote4Container'", LinearLayout.class);
    target.mNote4 = Utils.findRequiredViewAsType(source, R.id.note4, "field 'mNote4'", TextView.class);
    target.mNote6Container = Utils.findRequiredViewAsType(source, R.id.note6_container, "field 'mNote6Container'", LinearLayout.class);
    target.mNote6 = Utils.findRequiredViewAsType(source, R.id.note6, "field 'mNote6'", TextView.class);
    target.mNote4_line = Utils.findRequiredView(source, R.id.note4_line, "field 'mNote4_line'");
    target.mNote2_line = Utils.findRequiredView(source, R.id.note2_line, "field 'mNote2_line'");
    target.mTvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_id, "field 'mTvTaskId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceActivity target = this.target;
    // A second call to unbind fails here instead of clearing the fields of a target that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.mInsuranceTitle = null;
    target.mAddNote = null;
    target.mCompleteTask = null;
    target.mCarNumber = null;
    target.mOrderNumber = null;
    target.mOrderNumberContainer = null;
    target.mInsuranceContainer = null;
    target.mHistoryLine = null;
    target.mHistoryCarNumber = null;
    target.mBottomContainer = null;
    target.mBottom0Container = null;
    target.mBottom0 = null;
    target.mBottomContainer1 = null;
    target.mBottom1 = null;
    target.mBottomContainer2 = null;
    target.mBottom2 = null;
    target.mBottomContainer3 = null;
    target.mBottom3 = null;
    target.mBottomContainer4 = null;
    target.mBottom4 = null;
    target.mBottomContainer5 = null;
    target.mBottom5 = null;
    target.mBottomContainer6 = null;
    target.mBottom6 = null;
    target.mNote2Container = null;
    target.mNote2 = null;
    target.mNote4Container = null;
    target.mNote4 = null;
    target.mNote6Container = null;
    target.mNote6 = null;
    target.mNote4_line = null;
    target.mNote2_line = null;
    target.mTvTaskId = null;

    // Removing the listeners breaks the link from the views back to the target, which each
    // listener captures.
    addNoteView.setOnClickListener(null);
    addNoteView = null;
    completeTaskView.setOnClickListener(null);
    completeTaskView = null;
  }
}
