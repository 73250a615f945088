/*
 * A Robolectric test of a development screen built with no intent. It starts the test backend by
 * hand, then checks the screen's title and the toast its right-hand icon shows.
 */
package net.sydevia.task.ui.main.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /** A dev screen nothing opens: it shows its title and its right button's toast. */
    @Test
    public void opensFromItsIntent() {
        TestBackend.start();
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("测试", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        screen.findViewById(R.id.iv_right).performClick();
        assertEquals("打开弹窗", TestBackend.lastToast());
    }
}
