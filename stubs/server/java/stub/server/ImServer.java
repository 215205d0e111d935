/*
 * Stand-in for the RongCloud IM server (see BackendServer), which cannot be had here: the IM part
 * that the io.rong client stand-in talks to, POST <base>im/<op> with a JSON body and a JSON reply
 * ({"error": "<RongIMClient.ErrorCode name>"} on failure). The state lives in the store's object
 * "im", so a reset clears it:
 *   sessions {session: user id}, current {user id: its live session}, last_id,
 *   messages [every message as sent: id, type, target, sender, object_name, flag, content, sent_time],
 *   inbox {user id: [messages waiting for that user's poll, target as the user sees it]},
 *   conversations {user id: {"TYPE:target": {type, target, sender, unread, received_time, latest}}},
 *   cleared {user id: {"TYPE:target": last message id cleared}}, rooms {room: [user ids]},
 *   settings {user id: {key: value}}.
 * A message's flag is its @MessageTag flag: bit 1 keeps it in the conversations and the history,
 * bit 2 counts it unread; a status message (neither) reaches only a user connected at the time.
 *
 * Other areas and tests send through the static methods (sendPrivate, sendToRoom, sendThrough,
 * sendUi); they are delivered like a message a client sent.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stub.server.Store.obj;
import static stub.server.Store.text;

public class ImServer {
    public static final String THROUGH = "TM:SY:Message";
    public static final String UI = "TM:PU:Message";
    public static final int STATUS = 16;
    public static final int COUNTED = 3;

    static void register(BackendServer s) {
        s.route("/im/*", ImServer::serve);
    }

    private static Object serve(Req req) {
        Store store = req.store;
        String op = req.path.substring("/im/".length());
        JsonObject im = store.object("im");
        try {
            if (op.equals("connect")) {
                JsonObject user = store.userByToken(req.param("token"));
                if (user == null) return error("TOKEN_INCORRECT");
                String userId = text(user, "user_id");
                String session = Store.newToken();
                object(im, "sessions").addProperty(session, userId);
                object(im, "current").addProperty(userId, session);
                return obj("session", session, "user_id", userId);
            }
            String session = req.param("session");
            String me = text(object(im, "sessions"), session);
            if (me.isEmpty()) return error("NOT_CONNECTED");
            if (!session.equals(text(object(im, "current"), me))) return error("KICKED_OFFLINE");
            String type = req.param("type");
            String target = req.param("target");
            String key = type + ":" + target;
            JsonObject conversation = object(object(im, "conversations"), me).getAsJsonObject(key);
            switch (op) {
                // Messages reach a client only when it polls here with the last id it holds: older
                // ones are dropped from its inbox and the rest are returned. The RongCloud server
                // instead pushes messages to a connected client over its long connection.
                case "poll": {
                    long after = Long.parseLong(req.param("after"));
                    JsonArray inbox = array(object(im, "inbox"), me);
                    for (Iterator<JsonElement> it = inbox.iterator(); it.hasNext(); ) {
                        if (it.next().getAsJsonObject().get("id").getAsLong() <= after) it.remove();
                    }
                    return obj("messages", inbox);
                }
                case "send": {
                    int flag = Integer.parseInt(req.param("flag"));
                    String objectName = req.param("object_name");
                    String content = req.param("content");
                    if (target == null || objectName == null || content == null) return error("PARAMETER_ERROR");
                    JsonObject m;
                    if (type.equals("PRIVATE")) {
                        m = deliverPrivate(store, me, target, objectName, flag, content);
                    } else if (type.equals("CHATROOM")) {
                        if (!array(object(im, "rooms"), target).contains(new JsonPrimitive(me))) {
                            return error("NOT_IN_CHATROOM");
                        }
                        m = deliverToRoom(store, me, target, objectName, flag, content);
                    } else {
                        return error("PARAMETER_ERROR");
                    }
                    return obj("message", m);
                }
                case "conversations": {
                    List<JsonObject> list = new ArrayList<>();
                    for (Map.Entry<String, JsonElement> e : object(object(im, "conversations"), me).entrySet()) {
                        list.add(e.getValue().getAsJsonObject());
                    }
                    list.sort((a, b) -> Long.compare(b.get("received_time").getAsLong(), a.get("received_time").getAsLong()));
                    JsonArray out = new JsonArray();
                    for (JsonObject c : list) out.add(c);
                    return obj("conversations", out);
                }
                case "history": {
                    int count = Integer.parseInt(req.param("count"));
                    long cleared = Store.number(object(object(im, "cleared"), me), key);
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonElement e : array(im, "messages")) {
                        JsonObject m = e.getAsJsonObject();
                        if (m.get("id").getAsLong() <= cleared || (m.get("flag").getAsInt() & 1) == 0
                                || !type.equals(text(m, "type"))) continue;
                        String sender = text(m, "sender");
                        String to = text(m, "target");
                        boolean mine = type.equals("PRIVATE")
                                ? sender.equals(me) && to.equals(target) || sender.equals(target) && to.equals(me)
                                : to.equals(target);
                        if (mine) found.add(seenBy(m, type.equals("PRIVATE") ? target : to));
                    }
                    JsonArray out = new JsonArray();
                    for (JsonObject m : found.subList(Math.max(0, found.size() - Math.max(count, 0)), found.size())) {
                        out.add(m);
                    }
                    return obj("messages", out);
                }
                case "read":
                    if (conversation != null) conversation.addProperty("unread", 0);
                    return obj();
                case "remove":
                    object(object(im, "conversations"), me).remove(key);
                    return obj();
                case "clear":
                    object(object(im, "cleared"), me).addProperty(key, im.has("last_id") ? im.get("last_id").getAsLong() : 0);
                    if (conversation != null) conversation.remove("latest");
                    return obj();
                case "join": {
                    String room = req.param("room");
                    JsonArray members = array(object(im, "rooms"), room);
                    if (!members.contains(new JsonPrimitive(me))) members.add(me);
                    int count = Integer.parseInt(req.param("count"));
                    List<JsonObject> recent = new ArrayList<>();
                    for (JsonElement e : array(im, "messages")) {
                        JsonObject m = e.getAsJsonObject();
                        if ("CHATROOM".equals(text(m, "type")) && room.equals(text(m, "target"))
                                && (m.get("flag").getAsInt() & 1) != 0) recent.add(seenBy(m, room));
                    }
                    JsonArray out = new JsonArray();
                    for (JsonObject m : recent.subList(Math.max(0, recent.size() - Math.max(count, 0)), recent.size())) {
                        out.add(m);
                    }
                    return obj("messages", out);
                }
                case "quit":
                    array(object(im, "rooms"), req.param("room")).remove(new JsonPrimitive(me));
                    return obj();
                case "setting": {
                    JsonObject settings = object(object(im, "settings"), me);
                    if (req.param("value") == null) settings.remove(req.param("key"));
                    else settings.addProperty(req.param("key"), req.param("value"));
                    return obj();
                }
                case "disconnect":
                    object(im, "sessions").remove(session);
                    object(im, "current").remove(me);
                    return obj();
                default:
                    return error("PARAMETER_ERROR");
            }
        } catch (NumberFormatException | NullPointerException e) {
            return error("PARAMETER_ERROR");
        }
    }

    /** A private message from one user to another, as if `from` had sent it from the app. */
    public static JsonObject sendPrivate(Store store, String from, String to, String objectName, int flag, String content) {
        synchronized (store) {
            return deliverPrivate(store, from, to, objectName, flag, content);
        }
    }

    /** A message to every member of a chat room but the sender. */
    public static JsonObject sendToRoom(Store store, String from, String room, String objectName, int flag, String content) {
        synchronized (store) {
            return deliverToRoom(store, from, room, objectName, flag, content);
        }
    }

    /** A through-message (CommonThroughMessage, "TM:SY:Message"): {"type": type, "content": content}. */
    public static JsonObject sendThrough(Store store, String from, String to, int type, String content) {
        return sendPrivate(store, from, to, THROUGH, STATUS, obj("type", type, "content", content).toString());
    }

    /** A kept, counted notice (CommonUiMessage, "TM:PU:Message"): {"type": type, "content": content}. */
    public static JsonObject sendUi(Store store, String from, String to, int type, String content) {
        return sendPrivate(store, from, to, UI, COUNTED, obj("type", type, "content", content).toString());
    }

    /** A user's conversations by "TYPE:target" (type, target, sender, unread, received_time, latest). */
    public static JsonObject conversations(Store store, String userId) {
        synchronized (store) {
            return object(object(store.object("im"), "conversations"), userId).deepCopy();
        }
    }

    private static JsonObject deliverPrivate(Store store, String from, String to, String objectName, int flag, String content) {
        JsonObject im = store.object("im");
        JsonObject m = keep(im, "PRIVATE", from, to, objectName, flag, content);
        deliver(im, to, seenBy(m, from), flag);
        if ((flag & 1) != 0) {
            note(im, from, seenBy(m, to), false);
            note(im, to, seenBy(m, from), (flag & 2) != 0);
        }
        return m;
    }

    private static JsonObject deliverToRoom(Store store, String from, String room, String objectName, int flag, String content) {
        JsonObject im = store.object("im");
        JsonObject m = keep(im, "CHATROOM", from, room, objectName, flag, content);
        for (JsonElement member : array(object(im, "rooms"), room).deepCopy()) {
            if (!member.getAsString().equals(from)) deliver(im, member.getAsString(), seenBy(m, room), flag);
        }
        return m;
    }

    private static JsonObject keep(JsonObject im, String type, String from, String target, String objectName, int flag,
                                   String content) {
        long id = (im.has("last_id") ? im.get("last_id").getAsLong() : 0) + 1;
        im.addProperty("last_id", id);
        JsonObject m = obj("id", id, "type", type, "target", target, "sender", from, "object_name", objectName,
                "flag", flag, "content", content, "sent_time", System.currentTimeMillis());
        array(im, "messages").add(m);
        return m;
    }

    /** A status message goes only to a user connected now; the others wait in the inbox. */
    private static void deliver(JsonObject im, String userId, JsonObject m, int flag) {
        if ((flag & 1) == 0 && !object(im, "current").has(userId)) return;
        array(object(im, "inbox"), userId).add(m);
    }

    /** The message with the target its receiver (or sender) sees: the other side. */
    private static JsonObject seenBy(JsonObject m, String otherSide) {
        JsonObject copy = m.deepCopy();
        copy.addProperty("target", otherSide);
        copy.addProperty("received_time", System.currentTimeMillis());
        return copy;
    }

    private static void note(JsonObject im, String owner, JsonObject m, boolean unread) {
        JsonObject list = object(object(im, "conversations"), owner);
        String key = text(m, "type") + ":" + text(m, "target");
        JsonObject c = list.getAsJsonObject(key);
        int count = c == null ? 0 : c.get("unread").getAsInt();
        list.add(key, obj("type", text(m, "type"), "target", text(m, "target"), "sender", text(m, "sender"),
                "unread", unread ? count + 1 : count, "received_time", m.get("received_time").getAsLong(),
                "latest", obj("object_name", text(m, "object_name"), "content", text(m, "content"))));
    }

    private static JsonObject error(String code) {
        return obj("error", code);
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonObject());
        return parent.getAsJsonObject(name);
    }

    private static JsonArray array(JsonObject parent, String name) {
        if (!parent.has(name)) parent.add(name, new JsonArray());
        return parent.getAsJsonArray(name);
    }
}
