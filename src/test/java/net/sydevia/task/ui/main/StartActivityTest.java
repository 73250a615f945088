/*
 * Robolectric tests of the splash screen's routing: with no saved token, with a token the server
 * knows, with one it has dropped, and with the location permission denied. Each test builds
 * StartActivity, waits until it starts its next activity and checks whether that is the login
 * screen or the main one.
 */
package net.sydevia.task.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import net.sydevia.task.TestBackend;
import net.sydevia.task.frame.common.PermissionConstant;
import net.sydevia.task.ui.main.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void withoutSavedTokenStartOpensLogin() {
        // TestBackend.start alone brings up a fresh server without signing in, so no token is
        // saved.
        TestBackend.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestBackend.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedTokenLogsInAtStart() {
        // signIn leaves a token the server knows, so the start screen skips login and opens
        // MainActivity.
        TestBackend.signIn("13800000001");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestBackend.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tokenTheServerNoLongerKnowsOpensLogin() {
        TestBackend.signIn("13800000001");
        TestBackend.start(); // the server restarted and forgot its tokens
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestBackend.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedLocationWarnsAndGoesOn() {
        TestBackend.start();
        // With the location permissions denied, the screen requests them; request code 1
        // identifies that request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        shadowOf(start).getNextStartedActivity(); // the system's permission dialog
        // The denial is delivered by hand with the same code and permissions the screen asked for;
        // the toast shows it was handled and startup goes on.
        start.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了定位相关的权限，将影响正常使用", TestBackend.lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // the splash's short pause
        // After the denial, routing continues as it does without a token and ends at login.
        TestBackend.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
