package net.sydevia.task;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.StubBackend;
import net.sydevia.task.ui.oil.debug.DebugSettingConfig;

/** The stand-in backend, started once per test JVM, and the app pointed at it as the debug screen does. */
public final class TestBackend {

    private static StubBackend server;

    private TestBackend() {
    }

    /** Starts the backend (once) and sets the app's server address to it, before anything reads NetContract. */
    public static synchronized StubBackend start(Context context) {
        if (server == null) {
            server = StubBackend.start(0);
        }
        DebugSettingConfig.getInstance().setNetAddress(server.baseUrl());
        return server;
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
