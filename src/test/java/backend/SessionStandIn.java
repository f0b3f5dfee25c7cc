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
}
