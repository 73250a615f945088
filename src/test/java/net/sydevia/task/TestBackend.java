package net.sydevia.task;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import com.android.volley.RequestQueue;
import net.sydevia.task.frame.base.BaseEventMsg;
import net.sydevia.task.frame.common.bluetooth.BluetoothHelper;
import net.sydevia.task.frame.common.bluetooth.bluetoothInstance.FNBlueToothInstance;
import net.sydevia.task.frame.common.helper.CarInfoTimerHelper;
import net.sydevia.task.frame.network.impl.volley.VolleyQueue;
import net.sydevia.task.frame.common.PermissionConstant;
import net.sydevia.task.ui.main.user.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stand-in backend, started once per test JVM, and the app pointed at it as the debug screen does. */
public final class TestBackend {

    private static StubBackend server;
    private static RequestQueue lastQueue;

    private TestBackend() {
    }

    /** The backend of this test JVM, started on first use. */
    public static synchronized StubBackend server() {
        if (server == null) {
            server = StubBackend.start(0);
            encodeUrlsAsAndroidDoes();
        }
        return server;
    }

    /** ButterKnife's listeners shut after a click till the next looper turn, which a test ending there never runs. */
    public static void reopenClicks() {
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Android's HTTP client sends the characters of a URL that are not ASCII (a Chinese plate or name in a query)
     * %-encoded as UTF-8; the JVM's sends them raw, which the backend's HTTP server refuses. Make the JVM's do as
     * Android's. Once per JVM.
     */
    private static void encodeUrlsAsAndroidDoes() {
        try {
            Field handlerField = URL.class.getDeclaredField("handler");
            handlerField.setAccessible(true);
            URLStreamHandler http = (URLStreamHandler) handlerField.get(new URL("http://127.0.0.1/"));
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    StringBuilder ascii = new StringBuilder();
                    for (byte b : url.toString().getBytes(StandardCharsets.UTF_8)) {
                        ascii.append(b < 0 || b == ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
                    }
                    return new URL(null, ascii.toString(), http).openConnection();
                }
            });
        } catch (Error | ReflectiveOperationException | IOException e) {
            // already set by an earlier sandbox of this JVM
        }
    }

    /** Loads the backend's seed data again and readies the device for a test (permissions, ANDROID_ID). */
    public static StubBackend start() {
        server().reset();
        // static state that outlives a test in this JVM: ButterKnife's click debouncing flag (re-enabled by a
        // runnable the last test's looper dropped), and the screens of earlier tests, never destroyed, still
        // registered on EventBus.getDefault()
        reopenClicks();
        setStatic(EventBus.class, "defaultInstance", null);
        // and what the last test's screens left running: its Volley queue, whose answers would reach this test,
        // the Bluetooth link to its car, the car-position timer, the location client on its context
        RequestQueue queue = VolleyQueue.getInstance().getQueue();
        if (lastQueue != null && lastQueue != queue) {
            lastQueue.cancelAll(request -> true);
            lastQueue.stop();
        }
        lastQueue = queue;
        BluetoothHelper.blueToothInstance = null;
        FNBlueToothInstance.from = 0;
        FNBlueToothInstance.isBindService = false;
        FNBlueToothInstance.isStartTimeOut = false;
        CarInfoTimerHelper.get().destory();
        // a new car timer: the old one's request-in-flight flag stays set if the last queue dropped that request
        setStatic(CarInfoTimerHelper.class, "carInfoTimerHelper", null);
        // the box commands the last test's task fetched, which User keeps in a static field
        setStatic(net.sydevia.task.frame.common.User.class, "commandBean", null);
        setStatic(net.sydevia.task.frame.common.map.LocationManager.class, "manager", null);
        // Glide's caches, keyed by the backend's file URLs, which start again at /files/1.jpg
        com.bumptech.glide.Glide.tearDown();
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

    /** Counts the 10086 that CarStatusHelper posts ten seconds after a good car-status refresh over Bluetooth. */
    public static final class StatusTimers {
        private final AtomicInteger fired = new AtomicInteger();

        @Subscribe
        public void on(BaseEventMsg msg) {
            if (msg.getTag1() == 10086) {
                fired.incrementAndGet();
            }
        }

        /** Waits for the n-th, so that none reaches a later test's screens. */
        public void await(int n) {
            idleUntil(() -> fired.get() >= n);
        }
    }

    /** From now on, counts the car-status timers of this test. */
    public static StatusTimers statusTimers() {
        StatusTimers timers = new StatusTimers();
        EventBus.getDefault().register(timers);
        return timers;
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
