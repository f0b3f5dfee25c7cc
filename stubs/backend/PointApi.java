// Backend stand-in: endpoints for points and the goods exchange.
// Tables (points.json): pointWays (way -> rule and amount earned), pointFlows (the in/out rows; the
// balance is their sum), commodities (their images: solid PNGs made at start), pointOrders (made by
// an exchange, found by sn).
package backend;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.num;
import static backend.BackendServer.str;

import backend.BackendServer.ApiError;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

final class PointApi {
    private final BackendServer s;

    PointApi(BackendServer s) {
        this.s = s;
        for (JsonElement e : s.table("commodities")) {
            JsonObject g = e.getAsJsonObject();
            s.putFile(str(g, "img").replace("public://", ""), CircleApi.png(new java.awt.Color(str(g, "title").hashCode() & 0xFFFFFF)));
        }
        s.route("rewardPoint/account", this::account);
        s.route("rewardPoint/flow", this::flow);
        s.route("rewardPoint/commodities", r -> {
            s.user(r);
            return s.table("commodities");
        });
        s.route("rewardPoint/commodityExchange", this::exchange);
        s.route("rewardPoint/commodityInfo", this::order);
    }

    /** Credits the user with what the way (e.g. "checkin") earns. */
    static void earn(BackendServer s, JsonObject u, String way) {
        for (JsonElement e : s.table("pointWays")) {
            JsonObject w = e.getAsJsonObject();
            if (way.equals(str(w, "way"))) s.table("pointFlows").add(row(u, "inflow", way, num(w, "amount"), str(w, "rule"), ""));
        }
    }

    Object account(Req r) {
        JsonObject u = s.user(r), out = new JsonObject();
        long in = 0, outflow = 0;
        for (JsonElement e : s.mine("pointFlows", u)) {
            JsonObject f = e.getAsJsonObject();
            if ("inflow".equals(str(f, "type"))) in += num(f, "amount");
            else outflow += num(f, "amount");
        }
        out.addProperty("id", str(u, "id"));
        out.addProperty("userId", str(u, "id"));
        out.addProperty("balance", String.valueOf(in - outflow));
        out.addProperty("inflowAmount", String.valueOf(in));
        out.addProperty("outflowAmount", String.valueOf(outflow));
        return out;
    }

    /** The user's rows of one type (inflow or outflow), newest first, limit a page from page=1. */
    Object flow(Req r) {
        String type = r.need("type");
        long page = num(r.params, "page"), limit = num(r.params, "limit");
        if (page < 1 || limit < 1) throw new ApiError(FAIL, "页码错误");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.mine("pointFlows", s.user(r)))
            if (type.equals(str(e.getAsJsonObject(), "type"))) rows.add(e.getAsJsonObject());
        rows.sort(Comparator.comparingLong((JsonObject f) -> num(f, "createdTime")).reversed());
        JsonArray out = new JsonArray();
        for (long i = (page - 1) * limit; i < rows.size() && out.size() < limit; i++) out.add(rows.get((int) i));
        return out;
    }

    /** Buys a good with points: the balance must cover the price; makes the order and its out row. */
    Object exchange(Req r) {
        JsonObject u = s.user(r), good = null;
        String id = r.need("commodityId");
        for (JsonElement e : s.table("commodities")) if (id.equals(str(e.getAsJsonObject(), "id"))) good = e.getAsJsonObject();
        if (good == null) throw new ApiError(FAIL, "商品不存在");
        long price = num(good, "price");
        if (Long.parseLong(str((JsonObject) account(r), "balance")) < price) throw new ApiError(FAIL, "积分不足");
        long now = System.currentTimeMillis() / 1000;
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000))
                + String.format("%04d", s.table("pointOrders").size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("id", UUID.randomUUID().toString());
        order.addProperty("sn", sn);
        order.addProperty("productId", id);
        order.addProperty("title", str(good, "title"));
        order.addProperty("price", String.valueOf(price));
        order.addProperty("userId", str(u, "id"));
        order.add("operatorId", null);
        order.add("note", null);
        order.addProperty("status", "created");
        order.addProperty("createdTime", String.valueOf(now));
        order.addProperty("updatedTime", String.valueOf(now));
        s.table("pointOrders").add(order);
        s.table("pointFlows").add(row(u, "outflow", "exchange", price, "兑换" + str(good, "title"), sn));
        good.addProperty("purchaserNum", String.valueOf(num(good, "purchaserNum") + 1));
        return new Reply("兑换成功", order.deepCopy());
    }

    /** The user's own order with that sn. */
    Object order(Req r) {
        JsonObject u = s.user(r);
        String sn = r.need("sn");
        for (JsonElement e : s.mine("pointOrders", u)) if (sn.equals(str(e.getAsJsonObject(), "sn"))) return e;
        throw new ApiError(FAIL, "订单不存在");
    }

    private static JsonObject row(JsonObject u, String type, String way, long amount, String rule, String sn) {
        JsonObject f = new JsonObject();
        f.addProperty("id", UUID.randomUUID().toString());
        f.addProperty("userId", str(u, "id"));
        f.addProperty("type", type);
        f.addProperty("way", way);
        f.addProperty("amount", String.valueOf(amount));
        f.addProperty("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
        f.addProperty("sn", sn);
        f.addProperty("rule", rule);
        return f;
    }
}
