/*
 * Exercises the bookshelf tab end to end with Robolectric. A backend server supplies the signed-in
 * user's book list and pay status, and the app's local database records the download flag, stored
 * file path and last page read. Each test starts from empty book and course tables, signs in
 * through shelf() and lands on the third tab once a known title is drawn. download() and
 * readerIntent() capture the reader intent the shelf starts. The tests then open the reader
 * themselves, swipe pages with BookSteps and check what the database and a reopened reader
 * remember.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.bookshelf;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookSteps.NOTICE;
import static com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookSteps.swipe;
import static com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookSteps.tapPaid;
import static com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookSteps.tapRow;
import static backend.TestBackend.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.children.PdfViewActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children.MaterialListActivity;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.course.dao.UserBookDao;
import app.db.DbHelper;
import app.exercise.entity.UserBookEntity;
import backend.BackendServer;
import backend.TestBackend;

/** The Bookshelf tab: the user's books, the pay gate, download with progress, the reader and its saved page. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
    /**
     * One identity is used both for sign-in and for the server's pay flag, so setPaid must be
     * given this same value.
     */
    static final String ID_CARD = "110105199003074536";
    private BackendServer server;
    /**
     * The local book table, read directly to check what syncing, downloading and paging wrote.
     */
    private UserBookDao books;

    @Before
    public void setUp() {
        // Storage is mounted and permitted before the server starts, so the download step can
        // write its file.
        BookSteps.allowStorage();
        server = TestBackend.start();
        books = DbHelper.getInstance(GBApp.appContext).getExerciseDao();
        // Both tables are emptied so rows from an earlier test cannot affect the assertions; the
        // resync test relies on the table holding only the rows it inserts.
        books.clear();
        DbHelper.getInstance(GBApp.appContext).getCourseDao().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Main, signed in, on the Bookshelf tab once the shelf shows the user's books. */
    private ActivityController<MainActivity> shelf() throws Exception {
        TestBackend.signIn(server, ID_CARD, "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(GBApp.appContext, MainActivity.class)).setup();
        BottomBar bar = main.get().findViewById(R.id.bottomBar);
        // Bottom-bar child 2 is the bookshelf tab; the wait ends once one of the server's book
        // titles is drawn, which shows the list has loaded.
        bar.getChildAt(2).performClick();
        waitUntil(() -> findText(main.get().getWindow().getDecorView(), "计算机应用基础") != null);
        return main;
    }

    /** Taps the book once the pay answer has arrived and confirms the download it asks about. */
    private static Intent download(MainActivity main, String name) throws InterruptedException {
        tapPaid(main.getWindow().getDecorView(), name);
        // A paid tap asks for confirmation in an AlertDialog; the reader intent is awaited only
        // after its positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return readerIntent();
    }

    private static Intent readerIntent() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls because the reader starts only after the download; the assignment runs only while
        // nothing is caught, so the first intent is kept.
        waitUntil(() -> next[0] != null || (next[0] = nextStarted()) != null);
        assertEquals(PdfViewActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String pageShown(PdfViewActivity reader) {
        // The toolbar's right text shows the page as one-based current/total, for example "1/4" on
        // the first of four pages.
        return ((TextView) reader.findViewById(R.id.toolbar_right_text)).getText().toString();
    }

    @Test
    public void aPaidUserDownloadsABookReadsItAndReopensItAtThePageRead() throws Exception {
        // The pay flag is set before signing in, so the shelf's pay answer is already paid.
        server.setPaid(ID_CARD, true);
        ActivityController<MainActivity> main = shelf();
        View shelf = main.get().getWindow().getDecorView();
        // The sync stores all three listed books, and the row for 802 starts with the
        // not-downloaded label.
        assertEquals(3, books.getAllBooks().size());
        assertEquals("未下载", ((TextView) ((View) findText(shelf, "中级财务会计").getParent()).findViewById(R.id.is_downloaded)).getText().toString());

        Intent intent = download(main.get(), "中级财务会计");
        assertEquals("802", intent.getStringExtra("materialId"));
        assertTrue(intent.getBooleanExtra("isBook", false));
        // A first download opens the reader at page index 0.
        assertEquals(0, intent.getIntExtra("currentPager", -1));
        File pdf = new File(intent.getStringExtra("pdfPath"));
        // Checks the PDF header; ISO-8859-1 maps each byte to one char, so the prefix compares
        // byte for byte.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        assertEquals(100, ((CircleProgress) shelf.findViewById(R.id.download_progress)).getProgress());
        UserBookEntity row = books.getByMaterialId("802");
        assertEquals(1, row.getIsDownLoaded());
        // The row now has the downloaded flag, the local path passed to the reader, and the
        // server's file URL for material 802.
        assertEquals(pdf.getPath(), row.getStorageUrl());
        assertTrue(row.getFileUrl().endsWith("/files/material/802.pdf"));
        assertEquals("已下载", ((TextView) ((View) findText(shelf, "中级财务会计").getParent()).findViewById(R.id.is_downloaded)).getText().toString());

        // Main is paused while the reader is open and resumed after the reader closes, as happens
        // on a device.
        main.pause();
        PdfViewActivity reader = open(PdfViewActivity.class, intent);
        waitUntil(() -> "1/4".equals(pageShown(reader)));
        PDFView view = reader.findViewById(R.id.pdfView);
        swipe(view, true);
        swipe(view, true);
        // Two upward swipes go from page 1 to page 3 of 4; the table stores the zero-based index,
        // so 3/4 is saved as 2, and the course table stays empty.
        assertEquals("3/4", pageShown(reader));
        assertEquals(2, books.getByMaterialId("802").getCurrentPager());
        assertTrue(DbHelper.getInstance(GBApp.appContext).getCourseDao().getAll().isEmpty());
        reader.findViewById(R.id.toolbar_back).performClick();
        assertTrue(reader.isFinishing());
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();

        tapRow(findText(shelf, "中级财务会计"));
        Intent again = readerIntent();
        // Tapping again passes the saved index 2 and the reader opens on 3/4; one downward swipe
        // then saves 1.
        assertEquals(2, again.getIntExtra("currentPager", -1));
        PdfViewActivity second = open(PdfViewActivity.class, again);
        waitUntil(() -> "3/4".equals(pageShown(second)));
        swipe(second.findViewById(R.id.pdfView), false);
        assertEquals(1, books.getByMaterialId("802").getCurrentPager());
    }

    @Test
    public void unpaidTapsOnABookOrAMaterialShowThePaymentNoticeAndFetchNothing() throws Exception {
        // No setPaid here, so the server answers unpaid; the idle and the pause give the pay
        // request time to return before the tap.
        ActivityController<MainActivity> main = shelf();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        tapRow(findText(main.get().getWindow().getDecorView(), "基础会计"));
        assertEquals(NOTICE, toastText());
        // An unpaid tap must show the payment notice and must not raise the download confirmation.
        assertNull(ShadowDialog.getLatestDialog());

        // The course material list for course 101 enforces the same notice.
        MaterialListActivity list = open(MaterialListActivity.class,
                new Intent(GBApp.appContext, MaterialListActivity.class).putExtra("courseId", "101"));
        waitUntil(() -> findText(list.getWindow().getDecorView(), "总论讲义") != null);
        Thread.sleep(300);
        tapRow(findText(list.getWindow().getDecorView(), "总论讲义"));
        assertEquals(NOTICE, toastText());
        Thread.sleep(300);
        // After a further pause nothing has been started, and neither book 801 nor course material
        // 901 is marked downloaded.
        assertNull(nextStarted());
        assertEquals(0, books.getByMaterialId("801").getIsDownLoaded());
        assertEquals(0, DbHelper.getInstance(GBApp.appContext).getCourseDao().getByMaterialId("901").getIsDownLoaded());
    }

    @Test
    public void aResyncDropsBooksNoLongerListedKeepsTheReadingStateAndRefetchesADeletedFile() throws Exception {
        // gone is a material the server no longer lists; read is book 801, marked downloaded at
        // page index 4 but pointing to a cache file that is never created.
        UserBookEntity gone = new UserBookEntity();
        gone.setMaterialId("799");
        gone.setFileId("F799");
        gone.setName("旧教材");
        UserBookEntity read = new UserBookEntity();
        read.setMaterialId("801");
        read.setFileId("F801");
        read.setTitle("基础会计（第六版）");
        read.setName("基础会计");
        read.setCourseId("101");
        read.setIsDownLoaded(1);
        read.setStorageUrl(new File(GBApp.appContext.getCacheDir(), "deleted.pdf").getPath());
        read.setCurrentPager(4);
        books.insertBooks(gone, read);
        server.setPaid(ID_CARD, true);

        ActivityController<MainActivity> main = shelf();
        // The sync removes 799 and keeps the three listed books with 801's page index, and the
        // shelf still shows a downloaded label.
        assertNull(books.getByMaterialId("799"));
        assertEquals(3, books.getAllBooks().size());
        assertEquals(4, books.getByMaterialId("801").getCurrentPager());
        assertFalse(findText(main.get().getWindow().getDecorView(), "已下载") == null);

        tapPaid(main.get().getWindow().getDecorView(), "基础会计");
        // The tap finds the file missing, shows the re-download toast, fetches the file again and
        // opens the reader at the kept index 4, which shows as 5/6 in the six-page file.
        assertEquals("电子教材被删除，将重新进行下载", toastText());
        Intent intent = readerIntent();
        assertEquals(PdfViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("currentPager", -1));
        assertTrue(new File(intent.getStringExtra("pdfPath")).isFile());
        PdfViewActivity reader = open(PdfViewActivity.class, intent);
        waitUntil(() -> "5/6".equals(pageShown(reader)));
    }
}
