/*
 * Stand-in for the app's backend (see BackendServer): the one-to-one video call. Gateway codes
 * 1001 (invite), 1002 (ring), 1003 (accept), 1006 (cancel, reject or end), 1007 (channel key),
 * 1008 (blur), 1013 (heartbeat, charging), 1014 (end summary), 87 (rating), 64 (call records);
 * raw paths: rtc/join|members|leave for the RTC engine stand-in, and the borrow host's
 * borrow/check_status and borrow/borrow.
 *
 * A call is kept in the store's object "calls" by call id: from, dest, channel, state (invited,
 * ringing, talking, ended), who pays (consumer_type 1 the caller, 2 the callee; 0 free) and the
 * price per minute, the channel's members and keys, the minutes charged, the rating. Each change
 * reaches the other side as an IM through-message (type 1 with the action: 1 invite, 3 accepted,
 * 4 refused or cancelled before the answer, 5 not answered in time, 6 ended; type 3 blur, type 4
 * time running out).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stub.server.Store.number;
import static stub.server.Store.obj;
import static stub.server.Store.text;

final class CallCodes {
    private static final int PAGE_SIZE = 20;
    /** HttpConstant.ERROR_VIDEO_CALL_END. */
    private static final int CALL_ENDED = 1008;

    private CallCodes() {
    }

    static void register(BackendServer s) {
        s.code(1001, CallCodes::invite);
        s.code(1002, CallCodes::ring);
        s.code(1003, CallCodes::accept);
        s.code(1006, CallCodes::end);
        s.code(1007, CallCodes::channelKey);
        s.code(1008, CallCodes::blur);
        s.code(1013, CallCodes::heartBeat);
        s.code(1014, CallCodes::endInfo);
        s.code(87, CallCodes::star);
        s.code(64, CallCodes::records);
        s.route("/rtc/*", CallCodes::rtc);
        s.route("/borrow/*", CallCodes::borrow);
    }

    /** InviteCallRqst (target_id, live_id) -> InviteCallResp; the callee gets action 1. */
    private static Object invite(Req req) {
        Store store = req.store;
        JsonObject me = req.me();
        JsonObject dest = store.user(req.need("target_id"));
        if (dest == null) throw new Fail("ERROR_USER_NOT_EXIST");
        String from = text(me, "user_id");
        String to = text(dest, "user_id");
        if (from.equals(to)) throw new Fail("TARGET_ID_INVALID");
        if (activeCall(store, to) != null) {
            throw new Fail("USER_BUSY");
        }
        boolean fromVj = isVj(me);
        boolean destVj = isVj(dest);
        int consumerType = !fromVj && destVj ? 1 : fromVj && !destVj ? 2 : 0;
        int price = consumerType == 1 ? (int) number(dest, "user_gold") : consumerType == 2 ? (int) number(me, "price") : 0;
        if (consumerType == 1 && minutesAffordable(me, price) < 1) {
            throw new Fail(Fail.COUPON_NOT_ENOUGH, "COUPON_NOT_ENOUGH");
        }
        String callId = store.nextId();
        String channel = "call_" + callId;
        JsonObject call = obj("call_id", callId, "from", from, "dest", to, "channel", channel, "state", "invited",
                "consumer_type", consumerType, "price", price, "live_id", text(req.data(), "live_id"),
                "invite_time", System.currentTimeMillis(), "minutes", 0, "cost", 0,
                "members", new JsonArray(), "keys", new JsonObject());
        call.getAsJsonArray("members").add(Integer.parseInt(from));
        store.object("calls").add(callId, call);
        boolean follow = store.isFollowing(dest, from);
        ImServer.sendThrough(store, from, to, 1, obj("action", 1, "price", price, "from_id", from, "dest_id", to,
                "consumer_type", consumerType, "from_is_vj", fromVj ? 1 : 0, "dest_is_vj", destVj ? 1 : 0,
                "from_user_vip", number(me, "user_vip"), "dest_user_vip", number(dest, "user_vip"),
                "call_id", callId, "is_follow", follow ? 1 : 0, "channel_name", channel,
                "from_user_icon", text(me, "user_logo"), "from_user_name", text(me, "user_name"),
                "solo_video_state", 1).toString());
        return obj("call_id", callId, "state", 0, "dest_is_vj", destVj ? 1 : 0, "is_follow", store.isFollowing(me, to) ? 1 : 0,
                "solo_video_state", 1, "consumer_type", consumerType, "dest_user_icon", text(dest, "user_logo"),
                "dest_user_name", text(dest, "user_name"), "dest_user_vip", number(dest, "user_vip"),
                "coin", text(me, "coupon"), "time", text(me, "time"), "from_is_vj", fromVj ? 1 : 0,
                "from_user_vip", number(me, "user_vip"), "channel_name", channel, "user_gold", price,
                "coupon", text(me, "coupon"));
    }

    /** The callee's phone rings. */
    private static Object ring(Req req) {
        JsonObject call = callOf(req, "dest");
        if ("invited".equals(text(call, "state"))) call.addProperty("state", "ringing");
        return null;
    }

    /** The callee answers: the call is on, its first minute charged; the caller gets action 3. */
    private static Object accept(Req req) {
        Store store = req.store;
        JsonObject call = callOf(req, "dest");
        String state = text(call, "state");
        if (!state.equals("invited") && !state.equals("ringing")) {
            throw new Fail(CALL_ENDED, "CALL_ENDED");
        }
        JsonObject payer = payer(store, call);
        if (payer != null && minutesAffordable(payer, (int) number(call, "price")) < 1) {
            throw new Fail(Fail.COUPON_NOT_ENOUGH, "COUPON_NOT_ENOUGH");
        }
        call.addProperty("state", "talking");
        call.addProperty("accept_time", System.currentTimeMillis());
        JsonArray members = call.getAsJsonArray("members");
        JsonPrimitive dest = new JsonPrimitive(Integer.parseInt(text(call, "dest")));
        if (!members.contains(dest)) members.add(dest);
        ImServer.sendThrough(store, text(call, "dest"), text(call, "from"), 1,
                obj("action", 3, "call_id", text(call, "call_id")).toString());
        charge(store, call);
        return null;
    }

    /**
     * CallOperateCommonRqst (call_id, end_type): before the answer the caller cancels (end_type 2
     * is the no-answer timeout) or the callee refuses; after it either side ends the call.
     */
    private static Object end(Req req) {
        Store store = req.store;
        JsonObject call = callOf(req, null);
        String state = text(call, "state");
        if (state.equals("ended")) return null;
        String me = text(req.me(), "user_id");
        String other = me.equals(text(call, "from")) ? text(call, "dest") : text(call, "from");
        int action;
        if (state.equals("talking")) {
            charge(store, call);
            if ("ended".equals(text(call, "state"))) return null;
            action = 6;
        } else {
            action = req.integer("end_type", 1) == 2 ? 5 : 4;
            call.addProperty(me.equals(text(call, "from")) ? "cancelled" : "refused", true);
        }
        finish(call, me, req.integer("end_type", 1));
        ImServer.sendThrough(store, me, other, 1, obj("action", action, "call_id", text(call, "call_id")).toString());
        return null;
    }

    /** ChannelKeyRqst (channel_name) -> ChannelKeyResp: a key for this user in this call's channel. */
    private static Object channelKey(Req req) {
        String me = text(req.me(), "user_id");
        String channel = req.need("channel_name");
        for (java.util.Map.Entry<String, JsonElement> e : req.store.object("calls").entrySet()) {
            JsonObject call = e.getValue().getAsJsonObject();
            if (channel.equals(text(call, "channel")) && !"ended".equals(text(call, "state"))
                    && (me.equals(text(call, "from")) || me.equals(text(call, "dest")))) {
                String key = Store.newToken();
                call.getAsJsonObject("keys").addProperty(me, key);
                return obj("data", key, "share_url", "", "share_switch", "0");
            }
        }
        throw new Fail("CHANNEL_NAME_INVALID");
    }

    /** BlurVideoRqst (call_id, toggle): the other side gets a type 3 message. */
    private static Object blur(Req req) {
        JsonObject call = callOf(req, null);
        String me = text(req.me(), "user_id");
        int toggle = req.integer("toggle", 0);
        if (toggle != 0 && toggle != 1) throw new Fail("TOGGLE_INVALID");
        String other = me.equals(text(call, "from")) ? text(call, "dest") : text(call, "from");
        ImServer.sendThrough(req.store, me, other, 3, obj("toggle", toggle).toString());
        return null;
    }

    /** The call goes on: every started minute is charged. */
    private static Object heartBeat(Req req) {
        JsonObject call = callOf(req, null);
        if (!"talking".equals(text(call, "state"))) throw new Fail(CALL_ENDED, "CALL_ENDED");
        charge(req.store, call);
        return null;
    }

    /** CallEndResp: talk seconds, coupons spent, the labels the rating may take. */
    private static Object endInfo(Req req) {
        JsonObject call = callOf(req, null);
        return obj("call_time", talkSeconds(call), "cost_money", String.valueOf(number(call, "cost")),
                "label_list", req.store.array("labels"));
    }

    /** ScoreVjRqst (call_id, target_id, star 1-5, label_id a JSON list): kept on the call. */
    private static Object star(Req req) {
        JsonObject call = callOf(req, null);
        int star = req.integer("star", 0);
        if (star < 1 || star > 5) throw new Fail("STAR_INVALID");
        if (!"ended".equals(text(call, "state")) || number(call, "accept_time") == 0) throw new Fail("CALL_ID_INVALID");
        String me = text(req.me(), "user_id");
        String target = req.need("target_id");
        String other = me.equals(text(call, "from")) ? text(call, "dest") : text(call, "from");
        if (!target.equals(other)) throw new Fail("TARGET_ID_INVALID");
        JsonObject rating = obj("user_id", me, "star", star, "label_id", text(req.data(), "label_id"));
        call.add("rating", rating);
        return null;
    }

    /** PageRqst (page) -> CallRecordResp: the asking user's ended calls, newest first. */
    private static Object records(Req req) {
        Store store = req.store;
        String me = text(req.me(), "user_id");
        int page = Math.max(req.integer("page", 1), 1);
        List<JsonObject> mine = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : store.object("calls").entrySet()) {
            JsonObject call = e.getValue().getAsJsonObject();
            if ("ended".equals(text(call, "state")) && (me.equals(text(call, "from")) || me.equals(text(call, "dest")))) {
                mine.add(0, call);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            JsonObject call = mine.get(i);
            boolean out = me.equals(text(call, "from"));
            JsonObject other = store.user(out ? text(call, "dest") : text(call, "from"));
            boolean talked = number(call, "accept_time") > 0;
            int type = talked ? (out ? 0 : 4) : call.has("refused") ? (out ? 6 : 2) : (out ? 1 : 5);
            long s = talkSeconds(call);
            list.add(obj("call_type", String.valueOf(type),
                    "content", talked ? String.format("%02d:%02d", s / 60, s % 60) : "",
                    "dateTime", String.valueOf(number(call, "invite_time") / 1000),
                    "user_id", text(other, "user_id"), "user_logo", text(other, "user_logo"),
                    "user_name", text(other, "user_name"), "user_vip", number(other, "user_vip"),
                    "state", talked ? 1 : 0));
        }
        return obj("page", page, "list", list);
    }

    /** The RTC engine stand-in: join (with the key of code 1007), members, leave. */
    private static Object rtc(Req req) {
        String op = req.path.substring("/rtc/".length());
        JsonObject call = null;
        for (java.util.Map.Entry<String, JsonElement> e : req.store.object("calls").entrySet()) {
            if (text(e.getValue().getAsJsonObject(), "channel").equals(req.param("channel"))) {
                call = e.getValue().getAsJsonObject();
            }
        }
        if (call == null) return obj("error", "NO_CHANNEL");
        JsonArray members = call.getAsJsonArray("members");
        String uid = req.param("uid");
        switch (op) {
            case "join":
                String key = text(call.getAsJsonObject("keys"), uid == null ? "" : uid);
                if (key.isEmpty() || !key.equals(req.param("token")) || "ended".equals(text(call, "state"))) {
                    return obj("error", "INVALID_KEY");
                }
                if (!members.contains(new JsonPrimitive(Integer.parseInt(uid)))) members.add(Integer.parseInt(uid));
                return obj("members", members);
            case "members":
                return obj("members", members);
            case "leave":
                members.remove(new JsonPrimitive(Integer.parseInt(uid)));
                return obj();
            default:
                return Reply.notFound();
        }
    }

    /**
     * The borrow host (raw JSON, no envelope): check_status (BorrowResp: borrow_status 1 may
     * borrow, 2 owes, 3 may not borrow) and borrow (the credit is added to the coupons and owed).
     */
    private static Object borrow(Req req) {
        JsonObject me = req.store.user(req.param("user_id"));
        if (me == null) return obj("ret_code", 0, "debug_msg", "user unknown");
        boolean owes = number(me, "debit") > 0;
        boolean anchor = isVj(me);
        int credit = 100;
        switch (req.path) {
            case "/borrow/check_status":
                return obj("ret_code", 1, "borrow_status", anchor ? 3 : owes ? 2 : 1,
                        "borrow_credit", String.valueOf(owes ? 0 : credit), "debit", String.valueOf(number(me, "debit")),
                        "borrow_message", owes ? "Repay the coupons you borrowed first" : "You may borrow " + credit + " coupons");
            case "/borrow/borrow":
                if (anchor || owes) {
                    return obj("ret_code", 0, "borrow_status", anchor ? 3 : 2, "debug_msg", "may not borrow");
                }
                me.addProperty("coupon", number(me, "coupon") + credit);
                me.addProperty("debit", credit);
                return obj("ret_code", 1, "borrow_status", 2, "order_id", req.store.nextId(),
                        "borrow_credit", String.valueOf(credit), "debit", String.valueOf(credit));
            default:
                return Reply.notFound();
        }
    }

    // ------------------------------------------------------------------ call state

    /** The call of `call_id`, which the asking user takes part in (as `role` when given). */
    private static JsonObject callOf(Req req, String role) {
        JsonObject call = req.store.object("calls").getAsJsonObject(req.need("call_id"));
        String me = text(req.me(), "user_id");
        if (call == null || !(role == null ? me.equals(text(call, "from")) || me.equals(text(call, "dest"))
                : me.equals(text(call, role)))) {
            throw new Fail("CALL_ID_INVALID");
        }
        return call;
    }

    private static JsonObject activeCall(Store store, String userId) {
        for (java.util.Map.Entry<String, JsonElement> e : store.object("calls").entrySet()) {
            JsonObject call = e.getValue().getAsJsonObject();
            if (!"ended".equals(text(call, "state"))
                    && (userId.equals(text(call, "from")) || userId.equals(text(call, "dest")))) return call;
        }
        return null;
    }

    private static boolean isVj(JsonObject user) {
        return number(user, "user_flag") >= 1;
    }

    private static JsonObject payer(Store store, JsonObject call) {
        long type = number(call, "consumer_type");
        return type == 1 ? store.user(text(call, "from")) : type == 2 ? store.user(text(call, "dest")) : null;
    }

    /** Minutes of call time plus the minutes the coupons buy at this price. */
    private static long minutesAffordable(JsonObject user, int price) {
        return number(user, "time") + (price > 0 ? number(user, "coupon") / price : 0);
    }

    private static long talkSeconds(JsonObject call) {
        long accept = number(call, "accept_time");
        if (accept == 0) return 0;
        long end = call.has("end_time") ? number(call, "end_time") : System.currentTimeMillis();
        return (end - accept) / 1000;
    }

    /**
     * Charges every started minute of talk not charged yet (call time first, then coupons at the
     * price, which the anchor earns); a payer who cannot pay ends the call. Then warns the payer
     * when one minute (time 120) or no minute (time 60, the last countdown) is left.
     */
    private static void charge(Store store, JsonObject call) {
        JsonObject payer = payer(store, call);
        if (payer == null) return;
        int price = (int) number(call, "price");
        long due = talkSeconds(call) / 60 + 1;
        String payerId = text(payer, "user_id");
        String anchorId = payerId.equals(text(call, "from")) ? text(call, "dest") : text(call, "from");
        JsonObject anchor = store.user(anchorId);
        while (number(call, "minutes") < due) {
            if (number(payer, "time") > 0) {
                payer.addProperty("time", number(payer, "time") - 1);
            } else if (number(payer, "coupon") >= price) {
                payer.addProperty("coupon", number(payer, "coupon") - price);
                call.addProperty("cost", number(call, "cost") + price);
                anchor.addProperty("income", number(anchor, "income") + price);
            } else {
                finish(call, "", 3);
                ImServer.sendThrough(store, anchorId, payerId, 1, obj("action", 6, "call_id", text(call, "call_id")).toString());
                ImServer.sendThrough(store, payerId, anchorId, 1, obj("action", 6, "call_id", text(call, "call_id")).toString());
                return;
            }
            call.addProperty("minutes", number(call, "minutes") + 1);
        }
        long left = minutesAffordable(payer, price);
        if (left < 2 && number(call, "warned") != left + 1) {
            call.addProperty("warned", left + 1);
            ImServer.sendThrough(store, anchorId, payerId, 4,
                    obj("time", left == 0 ? 60 : 120, "call_id", text(call, "call_id")).toString());
        }
    }

    private static void finish(JsonObject call, String by, int endType) {
        call.addProperty("state", "ended");
        call.addProperty("end_time", System.currentTimeMillis());
        call.addProperty("ended_by", by);
        call.addProperty("end_type", endType);
        call.add("members", new JsonArray());
    }
}
