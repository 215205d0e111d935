/*
 * Stand-in for the app's backend (see BackendServer): the profile, settings and anchor codes.
 * Gateway codes 17 (me tab), 16 (user page), 10/11 (follow, unfollow), 27/28 (blacklist add,
 * remove), 24/25/26 (follow, fan and black lists), 35 (avatar, also the anchor head photo), 34
 * (certification photo), 32 (certification state), 53/54/55/56 (nickname, birthday, sex,
 * signature), 95 (country), 68/69 (report reasons, report), 48 (feedback), 15 (do not disturb),
 * 83 (log upload record), 63 (call price), 36-41 and 49-51 (albums, videos, covers: add, delete,
 * list), 65/66/67 (come-in summary, received and sent gift logs); raw paths: the agreement and
 * notice pages.
 *
 * State: on each user record (user_name, user_logo, follows, album_list, ...), and in the store's
 * "blacklists" (user id -> ids), "identify" (user id -> certification), "reports", "feedbacks",
 * "log_records", and "gift_log" (one {from_id, to_id, gift_id, num, time} per gift sent; whoever
 * records a gift appends there).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static stub.server.Store.number;
import static stub.server.Store.obj;
import static stub.server.Store.text;

final class ProfileCodes {
    /** The app stops paging when a page holds fewer than this. */
    static final int PAGE_SIZE = 10;
    /** The call price an anchor may set, in coupons a minute. */
    static final int PRICE_MIN = 100;
    static final int PRICE_MAX = 5000;
    /** user_flag as the app reads it: 2 is a certified anchor. */
    static final int ANCHOR = 2;
    /** Certification states: 2 under review, 3 certified, 4 not certified. */
    static final int REVIEW = 2, CERTIFIED = 3, NONE = 4;

    private ProfileCodes() {
    }

    static void register(BackendServer s) {
        s.code(17, ProfileCodes::personCenter);
        s.code(16, ProfileCodes::userDetail);
        s.code(10, req -> follow(req, true));
        s.code(11, req -> follow(req, false));
        s.code(27, req -> black(req, true));
        s.code(28, req -> black(req, false));
        s.code(24, req -> userList(req, 24));
        s.code(25, req -> userList(req, 25));
        s.code(26, req -> userList(req, 26));
        s.code(32, ProfileCodes::identifyInfo);
        s.code(34, req -> identify(req, "img_info"));
        s.code(35, ProfileCodes::changeLogo);
        s.code(53, ProfileCodes::changeNickname);
        s.code(54, ProfileCodes::changeBirthday);
        s.code(55, ProfileCodes::changeSex);
        s.code(56, ProfileCodes::changeDescribe);
        s.code(95, ProfileCodes::setCountry);
        s.code(68, ProfileCodes::complaintConfig);
        s.code(69, ProfileCodes::complaint);
        s.code(48, ProfileCodes::feedback);
        s.code(15, ProfileCodes::notDisturb);
        s.code(83, ProfileCodes::logRecord);
        s.code(63, ProfileCodes::changePrice);
        s.code(36, req -> addMaterial(req, "album_list"));
        s.code(37, req -> deleteMaterial(req, "album_list"));
        s.code(49, req -> materials(req, "album_list"));
        s.code(38, req -> addMaterial(req, "video_list"));
        s.code(39, req -> deleteMaterial(req, "video_list"));
        s.code(50, req -> materials(req, "video_list"));
        s.code(40, req -> addMaterial(req, "cover_list"));
        s.code(41, req -> deleteMaterial(req, "cover_list"));
        s.code(51, req -> materials(req, "cover_list"));
        s.code(65, ProfileCodes::comeIn);
        s.code(66, req -> giftLog(req, true));
        s.code(67, req -> giftLog(req, false));
        s.route("/web/host_agreement_*", req -> page("Host agreement", "Terms for hosts of live rooms and video calls."));
        s.route("/notice.php", req -> page("User agreement", "Terms of use of the app."));
        s.route("/policy_inapp/*", req -> page("Policy", "Rules between users and hosts."));
    }

    /** UserCenterResp: the asking user with counts, money and the me-tab banners. */
    private static Object personCenter(Req req) {
        JsonObject me = req.me();
        JsonObject r = req.store.userInfo(me, me);
        r.addProperty("coupon", number(me, "coupon"));
        r.addProperty("time", number(me, "time"));
        r.add("center_banner", req.store.array("banners"));
        return r;
    }

    /** UserInfoResp of target_id, as the asker sees it. */
    private static Object userDetail(Req req) {
        return req.store.userInfo(target(req), req.meOrNull());
    }

    private static JsonObject target(Req req) {
        JsonObject t = req.store.user(req.need("target_id"));
        if (t == null) throw new Fail("ERROR_USER_NOT_EXIST");
        return t;
    }

    private static Object follow(Req req, boolean on) {
        JsonObject me = req.me();
        String id = text(target(req), "user_id");
        if (id.equals(text(me, "user_id"))) throw new Fail("FOLLOW_SELF");
        JsonArray follows = req.store.follows(me);
        JsonPrimitive p = new JsonPrimitive(id);
        if (on && !follows.contains(p)) follows.add(p);
        if (!on) follows.remove(p);
        return null;
    }

    private static JsonArray blacks(Req req, JsonObject user) {
        JsonObject all = req.store.object("blacklists");
        String id = text(user, "user_id");
        if (!all.has(id)) all.add(id, new JsonArray());
        return all.getAsJsonArray(id);
    }

    private static Object black(Req req, boolean on) {
        JsonObject me = req.me();
        String id = text(target(req), "user_id");
        if (id.equals(text(me, "user_id"))) throw new Fail("BLACK_SELF");
        JsonArray blacks = blacks(req, me);
        JsonPrimitive p = new JsonPrimitive(id);
        if (on && !blacks.contains(p)) blacks.add(p);
        if (on) LiveCodes.blacked(req.store, me, id, req.integer("send_message", 0));
        if (!on) blacks.remove(p);
        return null;
    }

    /**
     * UserListResp: 24 the users I follow, 25 my fans, 26 my blacklist; PAGE_SIZE a page from 0;
     * `page` in the reply is the next page to ask.
     */
    private static Object userList(Req req, int code) {
        JsonObject me = req.me();
        String myId = text(me, "user_id");
        JsonArray ids = new JsonArray();
        if (code == 24) ids = req.store.follows(me);
        if (code == 26) ids = blacks(req, me);
        if (code == 25) {
            for (JsonElement e : req.store.array("users")) {
                if (req.store.isFollowing(e.getAsJsonObject(), myId)) ids.add(e.getAsJsonObject().get("user_id"));
            }
        }
        int page = Math.max(0, req.integer("page", 0));
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < ids.size() && i < (page + 1) * PAGE_SIZE; i++) {
            JsonObject u = req.store.user(ids.get(i).getAsString());
            if (u == null) continue;
            list.add(obj("user_id", text(u, "user_id"), "user_name", text(u, "user_name"),
                    "user_logo", text(u, "user_logo"), "user_vip", number(u, "user_vip"),
                    "user_sex", number(u, "user_sex"), "user_age", String.valueOf(Store.age(u)),
                    "user_describe", text(u, "user_describe")));
        }
        return obj("page", page + 1, "list", list);
    }

    /** The certification record of a user: an anchor's is certified, anyone else's not begun. */
    private static JsonObject identity(Req req, JsonObject me) {
        JsonObject all = req.store.object("identify");
        String id = text(me, "user_id");
        if (!all.has(id)) {
            boolean anchor = number(me, "user_flag") == ANCHOR;
            int state = anchor ? CERTIFIED : NONE;
            String img = anchor ? text(me, "user_logo") : "";
            all.add(id, obj("img_info", obj("img", img, "state", state), "icon_info", obj("img", img, "state", state)));
        }
        return all.getAsJsonObject(id);
    }

    /** AuthAnchorResp. */
    private static Object identifyInfo(Req req) {
        return identity(req, req.me());
    }

    /** A certification picture (34 the real photo, 35 the head photo) goes under review. */
    private static Object identify(Req req, String which) {
        JsonObject me = req.me();
        String img = req.need("img");
        JsonObject item = identity(req, me).getAsJsonObject(which);
        if (number(item, "state") != CERTIFIED) {
            item.addProperty("img", img);
            item.addProperty("state", REVIEW);
        }
        return null;
    }

    /** 35: the new avatar; for a user being certified, also the head photo under review. */
    private static Object changeLogo(Req req) {
        req.me().addProperty("user_logo", req.need("img"));
        return identify(req, "icon_info");
    }

    private static Object changeNickname(Req req) {
        String name = req.need("nickname").trim();
        if (name.isEmpty()) throw new Fail("NICKNAME_EMPTY");
        req.me().addProperty("user_name", name);
        return null;
    }

    /** Birthday in epoch seconds, in the past. */
    private static Object changeBirthday(Req req) {
        long birthday = (long) req.number("birthday", 0);
        if (birthday == 0 || birthday > Store.now()) throw new Fail("BIRTHDAY_INVALID");
        req.me().addProperty("user_birthday", String.valueOf(birthday));
        return null;
    }

    /** Sex 1 man or 2 woman, chosen once (while it is 3, not chosen). */
    private static Object changeSex(Req req) {
        JsonObject me = req.me();
        int sex = req.integer("sex", 0);
        if (sex != 1 && sex != 2) throw new Fail("SEX_INVALID");
        if (number(me, "user_sex") != 3) throw new Fail("SEX_ALREADY_SET");
        me.addProperty("user_sex", sex);
        return null;
    }

    private static Object changeDescribe(Req req) {
        req.me().addProperty("user_describe", req.need("describe"));
        return null;
    }

    private static Object setCountry(Req req) {
        String code = req.need("country");
        if (req.store.find("countries", "code", code) == null) throw new Fail("COUNTRY_INVALID");
        req.me().addProperty("user_country", code);
        return null;
    }

    /** ReportReasonResp. */
    private static Object complaintConfig(Req req) {
        return obj("complaintlist", req.store.array("complaint_reasons"));
    }

    /** ReportRqst: the reason must be one of the list; the picture is optional. */
    private static Object complaint(Req req) {
        JsonObject me = req.me();
        String target = text(target(req), "user_id");
        String type = req.need("complaint_type");
        if (req.store.find("complaint_reasons", "id", type) == null) throw new Fail("COMPLAINT_TYPE_INVALID");
        req.store.array("reports").add(obj("user_id", text(me, "user_id"), "target_id", target,
                "complaint_type", Integer.parseInt(type), "pic", req.str("pic"), "time", Store.now()));
        return null;
    }

    private static Object feedback(Req req) {
        JsonObject me = req.me();
        req.store.array("feedbacks").add(obj("user_id", text(me, "user_id"), "content", req.need("content"),
                "time", Store.now()));
        return null;
    }

    /** UserBusyRqst: flag 1 do not disturb (state 2), 0 back to online (state 1). */
    private static Object notDisturb(Req req) {
        int flag = req.integer("flag", -1);
        if (flag != 0 && flag != 1) throw new Fail("FLAG_INVALID");
        req.me().addProperty("state", flag == 1 ? 2 : 1);
        return null;
    }

    /** LogRecordRqst: the URL of an uploaded log zip. */
    private static Object logRecord(Req req) {
        JsonObject me = req.me();
        req.store.array("log_records").add(obj("user_id", text(me, "user_id"), "file_name", req.need("file_name"),
                "time", Store.now()));
        return null;
    }

    /** ChangePriceRqst -> ConsumeResp: an anchor's call price, PRICE_MIN to PRICE_MAX. */
    private static Object changePrice(Req req) {
        JsonObject me = req.me();
        if (number(me, "user_flag") != ANCHOR) throw new Fail("ERROR_NOT_VJ");
        int price;
        try {
            price = Integer.parseInt(req.need("price").trim());
        } catch (NumberFormatException e) {
            throw new Fail("PRICE_INVALID");
        }
        if (price < PRICE_MIN || price > PRICE_MAX) throw new Fail("PRICE_OUT_OF_RANGE");
        me.addProperty("price", price);
        me.addProperty("user_gold", price);
        return obj("price", String.valueOf(price), "coupon", String.valueOf(number(me, "coupon")));
    }

    private static JsonArray list(JsonObject user, String name) {
        if (!user.has(name)) user.add(name, new JsonArray());
        return user.getAsJsonArray(name);
    }

    /** MaterialRqst -> MaterialItem: a picture (and for videos the video) already uploaded. */
    private static Object addMaterial(Req req, String name) {
        JsonObject me = req.me();
        JsonObject item = obj("id", req.store.nextId(), "img", req.need("img"), "state", 3);
        if (name.equals("video_list")) item.addProperty("video", req.need("video"));
        list(me, name).add(item);
        return item;
    }

    private static Object deleteMaterial(Req req, String name) {
        JsonArray items = list(req.me(), name);
        String id = req.need("id");
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(text(items.get(i).getAsJsonObject(), "id"))) {
                items.remove(i);
                return null;
            }
        }
        throw new Fail("MATERIAL_NOT_EXIST");
    }

    /** MaterialResp. */
    private static Object materials(Req req, String name) {
        return obj("list", list(req.me(), name));
    }

    /** The gift log summed by gift (received or sent by me), as GiftItems with num and dates. */
    private static Map<String, JsonObject> gifts(Req req, boolean received) {
        String myId = text(req.me(), "user_id");
        Map<String, JsonObject> byGift = new LinkedHashMap<>();
        for (JsonElement e : req.store.array("gift_log")) {
            JsonObject g = e.getAsJsonObject();
            if (!myId.equals(text(g, received ? "to_id" : "from_id"))) continue;
            JsonObject gift = req.store.find("gifts", "gift_id", text(g, "gift_id"));
            if (gift == null) continue;
            JsonObject item = byGift.get(text(g, "gift_id"));
            if (item == null) {
                item = obj("gift_id", text(gift, "gift_id"), "name", text(gift, "name"),
                        "english_name", text(gift, "english_name"), "icon", text(gift, "icon"),
                        "gold", text(gift, "gold"), "num", "0",
                        "begin_time", text(g, "time"), "end_time", text(g, "time"));
                byGift.put(text(g, "gift_id"), item);
            }
            item.addProperty("num", String.valueOf(number(item, "num") + Math.max(1, number(g, "num"))));
            if (number(g, "time") < number(item, "begin_time")) item.addProperty("begin_time", text(g, "time"));
            if (number(g, "time") > number(item, "end_time")) item.addProperty("end_time", text(g, "time"));
        }
        return byGift;
    }

    /** ComeInResp: the gifts I received, their number and their worth in coins. */
    private static Object comeIn(Req req) {
        long total = 0, coin = 0;
        JsonArray list = new JsonArray();
        for (JsonObject item : gifts(req, true).values()) {
            total += number(item, "num");
            coin += number(item, "num") * number(item, "gold");
            list.add(item);
        }
        return obj("coin", String.valueOf(coin), "total_num", String.valueOf(total), "list", list);
    }

    /** GiftCollectResp: 66 the gifts I received, 67 those I sent; paged as the user lists. */
    private static Object giftLog(Req req, boolean received) {
        int page = Math.max(0, req.integer("page", 0));
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonObject item : gifts(req, received).values()) {
            if (i >= page * PAGE_SIZE && i < (page + 1) * PAGE_SIZE) list.add(item);
            i++;
        }
        return obj("page", page + 1, "giftData", list);
    }

    private static Reply page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
