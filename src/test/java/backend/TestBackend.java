package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in on a free port of 127.0.0.1 and points the app's OkGo at it. Each
 * test gets a new Application in the same JVM, so it also hands blankj's utils the new one and
 * empties the preferences it caches.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendServer start() {
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        BackendServer server = BackendServer.start(0);
        System.setProperty("gaoben.server", server.baseUrl());
        return server;
    }

    /** Logs a seeded user in at the server and returns the token it issued. */
    public static String login(BackendServer server, String account, String password) throws IOException {
        Request request = new Request.Builder().url(server.baseUrl() + "/app_v1/user/login")
                .post(new FormBody.Builder().add("_username", account).add("_password", password).build())
                .build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("token").getAsString();
        }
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
