/*
 * Ends the user's session by removing the token, password, account and id_card keys from the
 * default SPUtils store. It then empties three tables through DAOs obtained from DbHelper.
 * getAccessToken reads the same token key back.
 */
package app.json;

import app.course.dao.PaperQuestionDao;
import app.course.dao.UserBookDao;
import app.course.dao.UserCourseTypeDao;
import app.db.DbHelper;

import com.blankj.utilcode.util.SPUtils;

import com.ixbevex.gaobencloudclass.app.GBApp;

public class SessionManager {
    public static void clearSession(){
        DbHelper db = DbHelper.getInstance(GBApp.appContext);
        SPUtils.getInstance().remove("access_token");
        SPUtils.getInstance().remove("user_password");
        SPUtils.getInstance().remove("user_account");
        SPUtils.getInstance().remove("id_card");
        UserBookDao exdao = db.getExerciseDao();
        UserCourseTypeDao adao = db.getAnswerDao();
        PaperQuestionDao pdao = db.getPaperDao();
        exdao.clear();
        adao.clear();
        pdao.clear();
    }

    public static String getAccessToken() {
        // Returns "" when no token is stored, including right after clearSession.
        return SPUtils.getInstance().getString("access_token" , "");
    }
}
