/*
 * Drives the Mine tab's record screens end to end under Robolectric. Each test signs in against a
 * backend started fresh for it, then reaches a screen either through its Mine tab tile (openTile)
 * or by starting it directly with the title extra a tile would pass. It then waits for
 * asynchronous loads to fill the screen and checks its text views. Helpers find views by shown
 * text or by type and predicate, and nextStarted hands back the intent a click started so it can
 * be checked and then opened.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookSteps;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.children.PdfViewActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.MineFragment;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.TestBackend;

/**
 * The records screens opened from the Mine tab's tiles, against the stand-in's records of the
 * user's ID card. A tall screen, so that every row of these lists is laid out and shown.
 */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * The two accounts the tests sign in as. ZHANG has two registrations, so the payment and
     * contract screens offer a switcher; LI has one, so they do not.
     */
    private static final String ZHANG = "110105199003074536", LI = "320106198805120021";
    private BackendServer server;

    @Before
    public void setUp() {
        // Started before each test and stopped after it, so every sign-in below goes to a freshly
        // started server.
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in, opens the Mine tab, taps the tile with the label and opens the screen it starts. */
    private <T extends Activity> T openTile(String account, String password, String label, Class<T> type) throws Exception {
        // Sign-in happens before MainActivity opens, so the activity starts with the account
        // already in place.
        TestBackend.signIn(server, account, password);
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        // Runs the posted tab switch so the Mine fragment and its tiles exist before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The Mine fragment is a child of one of the activity's fragments, so each fragment's
        // child manager is searched. If the label is not found, tile stays null and the climb
        // below fails with a NullPointerException.
        View tile = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments())
            for (Fragment child : tab.getChildFragmentManager().getFragments())
                if (child instanceof MineFragment) tile = findText(child.getView(), label);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        // findText returns the label's own view. The loop above climbs from it to the row that is
        // a direct child of the RecyclerView, so the tap lands on the whole row.
        tile.performClick();
        // The tap starts an activity rather than showing it. Its intent is checked for the target
        // class and for the label passed as title, and only then is the screen opened from it.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(label, intent.getStringExtra("title"));
        return open(type, intent);
    }

    private static String text(Activity a, int id) {
        // Returns the text as a String so it can be compared with literal values via assertEquals.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View shown(Activity a, String text) {
        // Searches the activity's whole decor view and returns null when no view there shows the
        // text.
        return findText(a.getWindow().getDecorView(), text);
    }

    private static void waitFor(Activity a, String text) throws InterruptedException {
        // Screens fill after asynchronous loads, so tests poll for an expected text instead of
        // asserting at once.
        waitUntil(() -> shown(a, text) != null);
    }

    /**
     * The expected name appearing shows that the record has loaded; every other field is then read
     * from that same record.
     */
    @Test
    public void studentInformationShowsTheRecordOfTheUsersIdCard() throws Exception {
        StudentInformationActivity screen = openTile(LI, "abc12345", "个人信息", StudentInformationActivity.class);
        waitFor(screen, "李娜");
        assertEquals(LI, text(screen, R.id.id_card));
        assertEquals("回族", text(screen, R.id.race));
        assertEquals("群众", text(screen, R.id.policy));
        assertEquals("大专", text(screen, R.id.academic));
        assertEquals("南京市鼓楼区中山路12号", text(screen, R.id.address));
    }

    @Test
    public void professionalInformationHasASegmentPerRegistration() throws Exception {
        ProfessionalInformationActivity screen = openTile(ZHANG, "123456", "专业信息", ProfessionalInformationActivity.class);
        // The second registration's segment exists only once the list has loaded. The first
        // registration is shown by default, and tapping the other segment swaps every field with
        // no looper idle in between.
        waitFor(screen, "会计学");
        assertEquals("成人高考", text(screen, R.id.study_type));
        assertEquals("工商管理", text(screen, R.id.professional_name));
        shown(screen, "会计学").performClick();
        assertEquals("自学考试", text(screen, R.id.study_type));
        assertEquals("本科", text(screen, R.id.upgrade));
        assertEquals("华中师范学院", text(screen, R.id.target_collage));
        assertEquals("西城助学点", text(screen, R.id.assistant));
    }

    @Test
    public void paymentInformationShowsAmountsFromTheOrdersAndATapOnAnUnpaidOrderOnlyLogs() throws Exception {
        PaymentInformationActivity screen = openTile(ZHANG, "123456", "缴费信息", PaymentInformationActivity.class);
        // The first registration still has an unpaid order, and its totals differ: 8800 due
        // against 4400 paid.
        waitFor(screen, "待支付");
        assertEquals("8800", text(screen, R.id.should_pay));
        assertEquals("4400", text(screen, R.id.real_pay));
        assertNotNull(shown(screen, "已支付"));
        // Tapping the unpaid order must neither start an activity nor show a dialog, so
        // nextStarted and the latest dialog both stay null.
        shown(screen, "待支付").performClick();
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());

        ((android.widget.RadioGroup) screen.findViewById(R.id.professional_seg)).getChildAt(1).performClick();
        // Idles so the segment change takes effect before the totals are read. For the second
        // registration, due and paid both come to 5600, and no unpaid order remains.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5600", text(screen, R.id.should_pay));
        assertEquals("5600", text(screen, R.id.real_pay));
        assertNotNull(shown(screen, "会计专科教材费"));
        assertNull(shown(screen, "待支付"));
    }

    @Test
    public void contractInformationPreviewsAndDownloadsIntoTheReader() throws Exception {
        // Grants storage first, because the receipt download below writes a file whose bytes are
        // read back.
        BookSteps.allowStorage();
        ContractInformationActivity screen = openTile(ZHANG, "123456", "合同信息", ContractInformationActivity.class);
        // The first plan has one receipt; a second receipt row appears only after switching plans.
        waitFor(screen, "学历提升合同");
        assertEquals("江城理工学院专升本工商管理", text(screen, R.id.project_name));
        assertNotNull(shown(screen, "收费单据1"));
        assertNull(shown(screen, "收费单据2"));

        screen.findViewById(R.id.switchBtn).performClick();
        // The switch button shows a dialog listing the plans. Picking an entry updates the project
        // name once the looper idles.
        Dialog plans = ShadowDialog.getLatestDialog();
        findText(plans.getWindow().getDecorView(), "华中师范学院专科会计").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("华中师范学院专科会计", text(screen, R.id.project_name));
        // The label's parent is the receipt row, which holds both the preview and the download
        // buttons.
        View receipt = (View) shown(screen, "收费单据2").getParent();

        receipt.findViewById(R.id.receipt_preview).performClick();
        Intent preview = nextStarted();
        // The preview is flagged as a PDF; its counter reading 1 / 1 shows the one-page file was
        // rendered.
        assertTrue(preview.getBooleanExtra("isPdf", false));
        PreviewActivity page = open(PreviewActivity.class, preview);
        waitFor(page, "1 / 1");

        receipt.findViewById(R.id.receipt_download).performClick();
        Intent[] reader = new Intent[1];
        // The download runs asynchronously. The array cell keeps the first intent found, because
        // nextStarted consumes it and a later call would return null.
        waitUntil(() -> reader[0] != null || (reader[0] = nextStarted()) != null);
        // By now the progress dialog is dismissed but still holds its views, so its last text
        // shows the download reached 100%.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(find(progress.getWindow().getDecorView(), TextView.class, v -> "当前进度为：100%".contentEquals(v.getText())));
        assertFalse(progress.isShowing());
        // The file is named after the plan plus the receipt label, and its bytes must equal what
        // the preview URL serves.
        String path = reader[0].getStringExtra("pdfPath");
        assertTrue(path.endsWith("/华中师范学院专科会计收费单据2.pdf"));
        try (InputStream in = new URL(preview.getStringExtra("url")).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(path)));
        }
        // A freshly downloaded receipt opens at page index 0, and the reader's counter then shows
        // 1/1.
        assertEquals(0, reader[0].getIntExtra("currentPager", -1));
        PdfViewActivity pdf = open(PdfViewActivity.class, reader[0]);
        waitUntil(() -> "1/1".equals(text(pdf, R.id.toolbar_right_text)));
    }

    @Test
    public void withOneRegistrationPaymentAndContractShowItWithoutASwitcher() throws Exception {
        // LI's single registration hides the segment group, and due equals paid at 6500.
        PaymentInformationActivity payment = openTile(LI, "abc12345", "缴费信息", PaymentInformationActivity.class);
        waitFor(payment, "汉语言文学学费");
        assertEquals(View.GONE, payment.findViewById(R.id.professional_seg).getVisibility());
        assertEquals("6500", text(payment, R.id.should_pay));
        assertEquals("6500", text(payment, R.id.real_pay));

        // Opened directly with only the title extra; the sign-in from above still applies.
        Intent intent = new Intent().putExtra("title", "合同信息");
        ContractInformationActivity contract = open(ContractInformationActivity.class, intent);
        waitFor(contract, "收费单据1");
        assertEquals("金陵师范大学本科汉语言文学", text(contract, R.id.project_name));
        // isShown is false when the button or any of its ancestors is not visible, so this check
        // holds whichever one is hidden.
        assertFalse(contract.findViewById(R.id.switchBtn).isShown());
    }

    @Test
    public void examRoomListsTheRoomsOfTheUsersIdCard() throws Exception {
        // Only ZHANG's rooms are listed, so a course absent from them must not appear.
        ExamRoomActivity screen = openTile(ZHANG, "123456", "考场查询", ExamRoomActivity.class);
        waitFor(screen, "基础会计学");
        assertNotNull(shown(screen, "财务管理学"));
        assertNotNull(shown(screen, "北京市第八中学"));
        assertNotNull(shown(screen, "27"));
        assertNull(shown(screen, "现代汉语"));
    }

    @Test
    public void queryResultShowsAllResultsAndTheSpecialtyResultsOfEachSelfExamRegistration() throws Exception {
        QueryResultActivity screen = openTile(ZHANG, "123456", "成绩查询", QueryResultActivity.class);
        // Both self-exam tickets are listed, along with a failing result and its score.
        waitFor(screen, "自考准考证013120100561");
        assertNotNull(shown(screen, "自考准考证013120200987"));
        assertNotNull(shown(screen, "00144企业管理概论"));
        assertNotNull(shown(screen, "不合格(52分)"));

        // The first registration is not a self-taught exam one (no ticket): it is skipped and
        // the two after it are each loaded.
        // The tab shows what has arrived when it is picked: pick it again until the last has.
        waitUntil(() -> {
            // Picking the results tab first means each round selects the specialty tab afresh.
            shown(screen, "已考课程成绩").performClick();
            shown(screen, "专业课程成绩").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return shown(screen, "00155中级财务会计") != null;
        });
        // Each self-exam registration gets its own header of code, major and study type, and the
        // results-tab header is gone.
        assertNotNull(shown(screen, "630302-会计-自学考试"));
        assertNotNull(shown(screen, "120203-会计学-自学考试"));
        assertNull(shown(screen, "自考准考证013120100561"));
    }

    @Test
    public void registrationInformationLoadsThePageOfTheUsersIdCard() throws Exception {
        TestRegisterInformationActivity screen = openTile(LI, "abc12345", "报考信息", TestRegisterInformationActivity.class);
        // The registration page's URL ends with the signed-in card. The WebView is found by type
        // inside its container.
        assertEquals("https://oa.registration-portal.example/v/order/1/" + LI, shadowOf(find(screen.findViewById(R.id.ll_web_view), WebView.class, v -> true)).getLastLoadedUrl());
    }

    /** The first view of the type under v (shown or not) that the test accepts, or null. */
    private static <T extends View> T find(View v, Class<T> type, Predicate<T> test) {
        // Checks the view itself before its children, so the first match in depth-first order wins
        // and an outer match hides any nested ones.
        if (type.isInstance(v) && test.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, test);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void anotherCardThanTheSignedInUsersIsRefused() throws Exception {
        // Signs in as ZHANG but stores LI's card under id_card. The screen's request therefore
        // names a card that is not the user's, and the empty-list message must show with none of
        // LI's rooms.
        TestBackend.signIn(server, ZHANG, "123456");
        com.blankj.utilcode.util.SPUtils.getInstance().put("id_card", LI);
        ExamRoomActivity rooms = open(ExamRoomActivity.class, new Intent().putExtra("title", "考场查询"));
        waitFor(rooms, "暂时没有考场信息！");
        assertNull(shown(rooms, "现代汉语"));
    }

    /** Unreachable from MineFragment's own menu (no 网络加分 tile): started with the extras it would pass. */
    @Test
    public void netUpgradeScoreOpensTheResultsScreenAndTheBillPage() throws Exception {
        TestBackend.signIn(server, LI, "abc12345");
        // Started directly with the title extra, which appears in the screen's header.
        NetUpgradeScoreActivity screen = open(NetUpgradeScoreActivity.class, new Intent().putExtra("title", "网络加分"));
        assertNotNull(shown(screen, "网络加分"));
        // Each button starts an activity. Its intent is taken from nextStarted and opened to check
        // the title it passes.
        screen.findViewById(R.id.query_score).performClick();
        assertNotNull(shown(open(TestResultShowActivity.class, nextStarted()), "成绩查询"));
        screen.findViewById(R.id.query_bill).performClick();
        TestRegisterInformationActivity bill = open(TestRegisterInformationActivity.class, nextStarted());
        assertNotNull(shown(bill, "缴费账单"));
        // The bill reuses the registration screen with a different URL, again ending in the user's
        // card.
        assertEquals("https://oa.partner-portal.example/v/order/2/" + LI, shadowOf(find(bill.findViewById(R.id.ll_web_view), WebView.class, v -> true)).getLastLoadedUrl());
    }

    /** Unreachable from MineFragment's own menu (no 考试计划 or 毕业论文 tile): started with the extras it would pass. */
    @Test
    public void testPlanAndThesisPaperShowTheirTitles() {
        // No sign-in is done here; the test only checks that each screen shows the title it was
        // given.
        assertNotNull(shown(open(TestPlanActivity.class, new Intent().putExtra("title", "考试计划")), "考试计划"));
        assertNotNull(shown(open(ThesisPaperActivity.class, new Intent().putExtra("title", "毕业论文")), "毕业论文"));
    }
}
