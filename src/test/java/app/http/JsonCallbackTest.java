/*
 * Sends real OkGo requests through JsonCallback to a test server, started before each test and
 * stopped after it, and records whatever reaches onSuccess or onError in two shared references.
 * The tests cover a typed success body, the "code:message" text of a server error, the token saved
 * under "access_token" being sent with a later request, and an unknown token answering code 10003.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.blankj.utilcode.util.SPUtils;
import com.ixbevex.gaobencloudclass.bean.LoginInfo;
import com.ixbevex.gaobencloudclass.bean.UserInfo;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.TestBackend;

/** JsonCallback against the backend stand-in: typed bodies, "code:msg" errors, the stored token. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {
    private BackendServer server;
    /**
     * Shared by every request in a test; login empties success after reading it, so the next
     * request's result can be told apart.
     */
    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<String> error = new AtomicReference<>();

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Keeps what reaches the callback, as a screen's anonymous JsonCallback would show it. */
    private class Capture<T> extends JsonCallback<T> {
        @Override
        public void onSuccess(Response<T> response) {
            success.set(response.body());
        }

        @Override
        public void onError(Response<T> response) {
            error.set(response.getException().getMessage());
        }
    }

    /**
     * Returns the token on success, or null when the login reached onError. error is left set for
     * the caller to check.
     */
    private String login(String account, String password) throws InterruptedException {
        // Each Capture is created with {} as an anonymous subclass, so its type argument is kept
        // at runtime in the class's generic superclass.
        OkGo.<FrameResponse<LoginInfo>>post("https://www.school.example/app_v1/user/login")
                .params("_username", account).params("_password", password)
                .execute(new Capture<FrameResponse<LoginInfo>>() {
                });
        // Requests finish asynchronously, so the test goes on only once either reference has been
        // set.
        TestBackend.waitUntil(() -> success.get() != null || error.get() != null);
        @SuppressWarnings("unchecked")
        FrameResponse<LoginInfo> body = (FrameResponse<LoginInfo>) success.getAndSet(null);
        return body == null ? null : body.data.getToken();
    }

    @Test
    public void successReachesOnSuccessWithTheTypedBodyAndTheStoredTokenIsSent() throws Exception {
        // The login token is stored first, so the getUser request that follows should carry it;
        // the user data comes back only if it did.
        SPUtils.getInstance().put("access_token", login("110105199003074536", "123456"));

        OkGo.<FrameResponse<UserInfo>>post("https://api.learning.example/app_v1/me/getUser")
                .execute(new Capture<FrameResponse<UserInfo>>() {
                });
        TestBackend.waitUntil(() -> success.get() != null || error.get() != null);

        assertNull(error.get());
        @SuppressWarnings("unchecked")
        FrameResponse<UserInfo> body = (FrameResponse<UserInfo>) success.get();
        // A successful body still carries a code, here 10001.
        assertEquals(10001, body.code);
        assertEquals("张伟", body.data.getUser().getTruename());
        assertEquals("110105199003074536", body.data.getUser().getIdcard());
    }

    @Test
    public void anErrorCodeReachesOnErrorAsCodeAndMessage() throws Exception {
        assertNull(login("110105199003074536", "wrong"));
        // The error text keeps both parts, code and message, joined by a colon.
        assertEquals("10002:账号或密码错误", error.get());
    }

    @Test
    public void anUnknownTokenAnswers10003() throws Exception {
        SPUtils.getInstance().put("access_token", "not-a-token");

        OkGo.<FrameResponse<UserInfo>>post("https://www.school.example/app_v1/me/getUser")
                .execute(new Capture<FrameResponse<UserInfo>>() {
                });
        TestBackend.waitUntil(() -> error.get() != null);

        assertNull(success.get());
        // Only the code before the colon is compared, so the message text may change without
        // breaking the test.
        assertEquals("10003", error.get().split(":")[0]);
    }
}
