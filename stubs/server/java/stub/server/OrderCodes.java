/*
 * Stand-in for the app's backend (see BackendServer): meet-up orders. Gateway codes 74 (create),
 * 73 (lists: 1 all open, 2 ongoing, 3 finished), 76 (accept), 77 (the creator chooses a host),
 * 75 (cancel), 78 (met), 79 (completed), 81 (comment), 82 (read the comment), 80 (detail with the
 * hosts who accepted).
 *
 * Orders are the store's list "orders": {order_id, user_id (creator), type (0 made by a user, 1
 * by a host), content, city (3 codes), datetime, meettime (seconds), urls, gift_count, state,
 * ctime, takes [{vj_id, gift_id, gift_count}], vj_id (the other side once chosen), paid, comment}.
 * States: 1 open, 2 cancelled while open, 3 agreed, 4 cancelled by the user side, 5 by the host
 * side, 6 met, 7 completed (to comment), 8 commented. A user's order costs the config's
 * create_cost; the agreed gifts (the order gift times the count) leave the user when the sides
 * agree, go in gift_log, and come back on a cancel. Each change reaches the other side as an IM
 * notice (TM:PU:Message type 1, which makes the app reload its orders).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static stub.server.Store.number;
import static stub.server.Store.obj;
import static stub.server.Store.text;

final class OrderCodes {
    static final int PAGE_SIZE = 10;
    private static final int HOST = 2;

    private OrderCodes() {
    }

    static void register(BackendServer s) {
        s.code(74, OrderCodes::create);
        s.code(73, OrderCodes::list);
        s.code(76, OrderCodes::accept);
        s.code(77, OrderCodes::choose);
        s.code(75, OrderCodes::cancel);
        s.code(78, req -> step(req, 3, 6, false, "met"));
        s.code(79, req -> step(req, 6, 7, true, "completed"));
        s.code(81, OrderCodes::comment);
        s.code(82, OrderCodes::readComment);
        s.code(80, OrderCodes::detail);
    }

    private static boolean isHost(JsonObject user) {
        return number(user, "user_flag") == HOST;
    }

    /** OrderCreateRqst: text, a place of three codes, a time and a length are needed. */
    private static Object create(Req req) {
        JsonObject me = req.me();
        String content = req.need("content").trim();
        if (content.isEmpty()) throw new Fail("CONTENT_EMPTY");
        JsonArray city = jsonArray(req.need("city"), "CITY_INVALID");
        if (city.size() != 3) throw new Fail("CITY_INVALID");
        long datetime = (long) req.number("datetime", 0);
        long meettime = (long) req.number("meettime", 0);
        if (datetime <= 0) throw new Fail("DATETIME_EMPTY");
        if (meettime <= 0) throw new Fail("MEETTIME_EMPTY");
        JsonObject config = req.store.object("order_config");
        boolean host = isHost(me);
        int giftCount = req.integer("gift_count", 0);
        if (host && (giftCount < number(config, "take_min_num") || giftCount > number(config, "take_max_num"))) {
            throw new Fail("GIFT_COUNT_INVALID");
        }
        if (!host) pay(me, number(config, "create_cost"));
        String urls = req.str("urls");
        JsonObject order = obj("order_id", req.store.nextId(), "user_id", text(me, "user_id"), "type", host ? 1 : 0,
                "content", content, "city", city, "datetime", String.valueOf(datetime), "meettime", String.valueOf(meettime),
                "urls", urls == null || urls.isEmpty() ? new JsonArray() : jsonArray(urls, "URLS_INVALID"),
                "gift_count", host ? giftCount : 0, "state", 1, "ctime", String.valueOf(Store.now()),
                "takes", new JsonArray(), "vj_id", "");
        req.store.array("orders").add(order);
        return null;
    }

    /** OrderListRqst(type, page) -> OrderListResp, newest first. */
    private static Object list(Req req) {
        JsonObject me = req.me();
        String myId = text(me, "user_id");
        int type = req.integer("type", 1);
        int page = Math.max(0, req.integer("page", 0));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : req.store.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            int state = (int) number(o, "state");
            boolean mine = text(o, "user_id").equals(myId);
            boolean party = mine || (state <= 2 ? take(o, myId) != null : text(o, "vj_id").equals(myId));
            boolean show;
            if (type == 1) {
                // open orders of the other side that I have not taken yet, and my own
                show = state == 1 && (mine || (isHost(me) == (number(o, "type") == 0) && take(o, myId) == null));
            } else if (type == 2) {
                show = party && (state == 1 || state == 3 || state == 6);
            } else {
                show = party && (state == 2 || state == 4 || state == 5 || state == 7 || state == 8);
            }
            if (show) all.add(0, o);
        }
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
            list.add(item(req.store, all.get(i), myId));
        }
        return obj("isvj", isHost(me) ? 1 : 0, "page", page + 1, "order_list", list);
    }

    /**
     * OrderAcceptRqst: a host offers to meet a user's open order for a count of the order gift; a
     * user takes a host's order, which agrees it at once.
     */
    private static Object accept(Req req) {
        JsonObject me = req.me();
        String myId = text(me, "user_id");
        JsonObject o = order(req);
        if (number(o, "state") != 1 || text(o, "user_id").equals(myId)) throw new Fail("ORDER_STATE_INVALID");
        JsonObject config = req.store.object("order_config");
        if (number(o, "type") == 0) {
            if (!isHost(me)) throw new Fail("ERROR_NOT_VJ");
            if (take(o, myId) != null) throw new Fail("ORDER_TAKEN");
            int count = req.integer("gift_count", 0);
            if (count < number(config, "take_min_num") || count > number(config, "take_max_num")) {
                throw new Fail("GIFT_COUNT_INVALID");
            }
            o.getAsJsonArray("takes").add(obj("vj_id", myId, "gift_id", req.need("gift_id"), "gift_count", count));
        } else {
            if (isHost(me)) throw new Fail("ORDER_STATE_INVALID");
            agree(req.store, o, me, req.store.user(text(o, "user_id")), (int) number(o, "gift_count"));
            o.addProperty("vj_id", myId);
        }
        notify(req.store, me, o, "accepted");
        return null;
    }

    /** OrderTakeRqst(order_id, vj_id): the creator picks one of the hosts who accepted. */
    private static Object choose(Req req) {
        JsonObject me = req.me();
        JsonObject o = order(req);
        if (!text(o, "user_id").equals(text(me, "user_id")) || number(o, "state") != 1) {
            throw new Fail("ORDER_STATE_INVALID");
        }
        JsonObject take = take(o, req.need("vj_id"));
        if (take == null) throw new Fail("VJ_NOT_TAKEN");
        agree(req.store, o, me, req.store.user(text(take, "vj_id")), (int) number(take, "gift_count"));
        o.addProperty("vj_id", text(take, "vj_id"));
        notify(req.store, me, o, "chosen");
        return null;
    }

    /**
     * OrderCancelRqst(order_id, state, content): the creator cancels an open order; a host who
     * accepted one withdraws; either side cancels an agreed order (the gifts go back).
     */
    private static Object cancel(Req req) {
        JsonObject me = req.me();
        String myId = text(me, "user_id");
        JsonObject o = order(req);
        int state = (int) number(o, "state");
        boolean mine = text(o, "user_id").equals(myId);
        if (state == 1 && mine) {
            o.addProperty("state", 2);
        } else if (state == 1 && take(o, myId) != null) {
            JsonArray takes = o.getAsJsonArray("takes");
            takes.remove(take(o, myId));
        } else if (state == 3 && (mine || text(o, "vj_id").equals(myId))) {
            refund(req.store, o);
            boolean hostSide = number(o, "type") == 0 ? !mine : mine;
            o.addProperty("state", hostSide ? 5 : 4);
        } else {
            throw new Fail("ORDER_STATE_INVALID");
        }
        o.addProperty("cancel_reason", req.str("content") == null ? "" : req.str("content"));
        notify(req.store, me, o, "cancelled");
        return null;
    }

    /** OrderOperateRqst(order_id): met (the user side) or completed (the host side). */
    private static Object step(Req req, int from, int to, boolean byHost, String what) {
        JsonObject me = req.me();
        JsonObject o = order(req);
        if (number(o, "state") != from || !side(o, byHost).equals(text(me, "user_id"))) {
            throw new Fail("ORDER_STATE_INVALID");
        }
        if (to == 6 && !canMeet(o)) throw new Fail("ORDER_NOT_MEET_TIME");
        o.addProperty("state", to);
        notify(req.store, me, o, what);
        return null;
    }

    /** OrderCommentRqst(order_id, star, content, tip): the user side rates the host; a tip is paid. */
    private static Object comment(Req req) {
        JsonObject me = req.me();
        JsonObject o = order(req);
        if (number(o, "state") != 7 || !side(o, false).equals(text(me, "user_id"))) {
            throw new Fail("ORDER_STATE_INVALID");
        }
        int star = req.integer("star", 0);
        if (star < 1 || star > 5) throw new Fail("STAR_INVALID");
        int tip = Math.max(0, req.integer("tip", 0));
        JsonObject host = req.store.user(side(o, true));
        pay(me, tip);
        host.addProperty("coupon", number(host, "coupon") + tip);
        o.add("comment", obj("star", String.valueOf(star), "comment", req.str("content") == null ? "" : req.str("content"),
                "tip", tip, "ctime", String.valueOf(Store.now())));
        o.addProperty("state", 8);
        notify(req.store, me, o, "commented");
        return null;
    }

    /** OrderOperateRqst(order_id) -> CommentResp. */
    private static Object readComment(Req req) {
        req.me();
        JsonObject o = order(req);
        if (!o.has("comment")) throw new Fail("COMMENT_NOT_EXIST");
        JsonObject c = o.getAsJsonObject("comment");
        JsonObject gift = orderGift(req.store);
        JsonObject user = req.store.user(side(o, false));
        JsonObject host = req.store.user(side(o, true));
        return obj("order_id", text(o, "order_id"), "user_uid", text(user, "user_uid"), "vj_uid", text(host, "user_uid"),
                "star", text(c, "star"), "comment", text(c, "comment"), "ctime", text(c, "ctime"),
                "gift_id", text(gift, "gift_id"), "gift_count", String.valueOf(number(o, "paid_count")),
                "gift_name", text(gift, "gift_name"), "gift_icon", text(gift, "gift_icon"));
    }

    /** OrderDetailRqst(order_id) -> OrderDetailResp: the order and the hosts who accepted it. */
    private static Object detail(Req req) {
        req.me();
        JsonObject o = order(req);
        Store store = req.store;
        JsonObject creator = store.user(text(o, "user_id"));
        JsonObject gift = orderGift(store);
        JsonArray vjs = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("takes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject u = store.user(text(t, "vj_id"));
            if (u == null) continue;
            JsonArray pics = new JsonArray();
            for (JsonElement a : u.has("album_list") ? u.getAsJsonArray("album_list") : new JsonArray()) {
                pics.add(text(a.getAsJsonObject(), "img"));
            }
            String birthday = text(u, "user_birthday");
            vjs.add(obj("user_id", text(u, "user_id"), "user_uid", text(u, "user_uid"), "user_name", text(u, "user_name"),
                    "user_icon", text(u, "user_logo"), "user_age", birthday.isEmpty() ? "0" : birthday,
                    "rating_star", text(u, "rating_star"), "gift_icon", text(gift, "gift_icon"),
                    "gift_num", String.valueOf(number(t, "gift_count")), "price", text(u, "price"), "urls", pics));
        }
        return obj("order_info", obj("user_icon", text(creator, "user_logo"), "user_name", text(creator, "user_name"),
                "urls", o.get("urls")), "vj_list", vjs);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject order(Req req) {
        JsonObject o = req.store.find("orders", "order_id", req.need("order_id"));
        if (o == null) throw new Fail("ORDER_NOT_EXIST");
        return o;
    }

    private static JsonObject take(JsonObject o, String vjId) {
        for (JsonElement e : o.getAsJsonArray("takes")) {
            if (text(e.getAsJsonObject(), "vj_id").equals(vjId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user id of the host side (byHost) or the user side of an agreed order. */
    private static String side(JsonObject o, boolean byHost) {
        boolean creatorIsHost = number(o, "type") == 1;
        return creatorIsHost == byHost ? text(o, "user_id") : text(o, "vj_id");
    }

    /** The meeting day has come (from a day before the agreed time). */
    private static boolean canMeet(JsonObject o) {
        return Store.now() >= number(o, "datetime") - 86400;
    }

    /** The user side pays the agreed gifts to the host side. */
    private static void agree(Store store, JsonObject o, JsonObject userSide, JsonObject hostSide, int count) {
        JsonObject gift = orderGift(store);
        pay(userSide, count * number(gift, "price"));
        store.array("gift_log").add(obj("from_id", text(userSide, "user_id"), "to_id", text(hostSide, "user_id"),
                "gift_id", text(gift, "gift_id"), "num", count, "time", Store.now(), "order_id", text(o, "order_id")));
        o.addProperty("paid_count", count);
        o.addProperty("state", 3);
    }

    private static void refund(Store store, JsonObject o) {
        for (Iterator<JsonElement> it = store.array("gift_log").iterator(); it.hasNext(); ) {
            JsonObject g = it.next().getAsJsonObject();
            if (text(g, "order_id").equals(text(o, "order_id"))) {
                JsonObject payer = store.user(text(g, "from_id"));
                payer.addProperty("coupon", number(payer, "coupon") + number(g, "num") * number(orderGift(store), "price"));
                it.remove();
            }
        }
    }

    private static void pay(JsonObject user, long coupons) {
        if (number(user, "coupon") < coupons) throw new Fail(Fail.COUPON_NOT_ENOUGH, "COUPON_NOT_ENOUGH");
        user.addProperty("coupon", number(user, "coupon") - coupons);
    }

    private static JsonObject orderGift(Store store) {
        return store.object("order_config").getAsJsonObject("take_gift");
    }

    /** An order as OrderListResp.OrderItem, seen by the user `myId`. */
    private static JsonObject item(Store store, JsonObject o, String myId) {
        JsonObject creator = store.user(text(o, "user_id"));
        JsonObject other = store.user(text(o, "vj_id"));
        JsonObject r = obj("order_id", text(o, "order_id"), "user_id", text(o, "user_id"),
                "user_icon", text(creator, "user_logo"), "user_name", text(creator, "user_name"),
                "can_meet", number(o, "state") == 3 && canMeet(o) ? 1 : 0, "datetime", text(o, "datetime"),
                "meettime", text(o, "meettime"), "state", number(o, "state"), "unread", 0, "ctime", text(o, "ctime"),
                "content", text(o, "content"), "vj_id", text(o, "vj_id"), "vj_uid", text(other, "user_uid"),
                "take_num", o.getAsJsonArray("takes").size(), "type", number(o, "type"),
                "city", o.get("city"), "urls", o.get("urls"));
        JsonObject mine = take(o, myId);
        long count = number(o, "type") == 1 ? number(o, "gift_count") : o.has("paid_count") ? number(o, "paid_count")
                : mine != null ? number(mine, "gift_count") : 0;
        if (count > 0) {
            r.add("gift_info", obj("gift_count", String.valueOf(count), "gift_icon", text(orderGift(store), "gift_icon")));
        }
        return r;
    }

    private static void notify(Store store, JsonObject me, JsonObject o, String what) {
        String myId = text(me, "user_id");
        List<String> to = new ArrayList<>();
        to.add(text(o, "user_id"));
        if (!text(o, "vj_id").isEmpty()) to.add(text(o, "vj_id"));
        for (JsonElement e : o.getAsJsonArray("takes")) to.add(text(e.getAsJsonObject(), "vj_id"));
        String content = obj("user_name", text(me, "user_name"), "message", "Order " + text(o, "order_id") + " " + what,
                "reason", text(o, "cancel_reason")).toString();
        for (String id : new java.util.LinkedHashSet<>(to)) {
            if (!id.equals(myId)) ImServer.sendUi(store, myId, id, 1, content);
        }
    }

    private static JsonArray jsonArray(String text, String error) {
        try {
            return JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(error);
        }
    }
}
