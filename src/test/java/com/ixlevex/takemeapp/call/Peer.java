/*
 * Plays a second seed user over HTTP against the same server the app uses. signIn posts code 52 to
 * the gateway and keeps the id, uid and token it gets back, and request sends further gateway
 * codes with that identity added. connectIm opens an IM session whose id poll and sendText both
 * need. poll appends new messages to received and moves a cursor forward, while through and texts
 * only read received, so a test calls poll before reading them. Every request goes through post,
 * which turns any IO failure into an IllegalStateException.
 */
package com.ixlevex.takemeapp.call;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlevex.takemeapp.gl.data.User;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The other side of a call or a chat in a test: a seed user who signs in (code 52) and speaks to
 * the stand-in server over HTTP as that user's own phone would (gateway codes, IM).
 */
final class Peer {
    /**
     * These three fields come from the sign-in reply's data object and never change after
     * construction.
     */
    final String userId;
    final String userUid;
    final String token;
    /**
     * Null until connectIm runs; before that, poll and sendText send the text null as the session.
     */
    private String session;
    /**
     * The highest message id seen so far; poll asks only for messages after it, so each message
     * arrives once.
     */
    private long after;
    /**
     * Every message polled so far, in order; the list is never cleared.
     */
    private final List<JsonObject> received = new ArrayList<>();

    /**
     * Throws if the reply lacks any of the three fields.
     */
    private Peer(JsonObject login) {
        userId = login.get("user_id").getAsString();
        userUid = login.get("user_uid").getAsString();
        token = login.get("token").getAsString();
    }

    /** Signs in with the seed's login-SDK account of a user ("acc" + user id). */
    static Peer signIn(String userId) {
        return new Peer(gateway(52, data("account", "acc" + userId)).getAsJsonObject("data"));
    }

    /** Makes the app's own session this user, as the sign-in screen leaves it. */
    Peer useInApp() {
        // Writes the app's shared User session, so the app's own requests run as this user.
        User.setUser_uid(userUid);
        User.setUser_id(userId);
        User.setToken(token);
        return this;
    }

    /** A gateway request as this user; the whole envelope. */
    JsonObject request(int code, Object... kv) {
        JsonObject d = data(kv);
        // Added after the caller's pairs, so they replace any user_id or user_uid passed in kv.
        d.addProperty("user_id", userId);
        d.addProperty("user_uid", userUid);
        // Returns the whole reply envelope, not just its data object.
        return gateway(code, d);
    }

    Peer connectIm() {
        session = post("im/connect", "application/json", data("token", token).toString()).get("session").getAsString();
        return this;
    }

    /** Fetches the IM messages that reached this user since the last poll. */
    Peer poll() {
        JsonArray messages = post("im/poll", "application/json", data("session", session, "after", after).toString())
                .getAsJsonArray("messages");
        for (int i = 0; i < messages.size(); i++) {
            JsonObject m = messages.get(i).getAsJsonObject();
            // Math.max keeps the cursor from moving back when messages arrive out of id order.
            after = Math.max(after, m.get("id").getAsLong());
            received.add(m);
        }
        return this;
    }

    /** The contents of the through-messages of this type received so far, oldest first. */
    List<JsonObject> through(int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : received) {
            if (!"TM:SY:Message".equals(m.get("object_name").getAsString())) continue;
            // The content is JSON whose own content field is a JSON string, so it is parsed twice;
            // a type 1 message, for example, yields the object holding action and call_id.
            JsonObject c = JsonParser.parseString(m.get("content").getAsString()).getAsJsonObject();
            if (c.get("type").getAsInt() == type) out.add(JsonParser.parseString(c.get("content").getAsString()).getAsJsonObject());
        }
        return out;
    }

    /** The texts received so far, one after the other. */
    String texts() {
        StringBuilder out = new StringBuilder();
        for (JsonObject m : received) {
            // Only RC:TxtMsg messages count, and their texts are joined with no separator.
            if ("RC:TxtMsg".equals(m.get("object_name").getAsString())) {
                out.append(JsonParser.parseString(m.get("content").getAsString()).getAsJsonObject().get("content").getAsString());
            }
        }
        return out.toString();
    }

    void sendText(String to, String text) {
        // The text is wrapped as a JSON object and then sent as a string field.
        post("im/send", "application/json", data("session", session, "type", "PRIVATE", "target", to,
                "object_name", "RC:TxtMsg", "flag", 3, "content", data("content", text).toString()).toString());
    }

    static JsonObject data(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys and values alternate, and a trailing key with no value is dropped. Every value is
        // stored as its String.valueOf text, so 1 becomes "1" and null becomes "null"; a key that
        // is not a String throws ClassCastException.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject gateway(int code, JsonObject data) {
        try {
            // The data JSON is URL-encoded as UTF-8 into the data field, alongside proc_id.
            return post("router/gateway", "application/x-www-form-urlencoded",
                    "proc_id=" + code + "&data=" + URLEncoder.encode(data.toString(), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject post(String path, String type, String body) {
        try {
            // The takeme.server property is the base and the path is appended as is, so the
            // property must end with a slash.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("takeme.server") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // A non-success HTTP status makes getInputStream throw, and that ends up as an
            // IllegalStateException.
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop.
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                // The reply must be a JSON object, or the parse fails.
                return JsonParser.parseString(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
