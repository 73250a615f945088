/*
 * Checks that a car's damage-photo pager shows one page per reported damage, and that the title
 * shows the current page over the total. The car is 104 on repair task 1011 of type 5. The screen
 * is opened with the plain task_id, car_id and task_type extras, and its title is compared with
 * what the pager reports.
 */
package net.sydevia.task.ui.oil.cardamagepic;

import static net.sydevia.task.ui.oil.TaskFlow.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.oil.Screens;
import net.sydevia.task.ui.oil.TaskFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarDamagePicActivityTest {

    @Rule
    public final TestRule settled = Screens.settled();

    @Test
    public void pagesThroughTheCarsDamagePhotos() {
        Screens.home("13800000001");
        // Two damages are reported on car 104 before the screen opens, so the pager should hold
        // exactly two pages and the titles should read 1/2 and then 2/2.
        Screens.reportDamage(104, 2);
        Screens.reportDamage(104, 11);
        Bundle b = new Bundle();
        b.putInt("task_id", 1011);
        b.putInt("car_id", 104);
        b.putInt("task_type", 5);
        CarDamagePicActivity a = TaskFlow.open(CarDamagePicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarDamagePicActivity.class).putExtras(b));
        // The photos load after the screen opens, so the test waits for the title to read 1/2.
        // After that the adapter count can be asserted without a further wait.
        TestBackend.idleUntil(() -> text(a, R.id.title).equals("1/2"));
        ViewPager pager = a.findViewById(R.id.pic_container);
        assertEquals(2, pager.getAdapter().getCount());
        // The title is asserted straight after the page change with no wait, so the title must
        // follow page changes as they happen.
        pager.setCurrentItem(1);
        assertEquals("2/2", text(a, R.id.title));
    }
}
