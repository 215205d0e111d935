/*
 * Stand-in for RongCloud IM's io.rong.imlib.RongIMClient (not served; its server can't be had).
 * It talks to the IM part of the project's stand-in server (stub.server.ImServer) at the base URL
 * in the system property "takeme.server": POST <base>im/<op> with a JSON body, JSON reply,
 * {"error": "<ErrorCode name>"} on failure. connect() trades the sign-in token for a session; a
 * background thread then polls "im/poll" and hands each message addressed to this user to the
 * receive listener on the main thread. Conversations, unread counts and chat-room membership are
 * kept by the server.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        NETWORK_UNAVAILABLE(1, "IM server unreachable"),
        NOT_CONNECTED(2, "not connected"),
        TOKEN_INCORRECT(3, "token incorrect"),
        KICKED_OFFLINE(4, "signed in on another device"),
        NOT_IN_CHATROOM(5, "not in the chat room"),
        PARAMETER_ERROR(6, "bad parameter");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE("network unavailable"),
            CONNECTED("connected"),
            CONNECTING("connecting"),
            DISCONNECTED("disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("signed in on another device"),
            TOKEN_INCORRECT("token incorrect");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public enum PushLanguage {
        EN_US, ZH_CN
    }

    /** Stand-in internals: lets the IMKit parts follow the messages sent and received. */
    public interface MessageObserver {
        void onAttached(Message message);

        void onSent(Message message);

        void onReceived(Message message);
    }

    private interface Reply<T> {
        T read(JSONObject reply) throws JSONException;
    }

    private static final class ImException extends Exception {
        final ErrorCode code;

        ImException(ErrorCode code) {
            super(code.getMessage());
            this.code = code;
        }
    }

    private static final long POLL_INTERVAL_MS = 200;
    private static final int MAX_POLL_FAILURES = 30;

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    private static final List<MessageObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-worker");
        t.setDaemon(true);
        return t;
    });
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private volatile Session session;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void addMessageObserver(MessageObserver observer) {
        OBSERVERS.add(observer);
    }

    public static void removeMessageObserver(MessageObserver observer) {
        OBSERVERS.remove(observer);
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        INSTANCE.endSession();
        final String base = System.getProperty("takeme.server");
        INSTANCE.changeStatus(null, ConnectionStatusListener.ConnectionStatus.CONNECTING);
        WORKER.execute(() -> {
            try {
                if (base == null) throw new ImException(ErrorCode.NETWORK_UNAVAILABLE);
                JSONObject reply = call(base, "connect", body("token", token));
                final Session s = INSTANCE.new Session(base, reply.getString("session"), reply.getString("user_id"));
                INSTANCE.session = s;
                Thread poller = new Thread(s, "rong-poll");
                poller.setDaemon(true);
                poller.start();
                post(() -> {
                    INSTANCE.changeStatus(s, ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    if (callback != null) callback.onSuccess(s.userId);
                });
            } catch (final ImException e) {
                post(() -> {
                    if (e.code == ErrorCode.TOKEN_INCORRECT) {
                        INSTANCE.changeStatus(null, ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                        if (callback != null) callback.onTokenIncorrect();
                    } else {
                        INSTANCE.changeStatus(null, ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                        if (callback != null) callback.onError(e.code);
                    }
                });
            } catch (JSONException e) {
                post(() -> {
                    if (callback != null) callback.onError(ErrorCode.UNKNOWN);
                });
            }
        });
        return INSTANCE;
    }

    public String getCurrentUserId() {
        Session s = session;
        return s == null ? null : s.userId;
    }

    public void disconnect() {
        Session s = session;
        endSession();
        if (s != null) {
            changeStatus(null, ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    public void logout() {
        // The same as disconnect in this stub, whereas the RongCloud client's logout also stops
        // push notifications for the user, which disconnect leaves on.
        disconnect();
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final Session s = session;
        message.setSenderUserId(s == null ? null : s.userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) callback.onAttached(message);
        for (MessageObserver o : OBSERVERS) o.onAttached(message);
        MessageContent content = message.getContent();
        if (s == null || !s.live || content == null || message.getObjectName() == null) {
            final ErrorCode code = s == null || !s.live ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR;
            runOnMain(() -> {
                if (callback != null) callback.onError(message, code);
            });
            return;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        final JSONObject body = body("session", s.id, "type", message.getConversationType().name(),
                "target", message.getTargetId(), "object_name", message.getObjectName(),
                "flag", tag == null ? MessageTag.NONE : tag.flag(),
                "content", new String(content.encode(), StandardCharsets.UTF_8),
                "push_content", pushContent, "push_data", pushData);
        WORKER.execute(() -> {
            try {
                JSONObject stored = call(s.base, "send", body).getJSONObject("message");
                message.setMessageId(stored.getInt("id"));
                message.setSentTime(stored.getLong("sent_time"));
                post(() -> {
                    for (MessageObserver o : OBSERVERS) o.onSent(message);
                    if (callback != null) callback.onSuccess(message);
                });
            } catch (final ImException e) {
                post(() -> {
                    if (callback != null) callback.onError(message, e.code);
                });
            } catch (JSONException e) {
                post(() -> {
                    if (callback != null) callback.onError(message, ErrorCode.UNKNOWN);
                });
            }
        });
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        request("conversations", body(), reply -> {
            List<Conversation> list = new ArrayList<>();
            JSONArray array = reply.getJSONArray("conversations");
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                JSONObject latest = c.optJSONObject("latest");
                list.add(new Conversation(Conversation.ConversationType.valueOf(c.getString("type")),
                        c.getString("target"), c.optString("sender", null),
                        latest == null ? null : decodeContent(latest.getString("object_name"), latest.getString("content")),
                        c.getInt("unread"), c.getLong("received_time")));
            }
            return list;
        }, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int count,
                                   ResultCallback<List<Message>> callback) {
        request("history", body("type", type.name(), "target", targetId, "count", count),
                reply -> decodeAll(reply.getJSONArray("messages"), getCurrentUserId()), callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        request("read", body("type", type.name(), "target", targetId), reply -> true, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        request("remove", body("type", type.name(), "target", targetId), reply -> true, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        request("clear", body("type", type.name(), "target", targetId), reply -> true, callback);
    }

    public void joinChatRoom(String roomId, int msgCount, OperationCallback callback) {
        final Session s = session;
        request("join", body("room", roomId, "count", msgCount), reply -> {
            final List<Message> recent = decodeAll(reply.getJSONArray("messages"), s.userId);
            post(() -> deliver(s, recent));
            return true;
        }, operation(callback));
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        request("quit", body("room", roomId), reply -> true, operation(callback));
    }

    public void setPushLanguage(PushLanguage language, OperationCallback callback) {
        request("setting", body("key", "push_language", "value", language.name()), reply -> true, operation(callback));
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        // Sends startTime and spanMinutes on without any check, whereas the RongCloud client
        // expects an HH:MM:SS start and a span between 0 and 1440 minutes.
        request("setting", body("key", "quiet_hours", "value", startTime + "," + spanMinutes), reply -> true,
                operation(callback));
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        request("setting", body("key", "quiet_hours"), reply -> true, operation(callback));
    }

    private <T> void request(final String op, final JSONObject body, final Reply<T> reader, final ResultCallback<T> callback) {
        final Session s = session;
        if (s == null || !s.live) {
            runOnMain(() -> {
                if (callback != null) callback.onError(ErrorCode.NOT_CONNECTED);
            });
            return;
        }
        WORKER.execute(() -> {
            try {
                body.put("session", s.id);
                final T value = reader.read(call(s.base, op, body));
                post(() -> {
                    if (callback != null) callback.onSuccess(value);
                });
            } catch (final ImException e) {
                post(() -> {
                    if (callback != null) callback.onError(e.code);
                });
            } catch (JSONException e) {
                post(() -> {
                    if (callback != null) callback.onError(ErrorCode.UNKNOWN);
                });
            }
        });
    }

    private static ResultCallback<Boolean> operation(final OperationCallback callback) {
        return new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        };
    }

    private void endSession() {
        final Session s = session;
        session = null;
        if (s != null && s.live) {
            s.live = false;
            WORKER.execute(() -> {
                try {
                    call(s.base, "disconnect", body("session", s.id));
                } catch (ImException ignored) {
                    // the server forgets the session anyway when another one starts
                }
            });
        }
    }

    /** Runs on the main thread; a status of a replaced session is dropped. */
    private void changeStatus(final Session from, final ConnectionStatusListener.ConnectionStatus status) {
        runOnMain(() -> {
            if (from != null && from != session) return;
            if (statusListener != null) statusListener.onChanged(status);
        });
    }

    private void deliver(Session from, List<Message> batch) {
        for (int i = 0; i < batch.size(); i++) {
            if (from != session || !from.live) return;
            Message message = batch.get(i);
            for (MessageObserver o : OBSERVERS) o.onReceived(message);
            if (receiveListener != null) receiveListener.onReceived(message, batch.size() - 1 - i);
        }
    }

    private final class Session implements Runnable {
        final String base;
        final String id;
        final String userId;
        volatile boolean live = true;
        private long after;

        Session(String base, String id, String userId) {
            this.base = base;
            this.id = id;
            this.userId = userId;
        }

        @Override
        public void run() {
            int failures = 0;
            while (live) {
                try {
                    JSONArray array = call(base, "poll", body("session", id, "after", after)).getJSONArray("messages");
                    if (failures > 0) {
                        failures = 0;
                        changeStatus(this, ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    }
                    for (int i = 0; i < array.length(); i++) {
                        after = Math.max(after, array.getJSONObject(i).getLong("id"));
                    }
                    final List<Message> batch = decodeAll(array, userId);
                    if (!batch.isEmpty()) {
                        post(() -> deliver(this, batch));
                    } else if (array.length() == 0) {
                        Thread.sleep(POLL_INTERVAL_MS);
                    }
                } catch (ImException e) {
                    if (e.code == ErrorCode.KICKED_OFFLINE || e.code == ErrorCode.NOT_CONNECTED) {
                        changeStatus(this, e.code == ErrorCode.KICKED_OFFLINE
                                ? ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT
                                : ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                        live = false;
                    } else if (++failures > MAX_POLL_FAILURES) {
                        changeStatus(this, ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                        live = false;
                    } else {
                        if (failures == 1) {
                            changeStatus(this, ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                        }
                        pause(1000);
                    }
                } catch (JSONException e) {
                    pause(1000);
                } catch (InterruptedException e) {
                    live = false;
                }
            }
        }

        private void pause(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                live = false;
            }
        }
    }

    private static List<Message> decodeAll(JSONArray array, String me) throws JSONException {
        List<Message> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject m = array.getJSONObject(i);
            String objectName = m.getString("object_name");
            MessageContent content = decodeContent(objectName, m.getString("content"));
            if (content == null) continue;
            Message message = Message.obtain(m.getString("target"),
                    Conversation.ConversationType.valueOf(m.getString("type")), content);
            message.setObjectName(objectName);
            message.setMessageId(m.getInt("id"));
            String sender = m.getString("sender");
            message.setSenderUserId(sender);
            message.setMessageDirection(sender.equals(me) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
            message.setSentTime(m.getLong("sent_time"));
            message.setReceivedTime(m.getLong("received_time"));
            list.add(message);
        }
        return list;
    }

    /** Rebuilds a content through its registered class; a type not registered here is skipped. */
    private static MessageContent decodeContent(String objectName, String encoded) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type == null) return null;
        try {
            return type.getConstructor(byte[].class).newInstance((Object) encoded.getBytes(StandardCharsets.UTF_8));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static JSONObject body(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static JSONObject call(String base, String op, JSONObject body) throws ImException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "im/" + op).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                for (int n; in != null && (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            } finally {
                if (in != null) in.close();
            }
            JSONObject reply = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            if (reply.has("error")) {
                ErrorCode code = ErrorCode.UNKNOWN;
                for (ErrorCode c : ErrorCode.values()) {
                    if (c.name().equals(reply.optString("error"))) code = c;
                }
                throw new ImException(code);
            }
            return reply;
        } catch (IOException | JSONException e) {
            throw new ImException(ErrorCode.NETWORK_UNAVAILABLE);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
