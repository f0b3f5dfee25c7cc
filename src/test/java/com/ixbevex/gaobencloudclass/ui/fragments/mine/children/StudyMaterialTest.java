/*
 * Walks the study-materials flow under Robolectric: from the Mine tab to the course list, into one
 * course's materials, through the pay gate and download, into the PDF reader, and back at the
 * saved page. Material rows live in a database shared by every test. setUp therefore empties it,
 * signs in and marks the user as paid before each test. Tests then check both what the screens
 * show and what the material DAO holds after downloads and page turns.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import static backend.TestBackend.findText;
import static backend.TestBackend.nextStarted;
import static backend.TestBackend.open;
import static backend.TestBackend.waitUntil;
import static com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookSteps.swipe;
import static com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookSteps.tapPaid;
import static com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookSteps.tapRow;
import static backend.TestBackend.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.OptionalCourseAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.BookSteps;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.children.PdfViewActivity;
import com.ixbevex.gaobencloudclass.ui.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.course.dao.FileMaterialDao;
import app.db.DbHelper;
import app.exercise.entity.FileMaterialEntity;
import backend.BackendServer;
import backend.TestBackend;

/** Mine → 学习资料: the user's courses by class, a course's materials, the pay gate, download, the reader and its saved page. */
@RunWith(RobolectricTestRunner.class)
public class StudyMaterialTest {
    /**
     * The card that signs in; setUp marks it paid so its paid materials can be downloaded.
     */
    private static final String ID_CARD = "110105199003074536";
    private BackendServer server;
    private FileMaterialDao materials;

