/*
 * Checks that the Application Robolectric builds from the manifest is GBApp, and that its startup
 * set the static context, Hawk, Glide, OkGo's User-Agent header and its read timeout.
 */
package com.ixbevex.gaobencloudclass.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The manifest's Application starts with all of its init. */
@RunWith(RobolectricTestRunner.class)
public class GBAppTest {
    @Test
    public void startsWithAllItsInit() {
        GBApp app = (GBApp) RuntimeEnvironment.getApplication();
        assertSame(app, GBApp.appContext);
        assertTrue(Hawk.isBuilt());
        // A put that succeeds shows that Hawk's storage works, not only that it was built.
        assertTrue(Hawk.put("lastCourseRecorder", "x"));
        assertNotNull(Glide.get(app));
        String userAgent = OkGo.getInstance().getCommonHeaders().headersMap.get("User-Agent");
        // Only the suffix is fixed. The whole header is the assertion message, so a failure shows
        // it.
        assertTrue(userAgent, userAgent.endsWith(";AppVersion/1.0;channel/android"));
        // 60 seconds is 60000 ms.
        assertEquals(TimeUnit.SECONDS.toMillis(60), OkGo.getInstance().getOkHttpClient().readTimeoutMillis());
    }
}
