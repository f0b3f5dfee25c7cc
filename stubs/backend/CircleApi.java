// Backend stand-in: endpoints for the daily check-in circle.
// Tables (circle.json): groups, groupThreads (title = the day "yyyy-MM-dd"; a seeded row's daysAgo
// sets its day), groupImages (uploads by identify), groupMessages, circleDictionaries (by type),
// circleMembers (added to the shared groupMembers), circleImages (solid PNGs made at start).
package backend;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.num;
import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.FilePart;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;

final class CircleApi {
    private final BackendServer s;
    /** Serves the dictionary types the circle has none of (another area's, such as feedback). */
    private final BackendServer.Handler otherDictionaries;

    CircleApi(BackendServer s) {
        this.s = s;
        for (JsonElement e : s.table("circleMembers")) s.table("groupMembers").add(e);
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : s.table("groupThreads")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("daysAgo")) continue;
            long at = now - num(t, "daysAgo") * 86400;
            t.addProperty("createdTime", String.valueOf(at));
            t.addProperty("title", day(at));
        }
        for (JsonElement e : s.table("circleImages")) {
            JsonObject f = e.getAsJsonObject();
            s.putFile(str(f, "path"), png(new Color(Integer.parseInt(str(f, "rgb"), 16))));
        }
        s.route("group/index", this::groups);
        s.route("group/userGroupsEdit", this::join);
        s.route("group/userInfo", this::week);
        s.route("group/cardLabel", this::daySign);
        otherDictionaries = s.route("dictionaries/listView", this::dictionary);
        s.route("group/uploadImgs", this::upload);
        s.route("group/addThread", this::addThread);
        s.route("group/sevenThreads", this::recentThreads);
        s.route("group/threadCollect", this::like);
        s.route("group/userMsg", r -> sorted(s.mine("groupMessages", s.user(r)), "addtime"));
        s.route("group/idThread", r -> view(thread(r.need("threadid"))));
        s.route("group/userThread", this::userThreads);
        s.route("group/threadNumRank", this::ranking);
    }

    /** Every circle with its member and check-in counts. */
    Object groups(Req r) {
        s.user(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("groups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("memberNum", String.valueOf(members(str(g, "id")).size()));
            g.addProperty("threadNum", String.valueOf(threads(str(g, "id"), null).size()));
            out.add(g);
        }
        return out;
    }

    /** Joins the circle, or leaves it when already a member (role null). */
    Object join(Req r) {
        JsonObject u = s.user(r);
        String groupId = group(r);
        JsonObject m = member(groupId, str(u, "id")), out = new JsonObject();
        out.addProperty("groupId", groupId);
        out.addProperty("userId", str(u, "id"));
        if (m != null) {
            s.table("groupMembers").remove(m);
            out.add("role", null);
            return new Reply("退出成功", out);
        }
        m = new JsonObject();
        m.addProperty("id", UUID.randomUUID().toString());
        m.addProperty("groupId", groupId);
        m.addProperty("userId", str(u, "id"));
        m.addProperty("role", "member");
        m.addProperty("postNum", "0");
        m.addProperty("threadNum", String.valueOf(threads(groupId, str(u, "id")).size()));
        s.table("groupMembers").add(m);
        out.addProperty("role", "member");
        return new Reply("加入成功", out);
    }

    /** The user's check-in days in the circle and their count. */
    Object week(Req r) {
        JsonObject u = s.user(r), out = new JsonObject();
        JsonArray days = new JsonArray();
        List<JsonObject> mine = threads(group(r), str(u, "id"));
        for (JsonObject t : mine) {
            JsonObject d = new JsonObject();
            d.addProperty("title", str(t, "title"));
            days.add(d);
        }
        out.addProperty("userId", str(u, "id"));
        out.addProperty("threadNum", String.valueOf(mine.size()));
        out.add("groups_threads", days);
        return out;
    }

    /** The day sign's data: only for a user who checked in today. */
    Object daySign(Req r) {
        JsonObject u = s.user(r), out = new JsonObject();
        List<JsonObject> mine = threads(group(r), str(u, "id"));
        if (mine.stream().noneMatch(t -> str(t, "title").equals(day(System.currentTimeMillis() / 1000))))
            throw new ApiError(FAIL, "今天还没有打卡");
        out.addProperty("nickname", str(u, "nickname").isEmpty() ? str(u, "truename") : str(u, "nickname"));
        String avatar = str(u, "smallAvatar").isEmpty() ? "public://avatar/default.png" : str(u, "smallAvatar");
        out.addProperty("headimgurl", origin(r) + avatar.replace("public:/", "/files"));
        out.addProperty("threadNum", String.valueOf(mine.size()));
        return out;
    }

    /** Dictionary nodes of a type; a child name starting with "/" is a file of this server. */
    Object dictionary(Req r) {
        String type = r.need("type");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("circleDictionaries")) {
            if (!type.equals(str(e.getAsJsonObject(), "type"))) continue;
            JsonObject d = e.getAsJsonObject().deepCopy();
            for (JsonElement c : d.getAsJsonArray("children")) {
                JsonObject child = c.getAsJsonObject();
                if (str(child, "name").startsWith("/")) child.addProperty("name", origin(r) + str(child, "name"));
            }
            out.add(d);
        }
        return out.isEmpty() && otherDictionaries != null ? otherDictionaries.handle(r) : out;
    }

    /** Keeps one uploaded photo under the post's identify. */
    Object upload(Req r) {
        JsonObject u = s.user(r);
        String identify = r.need("identify");
        FilePart f = r.files.get("file");
        if (f == null || f.bytes.length == 0) throw new ApiError(FAIL, "请选择图片");
        String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')) : "";
        JsonObject img = new JsonObject();
        img.addProperty("id", UUID.randomUUID().toString());
        img.addProperty("userId", str(u, "id"));
        img.addProperty("identify", identify);
        img.addProperty("size", String.valueOf(f.bytes.length));
        img.addProperty("status", "1");
        img.addProperty("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
        img.addProperty("url", s.putFile("group/" + img.get("id").getAsString() + ext, f.bytes));
        s.table("groupImages").add(img);
        return img;
    }

    /** The day's check-in: a member, once a day, text of 30+ characters, with the identify's photos. */
    Object addThread(Req r) {
        JsonObject u = s.user(r);
        String groupId = group(r), content = r.need("content").trim(), identify = r.param("identify");
        JsonObject m = member(groupId, str(u, "id"));
        if (m == null) throw new ApiError(FAIL, "请先加入圈子");
        if (content.length() < 30) throw new ApiError(FAIL, "打卡内容至少30个字");
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject t : threads(groupId, str(u, "id")))
            if (str(t, "title").equals(day(now))) throw new ApiError(FAIL, "今天已经打过卡了");
        List<String> photos = new ArrayList<>();
        for (JsonElement e : s.table("groupImages")) {
            JsonObject img = e.getAsJsonObject();
            if (identify != null && !identify.isEmpty() && identify.equals(str(img, "identify"))
                    && str(u, "id").equals(str(img, "userId"))) photos.add(str(img, "url"));
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", UUID.randomUUID().toString());
        t.addProperty("groupId", groupId);
        t.addProperty("userId", str(u, "id"));
        t.addProperty("title", day(now));
        t.addProperty("content", content);
        t.addProperty("file", String.join(",", photos));
        t.addProperty("isElite", "0");
        t.addProperty("isStick", "0");
        t.addProperty("createdTime", String.valueOf(now));
        t.add("collect", new JsonArray());
        s.table("groupThreads").add(t);
        m.addProperty("threadNum", String.valueOf(threads(groupId, str(u, "id")).size()));
        PointApi.earn(s, u, "checkin");
        return new Reply("打卡成功", null);
    }

    /** The circle's check-ins of the last seven days, newest first, limit a page from page=1. */
    Object recentThreads(Req r) {
        s.user(r);
        long since = System.currentTimeMillis() / 1000 - 7 * 86400, page = num(r.params, "page"), limit = num(r.params, "limit");
        if (page < 1 || limit < 1) throw new ApiError(FAIL, "页码错误");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject t : threads(group(r), null)) if (num(t, "createdTime") >= since) all.add(t);
        all.sort(Comparator.comparingLong((JsonObject t) -> num(t, "createdTime")).reversed());
        JsonArray out = new JsonArray();
        for (long i = (page - 1) * limit; i < all.size() && out.size() < limit; i++) out.add(view(all.get((int) i)));
        return out;
    }

    /** Likes the check-in, or takes the like back; a like tells the author in a message. */
    Object like(Req r) {
        JsonObject u = s.user(r), t = thread(r.need("threadid")), me = new JsonObject();
        me.addProperty("id", str(u, "id"));
        me.addProperty("truename", str(u, "truename"));
        me.addProperty("smallAvatar", str(u, "smallAvatar"));
        JsonArray likes = t.getAsJsonArray("collect");
        for (JsonElement e : likes) {
            if (str(e.getAsJsonObject(), "userId").equals(str(u, "id"))) {
                likes.remove(e);
                return new Reply("用户取消点赞成功", me);
            }
        }
        JsonObject like = new JsonObject();
        like.addProperty("userId", str(u, "id"));
        likes.add(like);
        if (!str(t, "userId").equals(str(u, "id"))) {
            JsonObject msg = new JsonObject();
            msg.addProperty("id", UUID.randomUUID().toString());
            msg.addProperty("fansUserId", str(u, "id"));
            msg.addProperty("userId", str(t, "userId"));
            msg.addProperty("type", "点赞");
            msg.addProperty("threadId", str(t, "id"));
            msg.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            msg.addProperty("status", "0");
            msg.addProperty("truename", str(u, "truename"));
            msg.addProperty("smallAvatar", str(u, "smallAvatar"));
            msg.addProperty("content", str(t, "content"));
            s.table("groupMessages").add(msg);
        }
        return new Reply("用户点赞成功", me);
    }

    /** The user's check-ins in the circle made between startTime and endTime (seconds). */
    Object userThreads(Req r) {
        JsonObject u = s.user(r);
        long from = num(r.params, "startTime"), to = num(r.params, "endTime");
        JsonArray out = new JsonArray();
        for (JsonObject t : threads(group(r), str(u, "id")))
            if (num(t, "createdTime") >= from && num(t, "createdTime") <= to) out.add(view(t));
        return out;
    }

    /** Members by check-in count; the user's own place in userinfo. */
    Object ranking(Req r) {
        JsonObject u = s.user(r), out = new JsonObject();
        String groupId = group(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : members(groupId)) {
            JsonObject who = userById(str(m, "userId")), row = new JsonObject();
            row.addProperty("userId", str(m, "userId"));
            row.addProperty("truename", str(who, "truename"));
            row.addProperty("threadNum", String.valueOf(threads(groupId, str(m, "userId")).size()));
            row.addProperty("smallAvatar", str(who, "smallAvatar"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> num(o, "threadNum")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("rank", list.size() + 1);
            list.add(row);
            if (str(row, "userId").equals(str(u, "id"))) out.add("userinfo", row);
        }
        if (!out.has("userinfo")) throw new ApiError(FAIL, "请先加入圈子");
        out.addProperty("allcount", String.valueOf(rows.size()));
        out.add("groups_members", list);
        return out;
    }

    // ---- helpers ----

    private String group(Req r) {
        String id = r.need("groupid");
        for (JsonElement e : s.table("groups")) if (id.equals(str(e.getAsJsonObject(), "id"))) return id;
        throw new ApiError(FAIL, "圈子不存在");
    }

    private List<JsonObject> members(String groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("groupMembers"))
            if (groupId.equals(str(e.getAsJsonObject(), "groupId"))) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject member(String groupId, String userId) {
        for (JsonObject m : members(groupId)) if (userId.equals(str(m, "userId"))) return m;
        return null;
    }

    /** The circle's check-ins, of one user when userId is not null. */
    private List<JsonObject> threads(String groupId, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("groupThreads")) {
            JsonObject t = e.getAsJsonObject();
            if (groupId.equals(str(t, "groupId")) && (userId == null || userId.equals(str(t, "userId")))) out.add(t);
        }
        return out;
    }

    private JsonObject thread(String id) {
        for (JsonElement e : s.table("groupThreads")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw new ApiError(FAIL, "日记不存在");
    }

    /** A check-in as the screens read it: author, their count, likes with avatars. */
    private JsonObject view(JsonObject t) {
        JsonObject out = t.deepCopy(), author = userById(str(t, "userId"));
        out.addProperty("truename", str(author, "truename"));
        out.addProperty("smallAvatar", str(author, "smallAvatar"));
        out.addProperty("threadNum", String.valueOf(threads(str(t, "groupId"), str(t, "userId")).size()));
        for (JsonElement e : out.getAsJsonArray("collect"))
            e.getAsJsonObject().addProperty("smallAvatar", str(userById(str(e.getAsJsonObject(), "userId")), "smallAvatar"));
        return out;
    }

    private JsonObject userById(String id) {
        for (JsonElement e : s.table("users")) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return new JsonObject();
    }

    private static JsonArray sorted(JsonArray rows, String key) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement e) -> str(e.getAsJsonObject(), key)).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    private static String origin(Req r) {
        return "http://" + r.header("Host");
    }

    static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(300, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, color.getRGB());
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
