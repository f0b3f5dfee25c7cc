package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** What the login and Mine tests read from the stand-in's state, and WeChat's side of sign-in. */
public final class SessionStandIn {
    private SessionStandIn() {
    }

    /** The latest unused SMS code the stand-in sent to the mobile (it also logs it). */
    public static String smsCode(BackendServer server, String mobile) {
        synchronized (server) {
            return SessionApi.smsCode(server, mobile);
        }
    }

    /** The one-time code WeChat hands the app when this WeChat account authorizes it. */
    public static String wechatCode(BackendServer server, String unionid) {
        synchronized (server) {
            return SessionApi.authorize(server, unionid);
        }
    }

    /** A copy of the row of the table whose field key holds value, or null. */
    public static JsonObject row(BackendServer server, String table, String key, String value) {
        synchronized (server) {
            for (JsonElement e : server.table(table)) {
                if (value.equals(BackendServer.str(e.getAsJsonObject(), key))) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }

    /** Publishes a newer app version, as the school would. */
    public static void publishVersion(BackendServer server, String code, String name, String log) {
        JsonObject row = new JsonObject();
        row.addProperty("id", code);
        row.addProperty("type", "android");
        row.addProperty("version_code", code);
        row.addProperty("version_name", name);
        row.addProperty("apk_file_url", "https://www.learning.example/files/app/gaoben-" + name + ".apk");
        row.addProperty("update_log", log);
        row.addProperty("new_md5", "");
        row.addProperty("constraint", "0");
        synchronized (server) {
            server.table("appUpgrades").add(row);
        }
    }
}
