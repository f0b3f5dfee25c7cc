/*
 * Tests MainActivity against a fresh BackendServer for each test. It covers the update dialog,
 * driven by rows added to the server's appUpgrades table, and the press back twice to exit. It
 * also covers the redirect to login when no token is stored, and tab reselection, observed through
 * a subscriber on the activity-scoped EventBus. Every test except the no-token one signs in with
 * TestBackend.signIn before opening Main. Dialogs, toasts and started intents are read from
 * Robolectric's shadows after the main looper has been run.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import static backend.TestBackend.nextStarted;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.events.TabSelectedEvent;
import com.ixbevex.gaobencloudclass.ui.fragments.study.StudyFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.study.StudyLazyFragment;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.StudyTestKit;
import backend.TestBackend;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

/** MainActivity: reselecting a tab, back, no token, and the app update at start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a version row much like SessionStandIn.publishVersion does, but with a chosen
     * constraint and no new_md5. In these tests constraint "1" is the forced update that closes
     * the app on cancel.
     */
    private void addUpgrade(String code, String name, String constraint) {
        JsonObject v = new JsonObject();
        v.addProperty("id", code);
        v.addProperty("type", "android");
        v.addProperty("version_code", code);
        v.addProperty("version_name", name);
        v.addProperty("apk_file_url", "https://www.learning.example/files/app/gaoben-" + name + ".apk");
        v.addProperty("update_log", "版本" + name + "：修复已知问题。");
        v.addProperty("constraint", constraint);
        StudyTestKit.table(server, "appUpgrades").add(v);
    }

    private MainActivity signedInMain() throws Exception {
        TestBackend.signIn(server, "110105199003074536", "123456");
        return open(MainActivity.class, null);
    }

    /**
     * Waits until the latest dialog is showing and is not notThis, so a caller can skip a dialog
     * it has already seen.
     */
    private static Dialog waitForDialog(Dialog notThis) throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != notThis
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionShowsItsLogAndConfirmingDownloadsTheApkFromTheServer() throws Exception {
        addUpgrade("2", "1.1", "0");
        MainActivity main = signedInMain();
        // The dialog only appears once the version check has answered, hence the wait.
        Dialog update = waitForDialog(null);
        assertEquals("版本1.1：修复已知问题。", ((TextView) update.findViewById(R.id.tv_msg)).getText().toString());

        update.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        // Confirming replaces the update dialog with the download dialog, which is read right
        // after the click.
        Dialog downloading = ShadowDialog.getLatestDialog();
        ProgressBar bar = downloading.findViewById(R.id.pb);
        assertNotNull(bar);
        Intent[] install = new Intent[1];
        // The install intent comes only after the download ends. It is captured once, as in
        // LoginTest.follow.
        waitUntil(() -> install[0] != null || (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        File apk = new File(install[0].getData().getPath());
        // The file the intent points to must hold exactly the bytes the server serves for version
        // 1.1 with code 2.
        assertArrayEquals("APK 1.1 (2)".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
        assertEquals(100, bar.getProgress());
        assertTrue(((TextView) downloading.findViewById(R.id.tv_progress)).getText().toString().contains("100"));
        // When the download is done its dialog closes, and Main stays open.
        assertFalse(downloading.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void cancellingAForcedUpdateClosesTheApp() throws Exception {
        addUpgrade("3", "2.0", "1");
        MainActivity main = signedInMain();
        Dialog update = waitForDialog(null);
        // Cancelling the dialog of a forced version finishes Main.
        update.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noNewerVersionShowsNothingAndBackTwiceClosesMain() throws Exception {
        MainActivity main = signedInMain();
        // No dialog is expected, so the looper is pumped for a fixed 1.5 s to give any version
        // check time to answer before asserting that none is showing.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The first back press only shows a toast. The second, made right after it, finishes Main.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出", TestBackend.toastText());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutATokenMainOpensTheLogin() {
        // Without signIn no token is stored, so Main starts ThirdLoginActivity.
        open(MainActivity.class, null);
        Intent next = nextStarted();
        assertEquals(ThirdLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Collects the TabSelectedEvents posted in the activity's scope. */
    public static class Tabs {
        /**
         * Tab positions in the order the events arrived.
         */
        final List<Integer> positions = new ArrayList<>();

        @Subscribe
        public void on(TabSelectedEvent event) {
            positions.add(event.position);
        }
    }

    @Test
    public void reselectingATabAtItsRootPostsTheEventElseReturnsToTheRoot() throws Exception {
        MainActivity main = signedInMain();
        BottomBar bar = main.findViewById(R.id.bottomBar);
        Tabs tabs = new Tabs();
        // Registered on the activity's own scoped bus, where the events are posted.
        EventBusActivityScope.getDefault(main).register(tabs);

        // The bar's first child is tab 0. Reselecting it while it is at its root posts one event.
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0), tabs.positions);

        SupportFragment study = main.findFragment(StudyLazyFragment.class);
        // An empty fragment is pushed onto the Study tab to make its back stack deeper than its
        // root.
        SupportFragment child = new SupportFragment();
        study.findChildFragment(StudyFragment.class).start(child);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(study.getChildFragmentManager().getBackStackEntryCount() > 1);
        // Reselecting from below the root posts no event. Instead it pops back to StudyFragment,
        // which removes the pushed child.
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0), tabs.positions);
        assertFalse(child.isAdded());
        assertTrue(study.findChildFragment(StudyFragment.class).isAdded());
    }
}
