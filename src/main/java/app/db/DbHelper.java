/*
 * Opens the app's single Room database lazily and hands out its DAOs. getInstance uses
 * double-checked locking, so only the first call builds the database. Each getter returns the DAO
 * named by its return type; the method names do not follow them, e.g. getFileDao returns
 * PaperAnswerAnalysisDao.
 */
package app.db;

import android.content.Context;

import androidx.room.Room;

import com.ixbevex.gaobencloudclass.db.AppDatabase;

import app.course.dao.ExerciseQuestionDao;
import app.course.dao.FileMaterialDao;
import app.course.dao.PaperAnswerAnalysisDao;
import app.course.dao.PaperQuestionDao;
import app.course.dao.UserBookDao;
import app.course.dao.UserCourseTypeDao;

/**
 * The one Room database of the app and its DAOs. Screens query on the main thread, and version 5
 * has no migration, so an older file is rebuilt.
 */
public class DbHelper {
    /**
     * volatile makes a thread that skips the lock see a fully built instance.
     */
    private static volatile DbHelper instance;
    private final AppDatabase db;

    private DbHelper(Context context) {
        // The application context is used because the singleton outlives any activity that first
        // calls getInstance.
        db = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "gaoben.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(context);
                }
            }
        }
        return instance;
    }

    public ExerciseQuestionDao getUserDao() {
        return db.getExerciseQuestionDao();
    }

    public PaperQuestionDao getPaperDao() {
        return db.getPaperQuestionDao();
    }

    public PaperAnswerAnalysisDao getFileDao() {
        return db.getPaperAnswerAnalysisDao();
    }

    public UserBookDao getExerciseDao() {
        return db.getUserBookDao();
    }

    public UserCourseTypeDao getAnswerDao() {
        return db.getUserCourseTypeDao();
    }

    public FileMaterialDao getCourseDao() {
        return db.getFileMaterialDao();
    }
}
