package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** For the Study tests: what the stand-in holds (a table, a user's lesson record). */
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
}
