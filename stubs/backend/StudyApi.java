// Backend stand-in: endpoints for the Study tab, course directory, video and live lessons.
// Seed (study.json): courseChapters (a course's chapter and lesson rows, in seq order), lessons
// (a task's lesson: video length and playlist, or live times as seconds from the server's start),
// mediaPlaylists, liveRooms. The task records are seed.json's taskResults, which task/doing and
// task/finish keep, for lessons and for exercises.json's exerciseTasks (practice and homework papers).
// The media files are made here: a silent 8-bit mono PCM WAV of the lesson's length.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.num;
import static backend.BackendServer.str;
import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

final class StudyApi {
    private static final int SAMPLE_RATE = 4000;
    private final BackendServer s;

    StudyApi(BackendServer s) {
        this.s = s;
        long started = System.currentTimeMillis() / 1000;
        for (JsonElement e : s.table("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (l.has("startsIn")) l.addProperty("startTime", String.valueOf(started + num(l, "startsIn")));
            if (l.has("endsIn")) l.addProperty("endTime", String.valueOf(started + num(l, "endsIn")));
        }
        s.route("course/getCourseMember", r -> member(r, r.need("courseId")));
        s.route("course/getChapters", this::chapters);
        s.route("lesson/get", this::lesson);
        s.route("task/doing", r -> doing(r, false));
        s.route("task/finish", r -> doing(r, true));
        s.route("lessonLive/entry", this::liveEntry);
        s.route("lessonReplay/get", this::replay);
        s.route("files/playlist/*", this::playlist);
        s.route("files/video/*", this::video);
        s.route("files/app/*", this::apk);
    }

    /** The user's membership of the course (from their userCourses row), or a 10002 error. */
    private JsonObject member(BackendServer.Req r, String courseId) {
        JsonObject u = s.user(r);
        for (JsonElement e : s.mine("userCourses", u)) {
            JsonObject c = e.getAsJsonObject();
            if (!courseId.equals(str(c, "courseId"))) continue;
            JsonObject m = new JsonObject();
            m.addProperty("courseId", courseId);
            m.addProperty("userId", str(u, "id"));
            m.addProperty("classroomId", str(c, "classroomId"));
            m.addProperty("learnedNum", str(c, "learnedNum"));
            m.addProperty("joinedType", "course");
            m.addProperty("role", "student");
            return m;
        }
        throw new BackendServer.ApiError(FAIL, "你不是该课程的学员");
    }

    /** The course's chapter and lesson rows, limit a page from page=1, all of them without a limit; each task with the user's record. */
    private Object chapters(BackendServer.Req r) {
        String courseId = r.need("courseId");
        JsonObject u = s.user(r);
        member(r, courseId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("courseChapters"))
            if (courseId.equals(str(e.getAsJsonObject(), "courseId"))) rows.add(e.getAsJsonObject());
        rows.sort((a, b) -> Long.compare(num(a, "seq"), num(b, "seq")));
        long page = r.param("page") == null ? 1 : num(r.params, "page");
        long limit = r.param("limit") == null ? rows.size() : num(r.params, "limit");
        if (page < 1 || limit < 0) throw new BackendServer.ApiError(FAIL, "页码错误");
        JsonArray out = new JsonArray();
        for (long i = (page - 1) * limit; i < rows.size() && out.size() < limit; i++) {
            JsonObject row = rows.get((int) i).deepCopy();
            if (row.has("task")) {
                JsonObject rec = record(u, str(row.getAsJsonObject("task"), "id"));
                if (rec != null) row.getAsJsonObject("task").add("result", rec.deepCopy());
            }
            out.add(row);
        }
        return out;
    }

    private static JsonObject find(JsonArray table, String key, String value) {
        for (JsonElement e : table)
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** The lesson row (or exercise paper row) of a task of one of the user's courses. */
    private JsonObject lessonOf(BackendServer.Req r, String taskId) {
        JsonObject l = find(s.table("lessons"), "id", taskId);
        if (l == null) l = find(s.table("exerciseTasks"), "id", taskId);
        if (l == null) throw new BackendServer.ApiError(FAIL, "课时不存在");
        member(r, str(l, "courseId"));
        return l;
    }

    /** The lesson, its playlist as a URL of this server, and the user's last position. */
    private Object lesson(BackendServer.Req r) {
        JsonObject l = lessonOf(r, r.need("taskId")).deepCopy();
        if (l.has("mediaUri")) l.addProperty("mediaUri", s.baseUrl() + str(l, "mediaUri"));
        JsonObject rec = record(s.user(r), str(l, "id"));
        l.addProperty("lastTime", rec == null ? 0 : num(rec, "lastLearnTime"));
        return l;
    }

    private JsonObject record(JsonObject u, String taskId) {
        return find(s.mine("taskResults", u), "courseTaskId", taskId);
    }

    /**
     * Form (courseId, taskId): the task starts, its record is made if there is none. JSON
     * {courseId, taskId, data:{events:{watching:{watchTime}}, lastLearnTime, time}}: adds the watched
     * seconds and keeps the position; reaching the lesson's length finishes the task, as task/finish
     * (finish) does. The record moves to the top, as the latest one. Answers the record and lastTime
     * (now, in seconds).
     */
    private Object doing(BackendServer.Req r, boolean finish) {
        JsonObject u = s.user(r);
        String courseId = r.need("courseId"), taskId = r.need("taskId");
        JsonObject l = lessonOf(r, taskId), course = null;
        if (!courseId.equals(str(l, "courseId"))) throw new BackendServer.ApiError(FAIL, "课时不属于该课程");
        for (JsonElement e : s.table("userCourses"))
            if (courseId.equals(str(e.getAsJsonObject(), "courseId"))) course = e.getAsJsonObject();
        long now = System.currentTimeMillis() / 1000;
        JsonArray results = s.table("taskResults");
        JsonObject rec = null;
        for (JsonElement e : results) {
            JsonObject o = e.getAsJsonObject();
            if (str(u, "id").equals(str(o, "userId")) && taskId.equals(str(o, "courseTaskId"))) rec = o;
        }
        if (rec == null) {
            long id = 9000;
            for (JsonElement e : results) id = Math.max(id, num(e.getAsJsonObject(), "id"));
            rec = new JsonObject();
            rec.addProperty("id", String.valueOf(id + 1));
            rec.addProperty("userId", str(u, "id"));
            rec.addProperty("activityId", str(l, "activityId"));
            rec.addProperty("courseId", courseId);
            rec.addProperty("courseTaskId", taskId);
            rec.addProperty("status", "start");
            rec.addProperty("lastLearnTime", 0);
            rec.addProperty("finishedTime", "0");
            rec.addProperty("createdTime", String.valueOf(now));
            rec.addProperty("time", "0");
            rec.addProperty("watchTime", "0");
            rec.addProperty("courseTitle", str(course, "courseTitle"));
            rec.addProperty("taskTitle", str(l, "title"));
            rec.add("cover", course.get("cover").deepCopy());
            rec.addProperty("studentNum", str(course, "studentNum"));
            rec.addProperty("type", str(l, "type"));
        } else {
            results.remove(rec);
        }
        results.add(rec);
        for (int i = results.size() - 1; i > 0; i--) results.set(i, results.get(i - 1));
        results.set(0, rec);
        if (r.json != null && r.json.has("data")) {
            JsonObject data = r.json.getAsJsonObject("data");
            long watched = data.getAsJsonObject("events").getAsJsonObject("watching").get("watchTime").getAsLong();
            long position = (long) data.get("lastLearnTime").getAsDouble();
            rec.addProperty("watchTime", String.valueOf(num(rec, "watchTime") + watched));
            rec.addProperty("time", String.valueOf(num(rec, "time") + (data.has("time") ? data.get("time").getAsLong() : watched)));
            rec.addProperty("lastLearnTime", position);
            if (l.has("length") && position >= num(l, "length")) finish = true;
        }
        if (finish && !"finish".equals(str(rec, "status"))) {
            rec.addProperty("status", "finish");
            rec.addProperty("finishedTime", String.valueOf(now));
        }
        rec.addProperty("updatedTime", String.valueOf(now));
        JsonObject out = new JsonObject();
        out.add("result", rec.deepCopy());
        out.addProperty("event", "finish".equals(str(rec, "status")) ? "finish" : "doing");
        out.addProperty("lastTime", now);
        return out;
    }

    /** A running live lesson's room: the first entry opens it (roomUrl still empty), later ones get its URL. */
    private Object liveEntry(BackendServer.Req r) {
        String taskId = r.need("taskId");
        JsonObject l = lessonOf(r, taskId), room = find(s.table("liveRooms"), "taskId", taskId);
        if (!"live".equals(str(l, "type")) || room == null) throw new BackendServer.ApiError(FAIL, "该课时不是直播");
        JsonObject out = new JsonObject();
        out.addProperty("roomId", str(room, "roomId"));
        out.addProperty("device", r.param("device"));
        out.addProperty("produced", room.has("opened"));
        out.addProperty("roomUrl", room.has("opened") ? str(room, "roomUrl") : "");
        room.addProperty("opened", true);
        return out;
    }

    private Object replay(BackendServer.Req r) {
        String taskId = r.need("taskId");
        JsonObject l = lessonOf(r, taskId), room = find(s.table("liveRooms"), "taskId", taskId);
        if (room == null || !"generated".equals(str(l, "replayStatus"))) throw new BackendServer.ApiError(FAIL, "直播回放未生成");
        JsonObject out = new JsonObject();
        out.addProperty("url", str(room, "replayUrl"));
        out.addProperty("device", r.param("device"));
        return out;
    }

    private static String file(BackendServer.Req r) {
        return r.endpoint.substring(r.endpoint.lastIndexOf('/') + 1);
    }

    /** files/playlist/<task>.json: [{"src": URL of this server}, ...]. */
    private Object playlist(BackendServer.Req r) {
        String name = file(r);
        JsonObject p = find(s.table("mediaPlaylists"), "id", name.replaceFirst("\\.json$", ""));
        if (p == null) throw new BackendServer.ApiError(NOT_FOUND, "文件不存在");
        JsonArray out = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("src", s.baseUrl() + str(item, "src"));
            out.add(item);
        }
        return out.toString().getBytes(UTF_8);
    }

    /** files/video/<name>: a file some playlist names, as long as its lesson. */
    private Object video(BackendServer.Req r) {
        String path = "/" + r.endpoint;
        for (JsonElement e : s.table("mediaPlaylists")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement item : p.getAsJsonArray("items")) {
                if (!path.equals(str(item.getAsJsonObject(), "src"))) continue;
                JsonObject l = find(s.table("lessons"), "id", str(p, "id"));
                return wav(l == null ? 1 : (int) num(l, "length"));
            }
        }
        throw new BackendServer.ApiError(NOT_FOUND, "文件不存在");
    }

    private static byte[] wav(int seconds) {
        int n = seconds * SAMPLE_RATE;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(US_ASCII)).putInt(36 + n).put("WAVE".getBytes(US_ASCII));
        b.put("fmt ".getBytes(US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(US_ASCII)).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    /** files/app/<name>: the package of the appUpgrades row whose apk_file_url ends so. */
    private Object apk(BackendServer.Req r) {
        for (JsonElement e : s.table("appUpgrades")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "apk_file_url").endsWith("/" + r.endpoint))
                return ("APK " + str(v, "version_name") + " (" + str(v, "version_code") + ")").getBytes(UTF_8);
        }
        throw new BackendServer.ApiError(NOT_FOUND, "文件不存在");
    }
}
