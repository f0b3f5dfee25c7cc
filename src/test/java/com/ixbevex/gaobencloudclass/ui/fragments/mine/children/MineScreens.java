/*
 * Base for the circle and points tests. A new backend server is started before each test and
 * stopped after it. signIn stores the token that every call(...) sends, so signIn must run before
 * any call, and signing in again switches the user. The static helpers build intents with string
 * extras, find views by their text, climb to RecyclerView rows, read the next started intent and
 * wait for toasts.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.TestBackend;

/** What the circle and points tests share: the stand-in, a signed-in user, its calls, the screens' lists and toasts. */
public abstract class MineScreens {
    /**
     * The two accounts used by the tests. signIn picks each account's password by comparing with
     * MEMBER.
     */
    static final String MEMBER = "110105199003074536", NEWCOMER = "13912345678";
    BackendServer server;
    String token;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void signIn(String account) throws Exception {
        // Any account other than MEMBER gets the second password.
        token = TestBackend.signIn(server, account, MEMBER.equals(account) ? "123456" : "abc12345");
    }

    /** Calls an endpoint as the signed-in user and returns the envelope. */
    JsonObject call(String endpoint, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        // Params are name/value pairs, so ("type", "outflow", "page", "1") adds type=outflow and
        // page=1. An odd count runs past the end of the array.
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        // Every endpoint is posted as a form under /app_v1/ on the test server.
        Request request = new Request.Builder().url(server.baseUrl() + "/app_v1/" + endpoint).post(form.build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The whole response body must be one JSON object.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static String day(int daysAgo) {
        // Subtracts n whole days in milliseconds from now and formats the local date, so day(0) is
        // today and day(1) is yesterday. The long literal keeps the product from overflowing int.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        Bundle bundle = new Bundle();
        // Extras come as name/value pairs and are all added as strings.
        for (int i = 0; i < extras.length; i += 2) bundle.putString(extras[i], extras[i + 1]);
        return intent.putExtras(bundle);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void waitText(Activity a, String text) throws InterruptedException {
        waitUntil(() -> findText(root(a), text) != null);
    }

    /** The list row (the RecyclerView's child) showing the text. */
    static View row(Activity a, String text) {
        return row(root(a), text);
    }

    static View row(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void clickRow(View root, String text) {
        row(root, text).performClick();
        // Runs the main looper so the work posted by the click finishes before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertNotNull(next);
        // Fails unless the next started intent targets exactly the given activity class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the toast (blankj's ToastUtils shows its text in a custom view). */
    static void assertToast(String text) throws InterruptedException {
        waitUntil(() -> {
            android.widget.Toast toast = ShadowToast.getLatestToast();
            if (toast == null) return false;
            // A plain toast is read through its text. A toast with a custom view is read through
            // the android.R.id.message view inside it.
            if (toast.getView() == null) return text.equals(ShadowToast.getTextOfLatestToast());
            TextView message = toast.getView().findViewById(android.R.id.message);
            return message != null && text.contentEquals(message.getText());
        });
    }

}
