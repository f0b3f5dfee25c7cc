package app.json;

import app.course.dao.PaperQuestionDao;
import app.course.dao.UserBookDao;
import app.course.dao.UserCourseTypeDao;
import app.db.DbHelper;

import c.d.a.d.c1;

import com.ixbevex.gaobencloudclass.app.GBApp;

public class SessionManager {
    /**
     * Removes the four stored credential keys, then empties the three DAO tables.
     */
    public static void clearSession(){
        DbHelper db = DbHelper.getInstance(GBApp.appContext);
        c1.i().H("access_token");
        c1.i().H("user_password");
        c1.i().H("user_account");
        c1.i().H("id_card");
        UserBookDao exdao = db.getExerciseDao();
        UserCourseTypeDao adao = db.getAnswerDao();
        PaperQuestionDao pdao = db.getPaperDao();
        exdao.clear();
        adao.clear();
        pdao.clear();
    }

    /**
     * Reads the same "access_token" key that clearSession removes.
     */
    public static String getAccessToken() {
        return c1.i().r("access_token" , "");
    }
}
