/*
 * Stand-in for the app's backend (see BackendServer): the state, in memory, seeded from
 * stubs/server/seed.json (on the test class path as stub/server/seed.json). Every area keeps its
 * data here: the seed's lists and objects under their names in `root`, users as JSON records.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static final Gson GSON = new Gson();
    /** Fields of a user record that only the server sees. */
    private static final String[] PRIVATE = {"account", "token", "user_uid", "follows", "price", "coupon",
            "time", "vip_end_time", "language", "lock_type", "lock_until", "devices"};

    private final String seedText;
    /** Everything the seed holds, then what the handlers add (users, lists, config). */
    public JsonObject root;
    /** Uploaded files by path (without the leading "/"). */
    public final Map<String, Reply> files = new HashMap<>();
    /** What the server check (/ma/checkma) answers: "online" or anything else, and its message. */
    public String serverStatus;
    public String serverMessage;
    private long lastId;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            seedText = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stub/server/seed.json not on the class path", e);
        }
    }

    /** Back to the seed; "{base}" in the seed becomes the server's base URL. */
    void reset(String baseUrl) {
        root = JsonParser.parseString(seedText.replace("{base}", baseUrl)).getAsJsonObject();
        files.clear();
        serverStatus = "online";
        serverMessage = "";
        lastId = 0;
        for (JsonElement u : array("users")) {
            lastId = Math.max(lastId, u.getAsJsonObject().get("user_id").getAsLong());
        }
    }

    /** A fresh numeric id, above every seeded user id. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The list of that name in the state (made empty when missing). */
    public JsonArray array(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The object of that name in the state (made empty when missing). */
    public JsonObject object(String name) {
        if (!root.has(name)) root.add(name, new JsonObject());
        return root.getAsJsonObject(name);
    }

    // ------------------------------------------------------------------ users

    public JsonObject user(String userId) {
        return find("users", "user_id", userId);
    }

    public JsonObject userByUid(String uid) {
        return find("users", "user_uid", uid);
    }

    public JsonObject userByAccount(String account) {
        return find("users", "account", account);
    }

    public JsonObject userByToken(String token) {
        return find("users", "token", token);
    }

    /** The first object of the list whose field equals the value (as text), or null. */
    public JsonObject find(String list, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : array(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    /** Ids of the users this user follows (a list of user ids in the record, "follows"). */
    public JsonArray follows(JsonObject user) {
        if (!user.has("follows")) user.add("follows", new JsonArray());
        return user.getAsJsonArray("follows");
    }

    public boolean isFollowing(JsonObject user, String targetId) {
        return user != null && follows(user).contains(new com.google.gson.JsonPrimitive(targetId));
    }

    public int fansCount(String userId) {
        int n = 0;
        for (JsonElement e : array("users")) {
            if (isFollowing(e.getAsJsonObject(), userId)) n++;
        }
        return n;
    }

    /** Whole years since the stored birthday (epoch seconds, as the app sends it); 0 when unset. */
    public static int age(JsonObject user) {
        String b = text(user, "user_birthday");
        if (b.isEmpty()) return 0;
        ZoneId zone = ZoneId.systemDefault();
        int born = ZonedDateTime.ofInstant(Instant.ofEpochSecond((long) Double.parseDouble(b)), zone).getYear();
        return Math.max(0, ZonedDateTime.now(zone).getYear() - born);
    }

    /** The VIP part of a user (VipInfo: user_vip, end_time, privileges of that level). */
    public JsonObject vipInfo(JsonObject user) {
        int level = user.has("user_vip") ? user.get("user_vip").getAsInt() : 0;
        JsonArray privileges = new JsonArray();
        for (JsonElement e : array("vip_config")) {
            if (e.getAsJsonObject().get("vip_id").getAsInt() == level) {
                privileges = e.getAsJsonObject().getAsJsonArray("privileges").deepCopy();
            }
        }
        return obj("user_vip", level, "end_time", text(user, "vip_end_time"), "privileges", privileges);
    }

    /**
     * A user as the app's UserInfoResp reads it, seen by `viewer` (may be null): the record less
     * its private fields, with age, follow counts, VIP info and the viewer's follow and price.
     */
    public JsonObject userInfo(JsonObject user, JsonObject viewer) {
        JsonObject r = user.deepCopy();
        for (String k : PRIVATE) r.remove(k);
        String id = text(user, "user_id");
        String age = String.valueOf(age(user));
        r.addProperty("age", age);
        r.addProperty("user_age", age);
        r.addProperty("app_flag", "pp");
        r.addProperty("target_is_vj", user.get("user_flag").getAsInt() >= 1 ? 1 : 0);
        r.addProperty("follow_num", String.valueOf(follows(user).size()));
        r.addProperty("fans_num", String.valueOf(fansCount(id)));
        r.add("user_vip_info", vipInfo(user));
        r.addProperty("is_follow", isFollowing(viewer, id) ? 1 : 0);
        if (viewer != null) {
            r.addProperty("mine_is_vj", viewer.get("user_flag").getAsInt() >= 1 ? 1 : 0);
            r.addProperty("mine_price", viewer.has("price") ? viewer.get("price").getAsInt() : 0);
        }
        return r;
    }

    // ------------------------------------------------------------------ JSON helpers

    /** {"k1": v1, "k2": v2, ...}; values go through Gson (JSON elements stay as they are). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** A field as text, "" when missing or null. */
    public static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A numeric field, 0 when missing. */
    public static long number(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (long) e.getAsDouble();
    }
}
