package net.sydevia.task;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import net.sydevia.task.frame.common.PermissionConstant;
import net.sydevia.task.ui.main.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stand-in backend, started once per test JVM, and the app pointed at it as the debug screen does. */
public final class TestBackend {

    private static StubBackend server;

    private TestBackend() {
    }

    /** The backend of this test JVM, started on first use. */
    public static synchronized StubBackend server() {
        if (server == null) {
            server = StubBackend.start(0);
        }
        return server;
    }

    /** Loads the backend's seed data again and readies the device for a test (permissions, ANDROID_ID). */
    public static StubBackend start() {
        server().reset();
        // ButterKnife's @OnClick debounce turns clicks off until a post on the main looper runs; a test that ended
        // before that post would leave every later @OnClick of this JVM dead
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.PERMISSIONS_LOCATION);
        // a device has an ANDROID_ID, which the app sends with every request; Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5f2c8d3e9a1b4c70");
        return server;
    }

    /**
     * Logs in on the login screen with the phone number and the SMS code the backend printed, as a user does;
     * returns the intent of the screen that opens (MainActivity).
     */
    public static Intent signIn(String phone) {
        StubBackend backend = start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        String before = backend.lastCode(phone);
        login.findViewById(R.id.get_code).performClick();
        idleUntil(() -> !Objects.equals(before, backend.lastCode(phone)));
        ((EditText) login.findViewById(R.id.et_pass)).setText(backend.lastCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The text of the last toast shown (the app's MToast shows its text in its own view). */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive on it), at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
