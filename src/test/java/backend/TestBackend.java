package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.greenrobot.eventbus.EventBus;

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
        ReflectionHelpers.<java.util.Map<?, ?>>getField(EventBus.getDefault(), "subscriptionsByEventType").clear();
        ReflectionHelpers.<java.util.Map<?, ?>>getField(EventBus.getDefault(), "typesBySubscriber").clear();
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

    /**
     * Logs a seeded user in and stores what AccountLoginActivity stores after a login (consent,
     * token, id_card, user_id, user_true_name), so a test can start from a signed-in app.
     */
    public static String signIn(BackendServer server, String account, String password) throws IOException {
        String token = login(server, account, password);
        Request request = new Request.Builder().url(server.baseUrl() + "/app_v1/me/getUser")
                .header("token", token).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            com.google.gson.JsonObject user = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("user");
            SPUtils sp = SPUtils.getInstance();
            sp.put("is_user_read_privacy", true);
            sp.put("access_token", token);
            sp.put("id_card", user.get("idcard").getAsString());
            sp.put("user_id", user.get("id").getAsString());
            sp.put("user_true_name", user.get("truename").getAsString());
        }
        return token;
    }

    /** Creates, starts and resumes the activity, then runs what it posted. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity intent the app started, or null. */
    public static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast, also of one with its own view (MToast, blankj's ToastUtils). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : firstText(toast.getView());
    }

    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Whether the action ends the program (System.exit), which is stopped here. */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", held);
    }
}
