/*
 * Stand-in for the app's backend (see BackendServer): live rooms. Gateway codes 19 (the anchor's
 * push address), 100 (go live), 21 (end), 30 (heartbeat: the anchor's viewer counts; a viewer of a
 * locked room pays the price for each minute begun), 101 (watch), 104 (unlock a locked room),
 * 90/91 (enter/leave), 92 (the room's viewers), 93 (the room's gift ranking), 96 (bullet), 98
 * (user card), 105 (gifts), 9 (gifts of the Bluetooth toy), 2 (send a gift), 106 (mute, block,
 * kick); raw path /gift/zip/<name>.zip (a cartoon gift's frames).
 *
 * Rooms are the store's array "lives": {live_id, room_id, user_id, state (1 while live, 0 ended),
 * is_lock, price, start, end, end_type, viewers [ids], max, paid {user: {since, minutes}},
 * kicked {user: until}, muted {user: until}, senders {user: coupons given}, income}; the live feed
 * (code 1, HomeCodes) lists the rooms with state 1. The seed's "live" holds the price range, the
 * police (users who moderate and watch for free) and the Bluetooth toy's gifts. The room's chat
 * is the IM part's chat room of room_id; bullets, kicks and gift animations go out through it.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static stub.server.Store.number;
import static stub.server.Store.obj;
import static stub.server.Store.text;

public final class LiveCodes {
    /** Rows of a page of viewers (code 92). */
    private static final int PAGE_SIZE = 10;
    private static final String SYSTEM = "system";

    private LiveCodes() {
    }

    static void register(BackendServer s) {
        s.code(19, LiveCodes::pushUrl);
        s.code(100, LiveCodes::begin);
        s.code(21, LiveCodes::end);
        s.code(30, LiveCodes::heartBeat);
        s.code(101, LiveCodes::watch);
        s.code(104, LiveCodes::unlock);
        s.code(90, LiveCodes::enter);
        s.code(91, LiveCodes::leave);
        s.code(92, LiveCodes::viewers);
        s.code(93, LiveCodes::rank);
        s.code(96, LiveCodes::bullet);
        s.code(98, LiveCodes::card);
        s.code(105, LiveCodes::gifts);
        s.code(9, LiveCodes::btGifts);
        s.code(2, LiveCodes::sendGift);
        s.code(106, LiveCodes::manage);
        s.route("/gift/zip/*", LiveCodes::giftFrames);
    }

    /** The room `anchorId` is live in now, or null. */
    public static JsonObject current(Store store, String anchorId) {
        for (JsonElement e : store.array("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (number(live, "state") == 1 && text(live, "user_id").equals(anchorId)) return live;
        }
        return null;
    }

    /** The room of a live id or room id, ended or not, or null. */
    public static JsonObject byId(Store store, String id) {
        for (JsonElement e : store.array("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (text(live, "live_id").equals(id) || text(live, "room_id").equals(id)) return live;
        }
        return null;
    }

    /**
     * A user blacklisted `target` (code 27). From the anchor's side (send_message 1) a viewer in
     * the anchor's room is put out and told (through-message 5, BlackMsgBean).
     */
    public static void blacked(Store store, JsonObject me, String target, int sendMessage) {
        JsonObject live = current(store, text(me, "user_id"));
        if (sendMessage != 1 || live == null) return;
        live.getAsJsonArray("viewers").remove(new JsonPrimitive(target));
        ImServer.sendThrough(store, SYSTEM, target, 5, obj("user_id", text(me, "user_id")).toString());
    }

    // ------------------------------------------------------------------ the anchor

    /** StreamResp: where to push, the room, and the price range of a locked room. */
    private static Object pushUrl(Req req) {
        JsonObject me = anchor(req);
        String id = text(me, "user_id");
        JsonObject cfg = req.store.object("live");
        return obj("url", rtmp(req, id) + "?push_key=" + Store.newToken(), "room_id", "room_" + id,
                "lock_switch", 1, "is_lock", 0, "min_price", number(cfg, "min_price"),
                "max_price", number(cfg, "max_price"), "chat_switch", 1);
    }

    /** StartLiveRqst(price, is_lock) -> StartLiveResp: the anchor's room is open. */
    private static Object begin(Req req) {
        JsonObject me = anchor(req);
        String id = text(me, "user_id");
        int isLock = req.integer("is_lock", 0);
        long price = 0;
        if (isLock == 1) {
            JsonObject cfg = req.store.object("live");
            price = (long) req.number("price", -1);
            if (price < number(cfg, "min_price") || price > number(cfg, "max_price")) throw new Fail("PRICE_OUT_OF_RANGE");
        }
        JsonObject old = current(req.store, id);
        if (old != null) close(old, 4);
        long now = Store.now();
        JsonObject live = obj("live_id", id + "_" + now, "room_id", "room_" + id, "user_id", id, "state", 1,
                "is_lock", isLock, "price", String.valueOf(price), "start", now, "viewers", new JsonArray(),
                "max", 0, "paid", new JsonObject(), "kicked", new JsonObject(), "muted", new JsonObject(),
                "senders", new JsonObject(), "income", 0);
        req.store.array("lives").add(live);
        me.addProperty("state", 1);
        return obj("live_id", text(live, "live_id"));
    }

    /** EndLiveRqst(live_id, end_type_extra): the room closes. */
    private static Object end(Req req) {
        JsonObject me = req.me();
        JsonObject live = byId(req.store, req.str("live_id"));
        if (live == null || !text(live, "user_id").equals(text(me, "user_id")) || number(live, "state") != 1) {
            throw new Fail(1011, "LIVE_NOT");
        }
        close(live, req.integer("end_type_extra", 0));
        me.addProperty("state", 0);
        return null;
    }

    private static void close(JsonObject live, int endType) {
        live.addProperty("state", 0);
        live.addProperty("end", Store.now());
        live.addProperty("end_type", endType);
        live.add("viewers", new JsonArray());
    }

    /**
     * LiveHeartRqst(live_id, maxpeople, curpeople). The anchor reports the counts; a viewer of a
     * locked room pays for each minute begun (CouponResp), and one who cannot is put out
     * (through-message 10, reason 4).
     */
    private static Object heartBeat(Req req) {
        JsonObject me = req.me();
        String myId = text(me, "user_id");
        JsonObject live = byId(req.store, req.str("live_id"));
        if (live == null || number(live, "state") != 1) throw new Fail(1011, "LIVE_NOT");
        if (text(live, "user_id").equals(myId)) {
            live.addProperty("max", Math.max(number(live, "max"), req.integer("maxpeople", 0)));
            live.addProperty("cur", req.integer("curpeople", 0));
            live.addProperty("beat", Store.now());
            return null;
        }
        if (kicked(live, myId)) throw new Fail(1011, "LIVE_KICKED");
        if (number(live, "is_lock") == 1 && !isPolice(req.store, myId)) {
            JsonObject paid = live.getAsJsonObject("paid").getAsJsonObject(myId);
            if (paid == null) throw new Fail(1011, "LIVE_NOT_PAID");
            long due = (Store.now() - number(paid, "since")) / 60 + 1;
            long price = number(live, "price");
            while (number(paid, "minutes") < due) {
                if (number(me, "coupon") < price) {
                    live.getAsJsonArray("viewers").remove(new JsonPrimitive(myId));
                    live.getAsJsonObject("paid").remove(myId);
                    ImServer.sendThrough(req.store, SYSTEM, myId, 10, obj("live_id", text(live, "live_id"), "reason", 4).toString());
                    throw new Fail(Fail.COUPON_NOT_ENOUGH, "LIVE_COUPON_NOT_ENOUGH");
                }
                pay(me, live, price);
                paid.addProperty("minutes", number(paid, "minutes") + 1);
            }
        }
        return obj("coupon", String.valueOf(number(me, "coupon")));
    }

    // ------------------------------------------------------------------ the viewer

    /** LiveStreamRqst(target_id) -> StreamResp; a locked room gives its address only once paid. */
    private static Object watch(Req req) {
        JsonObject me = req.me();
        JsonObject live = openRoom(req, me);
        String myId = text(me, "user_id");
        boolean open = number(live, "is_lock") == 0 || isPolice(req.store, myId)
                || live.getAsJsonObject("paid").has(myId);
        return stream(req, live, me, open);
    }

    /** LiveStreamRqst(target_id, live_id): pays the first minute of a locked room. */
    private static Object unlock(Req req) {
        JsonObject me = req.me();
        JsonObject live = openRoom(req, me);
        String myId = text(me, "user_id");
        JsonObject paid = live.getAsJsonObject("paid");
        if (number(live, "is_lock") == 1 && !isPolice(req.store, myId) && !paid.has(myId)) {
            long price = number(live, "price");
            if (number(me, "coupon") < price) throw new Fail(Fail.COUPON_NOT_ENOUGH, "LIVE_COUPON_NOT_ENOUGH");
            pay(me, live, price);
            paid.add(myId, obj("since", Store.now(), "minutes", 1));
        }
        return stream(req, live, me, true);
    }

    private static JsonObject openRoom(Req req, JsonObject me) {
        JsonObject live = current(req.store, req.need("target_id"));
        if (live == null) throw new Fail(1011, "LIVE_NOT");
        if (kicked(live, text(me, "user_id"))) throw new Fail(Fail.KICK, "LIVE_KICKED");
        return live;
    }

    private static JsonObject stream(Req req, JsonObject live, JsonObject me, boolean open) {
        String myId = text(me, "user_id");
        String anchorId = text(live, "user_id");
        JsonObject paid = live.getAsJsonObject("paid").getAsJsonObject(myId);
        return obj("live_id", text(live, "live_id"), "room_id", text(live, "room_id"),
                "rtmp_url", open ? rtmp(req, anchorId) : "", "pull_key", open ? text(live, "live_id") + "_" + myId : "",
                "is_lock", number(live, "is_lock"), "price", text(live, "price"),
                "is_follow", req.store.isFollowing(me, anchorId) ? 1 : 0, "chat_switch", 1,
                "watch_time", paid == null ? 0 : Store.now() - number(paid, "since"),
                "enter_notice_vip", number(req.store.object("live"), "enter_notice_vip"),
                "is_police", isPolice(req.store, myId) ? 1 : 0);
    }

    /** TargetUserIdRqst(target_id = the anchor): the asker is in the room. */
    private static Object enter(Req req) {
        JsonObject me = req.me();
        JsonObject live = openRoom(req, me);
        JsonArray viewers = live.getAsJsonArray("viewers");
        JsonPrimitive id = me.get("user_id").getAsJsonPrimitive();
        if (!viewers.contains(id)) viewers.add(id);
        live.addProperty("max", Math.max(number(live, "max"), viewers.size()));
        return null;
    }

    /** QuitLiveRqst(target_id, end_type_extra): the asker left the room. */
    private static Object leave(Req req) {
        JsonObject me = req.me();
        JsonObject live = current(req.store, req.need("target_id"));
        if (live != null) live.getAsJsonArray("viewers").remove(me.get("user_id"));
        return null;
    }

    /** LiveRoomUserRqst(target_id, page from 0) -> LiveIconResp / UserListResp: total, list, next page. */
    private static Object viewers(Req req) {
        JsonObject me = req.me();
        JsonObject live = current(req.store, req.need("target_id"));
        if (live == null || kicked(live, text(me, "user_id"))) throw new Fail(1011, "LIVE_NOT");
        JsonArray viewers = live.getAsJsonArray("viewers");
        int page = Math.max(0, req.integer("page", 0));
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < viewers.size() && i < (page + 1) * PAGE_SIZE; i++) {
            JsonObject u = req.store.user(viewers.get(i).getAsString());
            if (u != null) list.add(userItem(u));
        }
        return obj("total", viewers.size(), "page", page + 1, "list", list);
    }

    /** RankRqst(target_id = the anchor) -> RankResp: who gave the most in the anchor's rooms. */
    private static Object rank(Req req) {
        String anchorId = req.need("target_id");
        long since = rankStart(req.integer("type", 1));
        JsonObject totals = new JsonObject();
        for (JsonElement e : req.store.array("lives")) {
            JsonObject live = e.getAsJsonObject();
            boolean now = number(live, "state") == 1;
            if (!text(live, "user_id").equals(anchorId) || (since < 0 ? !now : number(live, "start") < since && !now)) continue;
            for (java.util.Map.Entry<String, JsonElement> s : live.getAsJsonObject("senders").entrySet()) {
                totals.addProperty(s.getKey(), number(totals, s.getKey()) + s.getValue().getAsLong());
            }
        }
        java.util.List<java.util.Map.Entry<String, JsonElement>> order = new java.util.ArrayList<>(totals.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue().getAsLong(), a.getValue().getAsLong()));
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> s : order) {
            JsonObject u = req.store.user(s.getKey());
            if (u == null) continue;
            JsonObject item = userItem(u);
            item.addProperty("total", s.getValue().getAsLong());
            list.add(item);
        }
        return obj("list", list);
    }

    /** 1 this live (-1), 2 today, 3 the last 7 days. */
    private static long rankStart(int type) {
        long now = Store.now();
        return type == 2 ? now - now % 86400 : type == 3 ? now - 7 * 86400 : -1;
    }

    /** SendBulletRqst(target_id = the anchor, barrage): a danmaku for everyone in the room. */
    private static Object bullet(Req req) {
        JsonObject me = req.me();
        String myId = text(me, "user_id");
        JsonObject live = openRoom(req, me);
        if (number(live.getAsJsonObject("muted"), myId) > Store.now()) throw new Fail("LIVE_MUTED");
        if (!req.store.vipInfo(me).getAsJsonArray("privileges").contains(new JsonPrimitive(1005))) {
            throw new Fail("NOT_VIP");
        }
        JsonObject barrage = obj("barrage", req.need("barrage"), "from_id", myId, "from_name", text(me, "user_name"),
                "from_icon", text(me, "user_logo"), "user_vip", number(me, "user_vip"));
        ImServer.sendToRoom(req.store, SYSTEM, text(live, "room_id"), ImServer.THROUGH, ImServer.STATUS,
                obj("type", 7, "content", barrage.toString()).toString());
        return null;
    }

    /** UserDetailRqst(target_id) -> UserInfoResp as the asker sees that user. */
    private static Object card(Req req) {
        JsonObject me = req.me();
        JsonObject u = req.store.user(req.need("target_id"));
        if (u == null) throw new Fail(Fail.USER_NOT_EXIST, "USER_NOT_EXIST");
        return req.store.userInfo(u, me);
    }

    // ------------------------------------------------------------------ gifts

    /** GiftListRqst(type_id, 0 for all) -> GiftListResp: the gifts and the asker's coupons. */
    private static Object gifts(Req req) {
        JsonObject me = req.me();
        int type = req.integer("type_id", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : req.store.array("gifts")) {
            JsonObject g = e.getAsJsonObject();
            if (type == 0 || number(g, "type_id") == type) list.add(giftItem(req, g));
        }
        return obj("gift_list", list, "user_money_data", obj("coupon", String.valueOf(number(me, "coupon"))));
    }

    /** BtGiftListRqst(device_id) -> GiftListResp.list: what the toy can be sent. */
    private static Object btGifts(Req req) {
        JsonObject me = req.me();
        JsonArray list = new JsonArray();
        for (JsonElement e : req.store.object("live").getAsJsonArray("bt_gifts")) list.add(giftItem(req, e.getAsJsonObject()));
        return obj("list", list, "user_money_data", obj("coupon", String.valueOf(number(me, "coupon"))));
    }

    private static JsonObject giftItem(Req req, JsonObject g) {
        JsonObject item = g.deepCopy();
        item.addProperty("state", 1);
        if (number(g, "isCartoon") == 1) {
            item.addProperty("zip", req.server.baseUrl() + "gift/zip/" + text(g, "english_name") + ".zip");
        }
        return item;
    }

    /**
     * SendGiftRqst(target_id, gift_id, count, give_scene, scene_id) -> SendGiftResp: the gift's
     * price times the count leaves the sender's coupons (and goes in gift_log); the animation goes
     * to the room (give_scene 2, scene_id its live or room id) or to the receiver.
     */
    private static Object sendGift(Req req) {
        Store store = req.store;
        JsonObject me = req.me();
        String myId = text(me, "user_id");
        JsonObject target = store.user(req.need("target_id"));
        if (target == null) throw new Fail(Fail.USER_NOT_EXIST, "USER_NOT_EXIST");
        JsonObject gift = gift(store, req.need("gift_id"));
        if (gift == null) throw new Fail("GIFT_NOT_EXIST");
        long count = Math.max(1, (long) req.number("count", 1));
        long cost = number(gift, "gold") * count;
        if (number(me, "coupon") < cost) throw new Fail(Fail.COUPON_NOT_ENOUGH, "GIFT_COUPON_NOT_ENOUGH");
        me.addProperty("coupon", number(me, "coupon") - cost);
        store.array("gift_log").add(obj("from_id", myId, "to_id", text(target, "user_id"), "gift_id", text(gift, "gift_id"),
                "num", count, "time", Store.now(), "give_scene", req.integer("give_scene", 0), "scene_id", req.str("scene_id")));
        JsonObject bean = obj("gift_id", text(gift, "gift_id"), "gift_name", text(gift, "name"), "pic", text(gift, "icon"),
                "count", count, "english_name", text(gift, "english_name"), "is_cartoon", number(gift, "isCartoon"),
                "from_id", myId, "from_name", text(me, "user_name"), "from_icon", text(me, "user_logo"),
                "targetId", text(target, "user_id"));
        String rich = obj("title", text(gift, "name"), "content", text(gift, "name") + " x" + count,
                "imageUri", text(gift, "icon"), "extra", bean.toString()).toString();
        JsonObject live = req.integer("give_scene", 0) == 2 ? byId(store, req.str("scene_id")) : null;
        if (live != null && number(live, "state") == 1) {
            JsonObject senders = live.getAsJsonObject("senders");
            senders.addProperty(myId, number(senders, myId) + cost);
            live.addProperty("income", number(live, "income") + cost);
            ImServer.sendToRoom(store, myId, text(live, "room_id"), "RC:ImgTextMsg", ImServer.COUNTED, rich);
        } else {
            ImServer.sendPrivate(store, myId, text(target, "user_id"), "RC:ImgTextMsg", ImServer.COUNTED, rich);
        }
        return obj("gift_id", text(gift, "gift_id"), "gift_name", text(gift, "name"), "english_name", text(gift, "english_name"),
                "is_cartoon", number(gift, "isCartoon"), "gift_count", String.valueOf(count),
                "coupon", String.valueOf(number(me, "coupon")));
    }

    private static JsonObject gift(Store store, String giftId) {
        JsonObject g = store.find("gifts", "gift_id", giftId);
        if (g != null) return g;
        for (JsonElement e : store.object("live").getAsJsonArray("bt_gifts")) {
            if (text(e.getAsJsonObject(), "gift_id").equals(giftId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A cartoon gift's frame animation: a zip of a few coloured frames, as ImageFrame plays it. */
    private static Object giftFrames(Req req) throws IOException {
        String name = req.path.substring("/gift/zip/".length()).replace(".zip", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < 3; i++) {
                BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor((name.hashCode() % 360 + i * 40) / 360f, 0.8f, 0.9f));
                g.fillOval(4 + i * 4, 4 + i * 4, 16, 16);
                g.dispose();
                zip.putNextEntry(new ZipEntry(name + "_" + i + ".png"));
                ImageIO.write(img, "png", zip);
                zip.closeEntry();
            }
        }
        return new Reply(200, "application/zip", out.toByteArray());
    }

    // ------------------------------------------------------------------ moderation

    /**
     * LiveManageRqst(target_id = a user, lock_type, lock_time seconds), police only: 1 mutes the
     * user in the room the police is in, 2 blocks the user from going live, 3 puts the user out of
     * that room for the time (through-message 10, reason 3).
     */
    private static Object manage(Req req) {
        Store store = req.store;
        JsonObject me = req.me();
        String myId = text(me, "user_id");
        if (!isPolice(store, myId)) throw new Fail("NOT_POLICE");
        JsonObject target = store.user(req.need("target_id"));
        if (target == null) throw new Fail(Fail.USER_NOT_EXIST, "USER_NOT_EXIST");
        String targetId = text(target, "user_id");
        long until = Store.now() + Math.max(0, (long) req.number("lock_time", 0));
        int type = req.integer("lock_type", 0);
        if (type == 2) {
            target.addProperty("live_block_until", until);
            JsonObject own = current(store, targetId);
            if (own != null) close(own, 6);
            return null;
        }
        JsonObject live = roomOf(store, targetId);
        if (live == null) throw new Fail(1011, "LIVE_NOT");
        if (type == 1) {
            live.getAsJsonObject("muted").addProperty(targetId, until);
        } else if (type == 3) {
            live.getAsJsonObject("kicked").addProperty(targetId, until);
            live.getAsJsonArray("viewers").remove(new JsonPrimitive(targetId));
            ImServer.sendThrough(store, SYSTEM, targetId, 10, obj("live_id", text(live, "live_id"), "reason", 3).toString());
        } else {
            throw new Fail("BAD_LOCK_TYPE");
        }
        return null;
    }

    /** The open room the target is in, or null (a police watches without entering: any room). */
    private static JsonObject roomOf(Store store, String targetId) {
        for (JsonElement e : store.array("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (number(live, "state") == 1 && live.getAsJsonArray("viewers").contains(new JsonPrimitive(targetId))) return live;
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject anchor(Req req) {
        JsonObject me = req.me();
        if (number(me, "user_flag") < 1) throw new Fail("NOT_ANCHOR");
        if (number(me, "live_block_until") > Store.now()) throw new Fail("LIVE_BLOCKED");
        return me;
    }

    private static boolean isPolice(Store store, String userId) {
        return store.object("live").getAsJsonArray("police").contains(new JsonPrimitive(userId));
    }

    private static boolean kicked(JsonObject live, String userId) {
        return number(live.getAsJsonObject("kicked"), userId) > Store.now();
    }

    private static void pay(JsonObject viewer, JsonObject live, long price) {
        viewer.addProperty("coupon", number(viewer, "coupon") - price);
        live.addProperty("income", number(live, "income") + price);
    }

    private static JsonObject userItem(JsonObject u) {
        return obj("user_id", text(u, "user_id"), "user_name", text(u, "user_name"), "user_logo", text(u, "user_logo"),
                "user_vip", number(u, "user_vip"), "user_sex", number(u, "user_sex"),
                "user_age", String.valueOf(Store.age(u)), "user_describe", text(u, "user_describe"));
    }

    /** The room's stream address on this server's host (nothing listens there: a player is a device). */
    private static String rtmp(Req req, String anchorId) {
        return "rtmp://" + URI.create(req.server.baseUrl()).getHost() + "/live/" + anchorId;
    }
}
