package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on a free port of 127.0.0.1 and points the app's OkGo at it. */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendServer start() {
        BackendServer server = BackendServer.start(0);
        System.setProperty("gaoben.server", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
