/*
 * Drives the app's start-up screens under Robolectric, with a new backend server started for each
 * test. Three tests open the splash with no stored consent and act on the privacy popup it shows:
 * following its second link, agreeing, and refusing. The fourth test signs in first, so the splash
 * goes to the main screen, and then clicks through every bottom-bar tab. After each navigation the
 * test takes the next started intent, checks its target class and opens that activity with it.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.open;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookshelfFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.exercises.ExerciseSubjectsFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.MineFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.study.StudyFragment;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;
import backend.TestBackend;

/** The start: the privacy popup on a first run, its links, refusing, agreeing, and a stored token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Created in setUp and stopped in tearDown, so each test signs in against a new server.
     */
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
     * Opens the splash with no intent and returns the newest dialog, which must already be
     * showing; the splash itself is only checked for non-null.
     */
    private static Dialog privacyPopup() {
        Activity splash = open(SplashActivity.class, null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNotNull(splash);
        return popup;
    }

    @Test
    public void aFirstRunShowsThePrivacyPopupWhoseLinksOpenTheAgreements() {
        Dialog popup = privacyPopup();
        TextView tip = popup.findViewById(R.id.agreement_tip);
        // Collects the clickable spans across the tip's whole text; there must be exactly two, and
        // the second one leads to the privacy policy page.
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[1].onClick(tip);
        // The span's click only starts an activity, so the intent is taken and opened here; the
        // page must load a URL ending in the policy file and show the policy title.
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("隐私政策", intent.getStringExtra("title"));
        WebViewActivity page = open(WebViewActivity.class, intent);
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/PrivacyAgreementAndroidVersion1.0.html"));
        assertNotNull(findText(page.getWindow().getDecorView(), "隐私政策"));
    }

    @Test
    public void agreeingStoresTheConsentAndOpensTheLogin() {
        Dialog popup = privacyPopup();
        popup.findViewById(R.id.agree).performClick();

        // Agreeing must store true under the consent key and start the login screen, which shows
        // both sign-in choices.
        assertTrue(SPUtils.getInstance().getBoolean("is_user_read_privacy"));
        Intent intent = nextStarted();
        assertEquals(ThirdLoginActivity.class.getName(), intent.getComponent().getClassName());
        ThirdLoginActivity login = open(ThirdLoginActivity.class, intent);
        assertTrue(login.findViewById(R.id.wechat_login).isShown());
        assertTrue(login.findViewById(R.id.to_account_login).isShown());
    }

    @Test
    public void refusingExits() {
        Dialog popup = privacyPopup();
        assertTrue(TestBackend.exits(() -> popup.findViewById(R.id.refused).performClick()));
        // The default of true means this passes only if refusing wrote false; an absent key would
        // return true and fail.
        assertFalse(SPUtils.getInstance().getBoolean("is_user_read_privacy", true));
    }

    @Test
    public void withAStoredTokenTheSplashOpensMainWhoseTabsEachShowTheirRoot() throws Exception {
        // Signing in before the splash opens is what sends it to the main screen instead of the
        // popup.
        TestBackend.signIn(server, "110105199003074536", "123456");
        open(SplashActivity.class, null);
        Intent[] next = new Intent[1];
        // Polls because the next screen may start later; once an intent is caught, the
        // short-circuit keeps it and stops further nextStarted calls.
        TestBackend.waitUntil(() -> next[0] != null || (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        MainActivity main = open(MainActivity.class, next[0]);
        BottomBar bar = main.findViewById(R.id.bottomBar);
        assertEquals(4, bar.getChildCount());
        // The roots are in bottom-bar order, and the visit order ends on tab 0 again to check a
        // return to a tab already shown.
        Class<?>[] roots = {StudyFragment.class, ExerciseSubjectsFragment.class, BookshelfFragment.class, MineFragment.class};
        for (int tab : new int[]{0, 1, 2, 3, 0}) {
            bar.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After each click and looper idle, only the tapped tab's root may be visible: on tab
            // 2 only BookshelfFragment passes, and the other three must be absent, have no view or
            // be hidden.
            for (int i = 0; i < roots.length; i++) {
                Fragment root = findRoot(main, roots[i]);
                assertEquals(roots[i].getSimpleName(), i == tab, root != null && root.getView() != null && root.getView().isShown());
            }
        }
    }

    /**
     * Roots are child fragments of the top-level tab fragments, so every tab's child manager is
     * searched; returns the first instance of the type, or null when no tab holds one.
     */
    private static Fragment findRoot(MainActivity main, Class<?> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        return null;
    }
}
