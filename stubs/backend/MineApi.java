// Backend stand-in: endpoints for the Mine tab: profile, account settings, feedback.
// Profile changes write the user's row (what me/getUser reads); an uploaded avatar is kept in the
// table "avatars" and named by a public:// uri; the feedback dictionary is the seed table
// "dictionaries" (flat rows with parent_id, served as a tree per type); feedback goes to "feedbacks".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.ArrayList;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.num;
import static backend.BackendServer.str;

final class MineApi {
    private final BackendServer s;

    MineApi(BackendServer s) {
        this.s = s;
        s.route("me/updateUserProfile", this::updateProfile);
        s.route("me/changePassword", this::changePassword);
        s.route("me/changeMobile", this::changeMobile);
        s.route("me/updateAvatar", this::updateAvatar);
        s.route("me/getBind", r -> {
            JsonObject u = s.user(r);
            for (JsonElement e : s.table("wechatBindings"))
                if (str(u, "id").equals(str(e.getAsJsonObject(), "toId")) && r.need("type").equals(str(e.getAsJsonObject(), "type")))
                    return e.getAsJsonObject().deepCopy();
            return null;
        });
        s.route("me/bind", r -> new BackendServer.Reply("绑定成功", SessionApi.bind(s, s.user(r), r.need("unionid"))));
        s.route("dictionaries/listView", r -> children(r.need("type"), "0"));
        s.route("feedback/addFeedback", this::addFeedback);
    }

    /** Sets the nickname and/or the signature ("about") that are sent. */
    Object updateProfile(BackendServer.Req r) {
        JsonObject u = s.user(r);
        String nickname = r.param("nickname"), about = r.param("about");
        if (nickname == null && about == null) throw new BackendServer.ApiError(FAIL, "没有要修改的资料");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) throw new BackendServer.ApiError(FAIL, "用户名不能为空");
            u.addProperty("nickname", nickname);
        }
        if (about != null) u.addProperty("about", about);
        return new BackendServer.Reply("修改成功", null);
    }

    Object changePassword(BackendServer.Req r) {
        JsonObject u = s.user(r);
        if (!r.need("password").equals(str(u, "password"))) throw new BackendServer.ApiError(FAIL, "原密码错误");
        String password = r.need("newpassword");
        if (password.length() < 6) throw new BackendServer.ApiError(FAIL, "密码长度不得少于6位");
        u.addProperty("password", password);
        return new BackendServer.Reply("密码修改成功", null);
    }

    /** Moves the account to a mobile no other account holds, with the code sent to that mobile. */
    Object changeMobile(BackendServer.Req r) {
        JsonObject u = s.user(r);
        String mobile = r.need("mobile");
        for (JsonElement e : s.table("users"))
            if (e != u && mobile.equals(str(e.getAsJsonObject(), "mobile"))) throw new BackendServer.ApiError(FAIL, "该手机号已被其他账号使用");
        SessionApi.useCode(s, mobile, r.need("captcha"));
        u.addProperty("mobile", mobile);
        return new BackendServer.Reply("手机号修改成功", null);
    }

    /** Keeps the uploaded image ("file") and makes it the user's avatar in all three sizes. */
    Object updateAvatar(BackendServer.Req r) {
        JsonObject u = s.user(r);
        BackendServer.FilePart file = r.files.get("file");
        if (file == null || file.bytes.length == 0) throw new BackendServer.ApiError(FAIL, "请选择要上传的头像");
        JsonArray avatars = s.table("avatars");
        String id = String.valueOf(avatars.size() + 1);
        String ext = file.filename.contains(".") ? file.filename.substring(file.filename.lastIndexOf('.')) : "";
        String uri = "public://user/avatar/" + str(u, "id") + "_" + id + ext;
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("userId", str(u, "id"));
        row.addProperty("mime", ext.equalsIgnoreCase(".png") ? "image/png" : "image/jpeg");
        row.addProperty("size", String.valueOf(file.bytes.length));
        row.addProperty("status", "ok");
        row.addProperty("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
        row.addProperty("url", uri);
        row.addProperty("data", Base64.getEncoder().encodeToString(file.bytes));
        avatars.add(row);
        for (String size : new String[]{"largeAvatar", "mediumAvatar", "smallAvatar"}) u.addProperty(size, uri);
        JsonObject out = row.deepCopy();
        out.remove("data");
        out.add("file", new JsonObject());
        return new BackendServer.Reply("上传头像成功", out);
    }

    /** The dictionary rows of a type under a parent, each with its own children, by sort. */
    JsonArray children(String type, String parentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.table("dictionaries")) {
            JsonObject row = e.getAsJsonObject();
            if (type.equals(str(row, "type")) && parentId.equals(str(row, "parent_id"))) rows.add(row);
        }
        rows.sort(Comparator.comparingLong(row -> num(row, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject node = row.deepCopy();
            JsonArray children = children(type, str(row, "id"));
            node.addProperty("children_count", children.size());
            node.add("children", children);
            out.add(node);
        }
        return out;
    }

    /** Stores the user's feedback; its type must be one of the feedback dictionary's. */
    Object addFeedback(BackendServer.Req r) {
        JsonObject u = s.user(r);
        String type = r.need("type"), content = r.need("content").trim();
        boolean known = false;
        for (JsonElement e : s.table("dictionaries"))
            known |= "feedback".equals(str(e.getAsJsonObject(), "type")) && type.equals(str(e.getAsJsonObject(), "name"));
        if (!known) throw new BackendServer.ApiError(FAIL, "反馈类型不存在");
        if (content.length() < 2) throw new BackendServer.ApiError(FAIL, "反馈内容太短");
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(s.table("feedbacks").size() + 1));
        row.addProperty("userId", str(u, "id"));
        row.addProperty("type", type);
        row.addProperty("goods", r.param("goods") == null ? "" : r.param("goods"));
        row.addProperty("content", content);
        row.addProperty("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
        s.table("feedbacks").add(row);
        return new BackendServer.Reply("提交成功", null);
    }
}
