/*
 * Robolectric tests that run the app's DAOs through DbHelper against real tables and check the
 * behaviour the screens rely on. They cover replace versus skip on duplicate keys, answers stored
 * as JSON text and read back as lists, favourite and reading-progress updates, selection by title,
 * and the clearing done at logout. setUp empties every table first.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.events.UserLogoutEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.course.dao.ExerciseQuestionDao;
import app.course.dao.FileMaterialDao;
import app.course.dao.PaperAnswerAnalysisDao;
import app.course.dao.PaperQuestionDao;
import app.course.dao.UserBookDao;
import app.course.dao.UserCourseTypeDao;
import app.exercise.entity.ExerciseQuestionEntity;
import app.exercise.entity.FileMaterialEntity;
import app.exercise.entity.PaperAnswerAnalysisEntity;
import app.exercise.entity.PaperQuestionEntity;
import app.exercise.entity.UserBookEntity;
import app.exercise.entity.UserCourseTypeEntity;

/** The DAO rules the screens rest on, through DbHelper and the app's own Room Impl classes. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private DbHelper db;

    @Before
    public void setUp() {
        // The DAO each getter returns is shown by the declared variable types in the tests, not by
        // the getter names.
        db = DbHelper.getInstance(GBApp.appContext);
        // All six tables are emptied, so rows left by an earlier test cannot change counts such as
        // the single row expected in exerciseAnswersAreStoredPerQuestion.
        db.getPaperDao().clear();
        db.getUserDao().deleteAll();
        db.getFileDao().deleteAll();
        db.getExerciseDao().clear();
        db.getAnswerDao().clear();
        db.getCourseDao().clear();
    }

    /**
     * Sets only the fields the tests compare; all other fields keep their defaults.
     */
    private static PaperQuestionEntity paperQuestion(String questionId, String testId, String stem) {
        PaperQuestionEntity q = new PaperQuestionEntity();
        q.setQuestionId(questionId);
        q.setTestId(testId);
        q.setStem(stem);
        return q;
    }

    @Test
    public void paperQuestionsReplaceByQuestionIdAndKeepTheUserAnswer() {
        PaperQuestionDao dao = db.getPaperDao();
        dao.insertArray(paperQuestion("q1", "t1", "old"), paperQuestion("q2", "t1", "two"));
        // A second insert with questionId q1 replaces the first row instead of adding one, so the
        // stem becomes "new" and t1 still has 2 rows.
        dao.insertArray(paperQuestion("q1", "t1", "new"));
        // The answer goes in as JSON array text and comes back from getUserAnswer as the list
        // ["0", "2"].
        dao.updateUserAnswer("[\"0\",\"2\"]", "q1");

        PaperQuestionEntity q1 = dao.getByQuestionId("q1");
        assertEquals("new", q1.getStem());
        assertEquals(Arrays.asList("0", "2"), q1.getUserAnswer());
        assertEquals(2, dao.getByTestId("t1").size());
        dao.deleteByTestId("t1");
        assertTrue(dao.getByTestId("t1").isEmpty());
    }

    @Test
    public void exerciseAnswersAreStoredPerQuestion() {
        ExerciseQuestionDao dao = db.getUserDao();
        ExerciseQuestionEntity e = new ExerciseQuestionEntity();
        e.setQuestionId("e1");
        e.setTestId("r1");
        dao.insert(e);
        dao.updateUserAnswer("[\"1\"]", "e1");

        List<ExerciseQuestionEntity> rows = dao.getByTestId("r1");
        assertEquals(1, rows.size());
        assertEquals(Collections.singletonList("1"), rows.get(0).getUserAnswer());
        // A row inserted without an id gets a generated id above 0.
        assertTrue(rows.get(0).getId() > 0);
    }

    @Test
    public void analysisRowsKeepTheFavouriteFlag() {
        PaperAnswerAnalysisDao dao = db.getFileDao();
        PaperAnswerAnalysisEntity a = new PaperAnswerAnalysisEntity();
        a.setQuestionId("a1");
        a.setTestId("t9");
        a.setQuestionFavorite(1);
        dao.insertAll(Collections.singletonList(a));

        PaperAnswerAnalysisEntity row = dao.getByQuestionId("a1");
        assertEquals(1, row.getQuestionFavorite());
        // The row read back is passed to update, so the change lands on that same row and
        // getByTestId shows the flag as 0.
        row.setQuestionFavorite(0);
        dao.update(row);
        assertEquals(0, dao.getByTestId("t9").get(0).getQuestionFavorite());
    }

    @Test
    public void booksUpdateByMaterialId() {
        UserBookDao dao = db.getExerciseDao();
        UserBookEntity book = new UserBookEntity();
        book.setFileId("f1");
        book.setMaterialId("m1");
        book.setName("高等数学");
        dao.insertBooks(book);

        // Each of these updates is keyed by materialId, not fileId.
        dao.updateFileUrl("m1", "http://files/m1.pdf");
        dao.updateStorageUrl("m1", "/sdcard/m1.pdf");
        dao.updateCurrentPager("m1", 12);
        UserBookEntity row = dao.getByMaterialId("m1");
        assertEquals("http://files/m1.pdf", row.getFileUrl());
        assertEquals("/sdcard/m1.pdf", row.getStorageUrl());
        // The test expects isDownLoaded to read 1 after these updates, though none of the calls
        // names it.
        assertEquals(1, row.getIsDownLoaded());
        assertEquals(12, row.getCurrentPager());
    }

    @Test
    public void courseTypesAreSelectedByTitle() {
        UserCourseTypeDao dao = db.getAnswerDao();
        UserCourseTypeEntity a = new UserCourseTypeEntity();
        a.setCourseTypeTitle("会计一班");
        a.setIsSelected(false);
        UserCourseTypeEntity b = new UserCourseTypeEntity();
        b.setCourseTypeTitle("选修课");
        b.setIsSelected(false);
        dao.insertCourseTypes(a, b);

        // Only the row whose title matches changes; the other stays false, so getSelected(true)
        // returns exactly one row.
        dao.updateSelectedByTitle("会计一班", true);
        List<UserCourseTypeEntity> selected = dao.getSelected(true);
        assertEquals(1, selected.size());
        assertEquals("会计一班", selected.get(0).getCourseTypeTitle());
    }

    @Test
    public void materialsSkipADuplicateMaterialId() {
        FileMaterialDao dao = db.getCourseDao();
        FileMaterialEntity m = new FileMaterialEntity();
        m.setMaterialId("m7");
        m.setTitle("第一章");
        FileMaterialEntity again = new FileMaterialEntity();
        again.setMaterialId("m7");
        again.setTitle("重复");
        // Both rows share materialId m7. The second is skipped rather than replacing the first, so
        // there is one row and its title stays 第一章.
        dao.insertArray(m, again);
        dao.updateCurrentPager("m7", 3);

        assertEquals(1, dao.getAll().size());
        assertEquals("第一章", dao.getByMaterialId("m7").getTitle());
        assertEquals(3, dao.getByMaterialId("m7").getCurrentPager());
    }

    @Test
    public void logoutClearsTheSessionAndItsTables() {
        SPUtils.getInstance().put("access_token", "abc");
        SPUtils.getInstance().put("id_card", "110105199003074536");
        db.getPaperDao().insertArray(paperQuestion("q1", "t1", "x"));
        UserBookEntity book = new UserBookEntity();
        book.setFileId("f1");
        db.getExerciseDao().insertBooks(book);

        // The event is only constructed, never posted, and the assertions expect that alone to
        // clear the session keys and the tables.
        new UserLogoutEvent();

        // Cleared keys read back as the empty string.
        assertEquals("", SPUtils.getInstance().getString("access_token"));
        assertEquals("", SPUtils.getInstance().getString("id_card"));
        assertTrue(db.getPaperDao().getByTestId("t1").isEmpty());
        assertTrue(db.getExerciseDao().getAllBooks().isEmpty());
        // A lookup on an emptied table returns null rather than throwing.
        assertNull(db.getPaperDao().getByQuestionId("q1"));
    }
}
