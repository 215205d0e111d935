/*
 * Plain stand-in for the Agora RTC engine (native, not served, no media server here). It renders
 * nothing: the views it makes are plain SurfaceViews. Joining a channel goes to the stand-in
 * server's "rtc" part (POST <base>rtc/join|members|leave, JSON, base URL from the system property
 * "takeme.server"), which checks the channel key the backend issued; while joined, a background
 * thread polls the channel's members and reports each other user who joins (onUserJoined) or
 * leaves (onUserOffline). Errors: 101 no server, 109 key refused.
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RtcEngine {
    public static final int ERR_NO_SERVER = 101;
    public static final int ERR_INVALID_KEY = 109;
    private static final long POLL_INTERVAL_MS = 200;

    private final IRtcEngineEventHandler handler;
    private volatile Thread poller;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /**
     * The view renders nothing, unlike Agora's renderer view, which shows the video set up on it.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * This call and the media calls below only return 0: nothing is captured, muted, switched or
     * sent, unlike Agora.
     */
    public int enableVideo() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int joinChannel(final String token, final String channelName, final int uid) {
        leaveChannel();
        final String base = System.getProperty("takeme.server");
        Thread t = new Thread(() -> {
            Thread self = Thread.currentThread();
            try {
                JSONObject reply = call(base, "join", new JSONObject().put("channel", channelName).put("uid", uid).put("token", token));
                if (reply.has("error")) {
                    handler.onError(ERR_INVALID_KEY);
                    return;
                }
                // The uid is reported as it was passed, so 0 stays 0, unlike Agora, where uid 0
                // makes the server assign one and this callback reports it.
                handler.onJoinChannelSuccess(channelName, uid, 0);
                long start = System.currentTimeMillis();
                Set<Integer> known = new HashSet<>();
                while (poller == self) {
                    JSONArray members = call(base, "members", new JSONObject().put("channel", channelName)).getJSONArray("members");
                    Set<Integer> now = new HashSet<>();
                    for (int i = 0; i < members.length(); i++) {
                        if (members.getInt(i) != uid) now.add(members.getInt(i));
                    }
                    if (poller != self) break;
                    for (Integer u : now) {
                        if (!known.contains(u)) handler.onUserJoined(u, (int) (System.currentTimeMillis() - start));
                    }
                    for (Integer u : known) {
                        if (!now.contains(u)) handler.onUserOffline(u, 0);
                    }
                    known = now;
                    Thread.sleep(POLL_INTERVAL_MS);
                }
                call(base, "leave", new JSONObject().put("channel", channelName).put("uid", uid));
            } catch (InterruptedException e) {
                // left the channel
            } catch (Exception e) {
                if (poller == self) handler.onError(ERR_NO_SERVER);
            }
        }, "rtc-channel");
        t.setDaemon(true);
        poller = t;
        t.start();
        return 0;
    }

    public int leaveChannel() {
        poller = null;
        return 0;
    }

    /**
     * This does nothing, unlike Agora's destroy, which releases the engine.
     */
    public static void destroy() {
    }

    private static JSONObject call(String base, String op, JSONObject body) throws Exception {
        if (base == null) throw new IllegalStateException("no takeme.server");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "rtc/" + op).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            c.disconnect();
        }
    }
}
