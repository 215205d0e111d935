/*
 * Stand-in for the login SDK's own servers (th.zenbeno, the paths of raw/setupurl under /sdk/):
 * account login, register and forgot password, guest and social login, the login-type check
 * with its notice, the notice page, the phone OTP check, account binding, and the invite-friends
 * calls. SDK accounts live in the state's object "accounts" (account id, the app's "account", to
 * its record); settings, notices and invite rewards in "login_sdk"; invites in "invites"; the
 * mails of forgot password in the list "outbox".
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import static stub.server.Store.obj;
import static stub.server.Store.text;

public class LoginSdkCodes {
    /** secret_key of raw/setupurl: the SKey of the replies is MD5(MD5(key|userid|timeline)). */
    static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /** The key the SDK signs its OTP check with, and the one its binding request carries (as MD5). */
    static final String APP_KEY = "YOUR_APP_KEY";
    static final String SDK_SECRET_KEY = "YOUR_SDK_SECRET_KEY";
    static final String OK = "101";

    static void register(BackendServer s) {
        s.route("/sdk/login", LoginSdkCodes::login);
        s.route("/sdk/register", LoginSdkCodes::register);
        s.route("/sdk/forgot", LoginSdkCodes::forgot);
        s.route("/sdk/check_login", LoginSdkCodes::checkLogin);
        s.route("/sdk/notice", LoginSdkCodes::notice);
        s.route("/sdk/otp", LoginSdkCodes::otp);
        s.route("/sdk/verified", LoginSdkCodes::verified);
        s.route("/sdk/invite/friend_amount", LoginSdkCodes::friendAmount);
        s.route("/sdk/invite/send", LoginSdkCodes::sendInvite);
        s.route("/sdk/invite/get_reward", LoginSdkCodes::getReward);
        s.route("/sdk/invite/gift_reward", LoginSdkCodes::giftReward);
    }

    // ------------------------------------------------------------------ accounts

    /**
     * {type, username, passwd (MD5), imei, game_id}: an account login; type "gu" is the guest
     * login of the device (imei), and a login with a token is a social one ("fb@", "gg@", "tw@"
     * ids; the token is not checked here), which makes its account on first use.
     */
    private static Object login(Req req) {
        Store store = req.store;
        String type = p(req, "type");
        if (type.equals("gu")) {
            String imei = p(req, "imei");
            if (imei.isEmpty()) return refuse("103", "This device has no id.");
            String id = find(store, "imei", imei, "gu");
            if (id == null) id = create(store, obj("type", "gu", "imei", imei, "user_name", "Guest"));
            return success(id, "Guest login success");
        }
        String username = p(req, "username");
        if (!p(req, "token").isEmpty()) {
            String id = find(store, "username", username, null);
            if (id == null) {
                id = create(store, obj("type", type, "username", username, "email", p(req, "email"),
                        "user_name", p(req, "name"), "user_logo", p(req, "image")));
            }
            return success(id, "Login success");
        }
        if (username.isEmpty() || p(req, "passwd").isEmpty()) return refuse("103", "ID and password are required.");
        String id = find(store, "username", username, null);
        if (id == null || !text(account(store, id), "passwd").equals(p(req, "passwd"))) {
            return refuse("102", "Invalid ID or password.");
        }
        return success(id, "Login success");
    }

    /** {type, username, passwd, confirm_passwd (MD5), email, imei, game_id}: a new account. */
    private static Object register(Req req) {
        Store store = req.store;
        String username = p(req, "username");
        if (username.isEmpty() || p(req, "passwd").isEmpty()) return refuse("103", "ID and password are required.");
        if (!p(req, "passwd").equals(p(req, "confirm_passwd"))) return refuse("105", "The passwords do not match.");
        if (find(store, "username", username, null) != null) return refuse("104", "This ID is already used.");
        String id = create(store, obj("type", p(req, "type"), "username", username, "passwd", p(req, "passwd"),
                "email", p(req, "email"), "imei", p(req, "imei"), "user_name", username));
        return success(id, "Register success");
    }

    /** {username, email}: a new password, mailed (to the outbox) when the email is the account's. */
    private static Object forgot(Req req) {
        Store store = req.store;
        String id = find(store, "username", p(req, "username"), null);
        String email = p(req, "email");
        if (id == null || email.isEmpty() || !text(account(store, id), "email").equalsIgnoreCase(email)) {
            return refuse("106", "The ID and the email do not match.");
        }
        String password = Store.newToken().substring(0, 8);
        account(store, id).addProperty("passwd", md5(password));
        store.array("outbox").add(obj("to", email, "subject", "Your new password",
                "text", "Your new password for " + p(req, "username") + " is " + password));
        return obj("code", OK, "message", "A new password has been sent to " + email + ".");
    }

    /**
     * {username, uid, passwd, confirm_passwd, email, imei, skey}: binds an account without a
     * password (a guest or social one) to an ID and password; code "1101" with the signed SKey.
     */
    private static Object verified(Req req) {
        Store store = req.store;
        if (!p(req, "skey").equals(md5(SDK_SECRET_KEY))) return refuse("1102", "Invalid key.");
        String uid = p(req, "uid");
        JsonObject acc = account(store, uid);
        if (acc == null) return refuse("1103", "Unknown account.");
        if (!text(acc, "passwd").isEmpty()) return refuse("1104", "This account is already bound.");
        String username = p(req, "username");
        if (username.isEmpty() || p(req, "passwd").isEmpty()) return refuse("103", "ID and password are required.");
        if (!p(req, "passwd").equals(p(req, "confirm_passwd"))) return refuse("105", "The passwords do not match.");
        if (find(store, "username", username, null) != null) return refuse("104", "This ID is already used.");
        acc.addProperty("username", username);
        acc.addProperty("passwd", p(req, "passwd"));
        if (!p(req, "email").isEmpty()) acc.addProperty("email", p(req, "email"));
        if (text(acc, "type").equals("gu")) acc.addProperty("user_name", username);
        JsonObject r = success(uid, "Binding success");
        r.addProperty("code", "1101");
        return r;
    }

    // ------------------------------------------------------------------ login-type check, notice, OTP

    /** GET: the login systems open ("101" and their codes), and whether a notice is up. */
    private static Object checkLogin(Req req) {
        JsonObject sdk = req.store.object("login_sdk");
        boolean notice = sdk.has("notices") && sdk.getAsJsonArray("notices").size() > 0;
        return obj("code", OK, "message", text(sdk, "open_types"), "enable_notice", notice,
                "notice_url", notice ? req.server.baseUrl() + "sdk/notice" : "");
    }

    /** The notice page: the notices of the state. */
    private static Object notice(Req req) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (JsonElement e : req.store.object("login_sdk").getAsJsonArray("notices")) {
            html.append("<h3>").append(escape(text(e.getAsJsonObject(), "title"))).append("</h3><p>")
                    .append(escape(text(e.getAsJsonObject(), "text"))).append("</p>");
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    /**
     * GET cmd=check, version, acc_code, phone_number, platform, chksum: "9999" when the phone is
     * the account's; the first checked phone of an account becomes its phone.
     */
    private static Object otp(Req req) {
        String version = p(req, "version"), acc = p(req, "acc_code"), phone = p(req, "phone_number"), platform = p(req, "platform");
        if (!p(req, "cmd").equals("check") || !p(req, "chksum").equals(md5("check" + version + acc + phone + platform + APP_KEY))) {
            return refuse("2", "Checksum error.");
        }
        JsonObject account = account(req.store, acc);
        if (account == null) return refuse("3", "Unknown account.");
        if (phone.isEmpty()) return refuse("4", "No phone number.");
        if (text(account, "phone").isEmpty()) account.addProperty("phone", phone);
        return text(account, "phone").equals(phone) ? obj("code", "9999", "message", "Phone verified.")
                : refuse("1", "The phone number is not the account's.");
    }

    // ------------------------------------------------------------------ invite friends

    /** {app_id, user_id, country, user_facebook_id}: friends invited so far, share texts, rewards given. */
    private static Object friendAmount(Req req) {
        JsonObject inv = invites(req);
        if (inv == null) return obj("code", "201", "message", "No app or user.");
        inv.addProperty("user_facebook_id", p(req, "user_facebook_id"));
        JsonObject share = req.store.object("login_sdk").getAsJsonObject("invite");
        return obj("code", "000", "friend_list", inv.get("friends"), "text", text(share, "text"),
                "facebook_link", text(share, "facebook_link"), "invite_message", text(share, "invite_message"),
                "gift_list", inv.get("claimed"), "count", inv.getAsJsonArray("friends").size());
    }

    /** {friend_invite: [{friend_id}], app_id, user_id, country, user_facebook_id}: records the invited friends. */
    private static Object sendInvite(Req req) {
        JsonObject inv = invites(req);
        if (inv == null) return obj("code", "201", "message", "No app or user.");
        JsonArray friends = inv.getAsJsonArray("friends");
        String list = p(req, "friend_invite");
        JsonArray sent = list.isEmpty() ? new JsonArray() : JsonParser.parseString(list).getAsJsonArray();
        if (sent.size() == 0) return obj("code", "202", "message", "No friend chosen.");
        for (JsonElement e : sent) {
            JsonPrimitive name = new JsonPrimitive(text(e.getAsJsonObject(), "friend_id"));
            if (!friends.contains(name)) friends.add(name);
        }
        return obj("code", "000", "count", friends.size());
    }

    /**
     * {app_id, user_id, country, user_facebook_id, token, gift_rate}: gives the reward of a tier
     * once its number of friends is reached ("000" with the items), "210" when already given.
     */
    private static Object getReward(Req req) {
        JsonObject inv = invites(req);
        if (inv == null) return obj("code", "201", "message", "No app or user.");
        int count = inv.getAsJsonArray("friends").size();
        String rate = p(req, "gift_rate");
        JsonObject rewards = req.store.object("login_sdk").getAsJsonObject("invite_rewards");
        if (!rewards.has("gift_" + rate)) return obj("code", "204", "message", "No such reward.");
        if (count < Integer.parseInt(rate)) return obj("code", "203", "message", "Invite " + rate + " friends first.");
        JsonArray claimed = inv.getAsJsonArray("claimed");
        JsonPrimitive tier = new JsonPrimitive("gift_" + rate);
        if (claimed.contains(tier)) return obj("code", "210", "count", count, "gift_list", claimed);
        claimed.add(tier);
        return obj("code", "000", "count", count, "gift_list", claimed, "item_detail", rewards);
    }

    /** {app_id, user_id, country}: the items of every reward tier. */
    private static Object giftReward(Req req) {
        return obj("code", "000", "item_detail", req.store.object("login_sdk").getAsJsonObject("invite_rewards"));
    }

    /** The invites of (app_id, user_id): {friends: [names], claimed: [tiers]}, or null without both. */
    private static JsonObject invites(Req req) {
        String app = p(req, "app_id"), user = p(req, "user_id");
        if (app.isEmpty() || user.isEmpty()) return null;
        JsonObject all = req.store.object("invites");
        String key = app + "|" + user;
        if (!all.has(key)) all.add(key, obj("friends", new JsonArray(), "claimed", new JsonArray()));
        return all.getAsJsonObject(key);
    }

    // ------------------------------------------------------------------ helpers

    private static String p(Req req, String name) {
        String v = req.param(name);
        return v == null ? "" : v.trim();
    }

    static JsonObject account(Store store, String id) {
        JsonObject all = store.object("accounts");
        return id == null || !all.has(id) ? null : all.getAsJsonObject(id);
    }

    /** The id of the account whose field is that value (and of that type, when given), or null. */
    static String find(Store store, String field, String value, String type) {
        if (value.isEmpty()) return null;
        for (Map.Entry<String, JsonElement> e : store.object("accounts").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            if (text(a, field).equalsIgnoreCase(value) && (type == null || text(a, "type").equals(type))) return e.getKey();
        }
        return null;
    }

    private static String create(Store store, JsonObject record) {
        JsonObject all = store.object("accounts");
        String id = "acc" + (200001 + all.size());
        if (text(record, "user_name").equals("Guest")) record.addProperty("user_name", "Guest" + id.substring(3));
        all.add(id, record);
        return id;
    }

    private static JsonObject success(String userId, String message) {
        String timeline = String.valueOf(Store.now());
        return obj("code", OK, "message", message, "userid", userId, "timeline", timeline,
                "SKey", md5(md5(SECRET_KEY + "|" + userId + "|" + timeline)));
    }

    private static JsonObject refuse(String code, String message) {
        return obj("code", code, "message", message);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
