package backend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

/** For the Study tests: what the stand-in holds (a table, a user's lesson record), and the last toast's text. */
public final class StudyTestKit {
    private StudyTestKit() {
    }

    public static JsonArray table(BackendServer server, String name) {
        return server.table(name);
    }

    /** The record task/doing keeps for the user and task, or null. */
    public static JsonObject record(BackendServer server, String userId, String taskId) {
        for (com.google.gson.JsonElement e : server.table("taskResults")) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(BackendServer.str(o, "userId")) && taskId.equals(BackendServer.str(o, "courseTaskId"))) {
                return o;
            }
        }
        return null;
    }

    /** The text of the latest toast, also of one with its own view (blankj's ToastUtils). */
    public static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
