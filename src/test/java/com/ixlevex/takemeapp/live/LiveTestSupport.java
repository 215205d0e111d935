/*
 * Shared setup for the live tests. home puts the app into the state a finished sign-in leaves,
 * with a fresh token written both to the user's record in the store and to the app's User. gateway
 * plays a second device by posting a form request straight to the backend's router/gateway and
 * unwrapping a successful reply's data. texts searches a view tree for TextViews by their text,
 * which the tests use to find rows, labels and chat lines.
 */
package com.ixlevex.takemeapp.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlevex.takemeapp.gl.activity.HomeActivity;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.data.VipInfo;
import com.ixlevex.takemeapp.testsupport.Device;
import com.ixlevex.util.JsonUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import stub.server.BackendServer;
import stub.server.Store;

/**
 * What the live tests share: the app started at home as a signed-in user, another user's device
 * talking to the gateway, and finding texts on screen.
 */
final class LiveTestSupport {
    private LiveTestSupport() {
    }

    /** Starts the app at home as the sign-in of `userId` left it (what the login screen stores). */
    static HomeActivity home(Device device, BackendServer server, String userId) throws Exception {
        // Granted before launch so the home screen and the broadcaster open without asking; the
        // list covers camera, mic, phone state, location and storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject u = server.store().user(userId);
        // A new token on every call, put on the store's user and in User alike, so the app's
        // requests carry the token the server holds for this user.
        String token = Store.newToken();
        u.addProperty("token", token);
        User.setUser_id(userId);
        User.setUser_uid(u.get("user_uid").getAsString());
        User.setToken(token);
        User.setNickName(u.get("user_name").getAsString());
        User.setIcon(u.get("user_logo").getAsString());
        User.setVipInfo(JsonUtil.toBean(server.store().vipInfo(u).toString(), VipInfo.class));
        User.setUserCoupon(u.get("coupon").getAsString());
        // Launched only after every User field is set; the method returns once the IM client
        // reports this user as its current one.
        HomeActivity home = (HomeActivity) device.launch(HomeActivity.class).top();
        device.until(() -> userId.equals(RongIMClient.getInstance().getCurrentUserId()));
        return home;
    }

    /** A request of another user's device: the reply's data, or the whole reply on an error. */
    static JsonObject gateway(BackendServer server, String userId, int code, JsonObject data) throws Exception {
        // Writes user_id into the caller's object, so any JsonObject passed here is changed.
        data.addProperty("user_id", userId);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "router/gateway").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The JSON goes URL-encoded as one form field, e.g. proc_id=100&data=%7B...%7D.
        String form = "proc_id=" + code + "&data=" + URLEncoder.encode(data.toString(), "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            // read returns -1 at the end of the body, which stops the loop.
            for (int n; (n = in.read(b)) > 0; ) bytes.write(b, 0, n);
        }
        JsonObject reply = JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        // A ret of 1001 with object data yields only the data. Any other reply, such as one with
        // ret 1005, comes back whole so the caller can read ret.
        return reply.get("ret").getAsInt() == 1001 && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : reply;
    }

    /** The TextViews under `root` whose text contains `text`. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // Depth-first with the parent before its children, so matches come in tree order; a leaf
        // that is not a TextView adds nothing.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) found.addAll(texts(g.getChildAt(i), text));
        }
        return found;
    }
}
