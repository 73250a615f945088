/*
 * Checks that three screens still build and come up when started directly with a plain intent to
 * their own class, after a test user signs in through TestBackend. Each screen runs Robolectric's
 * full setup and is checked by one sign that it came up: a view its layout holds, or, for the
 * history screen, that it has not finished itself.
 */
package net.sydevia.task.ui.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import net.sydevia.task.R;
import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.oil.charge.ChargeActivity;
import net.sydevia.task.ui.oil.dispatch.DispatchTaskHistoryActivity;
import net.sydevia.task.ui.oil.returncar.ReturnCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens that nothing in the app opens: each opens from its own intent. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {

    @Test
    public void eachOpensFromItsIntent() {
        // Signs in before any screen is built; the intent it returns is not needed here.
        TestBackend.signIn("13800000001");
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)).setup().get();
        assertNotNull(charge.findViewById(R.id.charge_type_container));
        ReturnCarActivity returnCar = Robolectric.buildActivity(ReturnCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReturnCarActivity.class)).setup().get();
        assertNotNull(returnCar.findViewById(R.id.photo_recycler));
        DispatchTaskHistoryActivity history = Robolectric.buildActivity(DispatchTaskHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DispatchTaskHistoryActivity.class)).setup().get();
        // For the history screen the only check is that setup left it running rather than
        // finishing it.
        assertEquals(false, history.isFinishing());
    }
}
