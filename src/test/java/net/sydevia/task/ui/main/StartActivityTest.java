package net.sydevia.task.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import net.sydevia.task.frame.common.PermissionConstant;
import android.app.Application;
import android.content.Intent;

import net.sydevia.task.TestBackend;
import net.sydevia.task.ui.main.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void withoutSavedTokenStartOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start(app);
        shadowOf(app).grantPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestBackend.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