    @Before
    public void setUp() throws Exception {
        // Storage is granted before anything starts, since downloads write files.
        BookSteps.allowStorage();
        server = TestBackend.start();
        materials = DbHelper.getInstance(GBApp.appContext).getCourseDao();
        // The database helper is one instance kept across tests. Both tables are emptied so that
        // rows from an earlier test do not already count as downloaded or read.
        materials.clear();
        DbHelper.getInstance(GBApp.appContext).getExerciseDao().clear();
        TestBackend.signIn(server, ID_CARD, "123456");
        server.setPaid(ID_CARD, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent started(Class<?> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Keeps the first intent seen in the array cell, because nextStarted removes it, then
        // checks that it targets the expected class.
        waitUntil(() -> next[0] != null || (next[0] = nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String pageShown(PdfViewActivity reader) {
        // The reader's toolbar counter, written as current/total.
        return ((TextView) reader.findViewById(R.id.toolbar_right_text)).getText().toString();
    }

    @Test
    public void aCourseMaterialIsDownloadedFromMineReadAndReopenedAtThePageRead() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(GBApp.appContext, MainActivity.class));
        ((BottomBar) main.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        // The Mine tab's tiles render asynchronously, so the tile is waited for before its row is
        // tapped.
        waitUntil(() -> findText(main.getWindow().getDecorView(), "学习资料") != null);
        tapRow(findText(main.getWindow().getDecorView(), "学习资料"));
        Intent toCourses = started(StudyMaterialActivity.class);
        assertEquals("学习资料", toCourses.getStringExtra("title"));

        StudyMaterialActivity courses = open(StudyMaterialActivity.class, toCourses);
        View root = courses.getWindow().getDecorView();
        waitUntil(() -> findText(root, "大学英语（一）") != null);
        OptionalCourseAdapter adapter = (OptionalCourseAdapter) ((RecyclerView) courses.findViewById(R.id.optional_course_recyclerView)).getAdapter();
        String lastHeader = null;
        // Keeps the last header seen while walking the sections, to check that electives form the
        // final class group.
        for (com.ixbevex.gaobencloudclass.bean.OptionalCourseSection section : adapter.getData()) {
            lastHeader = section.isHeader() ? section.getHeaderTitle() : lastHeader;
        }
        assertEquals("选修课", lastHeader);
        assertNotNull(findText(root, "会计学（本科）2023级"));
        assertNotNull(findText(root, "计算机基础提升班"));
        tapRow(findText(root, "基础会计"));
        Intent toList = started(MaterialListActivity.class);
        // Tapping a course starts its material list with that course's id.
        assertEquals("101", toList.getStringExtra("courseId"));

        MaterialListActivity list = open(MaterialListActivity.class, toList);
        View listRoot = list.getWindow().getDecorView();
        waitUntil(() -> findText(listRoot, "会计要素练习题") != null);
        assertNotNull(findText(listRoot, "第一章 总论"));
        assertNotNull(findText(listRoot, "第二章 会计要素与会计等式"));
        // Loading the list also stores the course's three materials in the DAO.
        assertEquals(3, materials.getByCourseId("101").size());

        // Tapping a paid material downloads it and then opens the reader: not as a book, at page
        // 0, with the same path the DAO now holds as its storage location.
        tapPaid(listRoot, "总论讲义");
        Intent toReader = started(PdfViewActivity.class);
        assertEquals("901", toReader.getStringExtra("materialId"));
        assertFalse(toReader.getBooleanExtra("isBook", true));
        assertEquals(0, toReader.getIntExtra("currentPager", -1));
        assertEquals(1, materials.getByMaterialId("901").getIsDownLoaded());
        assertEquals(toReader.getStringExtra("pdfPath"), materials.getByMaterialId("901").getStorageUrl());

        PdfViewActivity reader = open(PdfViewActivity.class, toReader);
        waitUntil(() -> "1/5".equals(pageShown(reader)));
        // One forward swipe moves to page 2 of 5. The zero-based index 1 is saved on the material
        // row, and the book table stays empty.
        swipe(reader.findViewById(R.id.pdfView), true);
        assertEquals("2/5", pageShown(reader));
        assertEquals(1, materials.getByMaterialId("901").getCurrentPager());
        assertTrue(DbHelper.getInstance(GBApp.appContext).getExerciseDao().getAllBooks().isEmpty());

        // Tapping the row again reopens the reader at the saved index, so it shows 2/5.
        tapRow(findText(listRoot, "总论讲义"));
        Intent again = started(PdfViewActivity.class);
        assertEquals(1, again.getIntExtra("currentPager", -1));
        PdfViewActivity second = open(PdfViewActivity.class, again);
        waitUntil(() -> "2/5".equals(pageShown(second)));
    }

    @Test
    public void aChapterTappedDuringADownloadLeavesTheDownloadToItsOwnRow() throws Exception {
        MaterialListActivity list = open(MaterialListActivity.class,
                new Intent(GBApp.appContext, MaterialListActivity.class).putExtra("courseId", "101"));
        View root = list.getWindow().getDecorView();
        waitUntil(() -> findText(root, "会计科目表") != null);
        // A chapter header is tapped while the download is under way. The download must still
        // finish, shown by its toast and by the downloaded flag on its own row.
        tapPaid(root, "会计科目表");
        tapRow(findText(root, "第一章 总论"));
        waitUntil(() -> "下载成功，请使用办公软件打开或复制到电脑上打开".equals(toastText()));
        assertEquals(1, materials.getByMaterialId("903").getIsDownLoaded());
    }

    @Test
    public void aResyncDropsMaterialsNoLongerListedAndAFileThatIsNoPdfIsKeptButNotOpened() throws Exception {
        // Seeds a row for a material the server no longer lists. Loading the list resyncs and
        // removes it from both the DAO and the screen.
        FileMaterialEntity removed = new FileMaterialEntity();
        removed.setMaterialId("899");
        removed.setCourseId("101");
        removed.setChapter("第一章 总论");
        removed.setTitle("旧讲义");
        materials.insertArray(removed);

        MaterialListActivity list = open(MaterialListActivity.class,
                new Intent(GBApp.appContext, MaterialListActivity.class).putExtra("courseId", "101"));
        View root = list.getWindow().getDecorView();
        waitUntil(() -> findText(root, "会计科目表") != null);
        assertNull(materials.getByMaterialId("899"));
        assertNull(findText(root, "旧讲义"));

        // This material's bytes are its UTF-8 title rather than a PDF. It still downloads and is
        // stored with that content, but no reader starts.
        tapPaid(root, "会计科目表");
        waitUntil(() -> "下载成功，请使用办公软件打开或复制到电脑上打开".equals(toastText()));
        assertNull(nextStarted());
        FileMaterialEntity row = materials.getByMaterialId("903");
        assertEquals(1, row.getIsDownLoaded());
        assertEquals("会计科目表", new String(Files.readAllBytes(new File(row.getStorageUrl()).toPath()), "UTF-8"));

        // Tapping the downloaded file shows the can't-open toast and again starts nothing.
        tapRow(findText(root, "会计科目表"));
        assertEquals("目前手机不支持查看该文件，请使用办公软件打开或复制到电脑上打开", toastText());
        assertNull(nextStarted());
    }
}
