/*
 * Helpers for the money tests that put the app into a signed-in state without the login screen and
 * let a test act as another user's app. signedInAs resets the server and grants permissions before
 * as sets matching tokens on the server and in User. signOut ends the IM session so a later
 * sign-in connects again, and send posts a raw gateway request and hands back the full reply.
 */
package com.ixlevex.takemeapp.money;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.testsupport.Backend;
import com.ixlevex.takemeapp.testsupport.Device;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import io.rong.imlib.RongIMClient;
import stub.server.BackendServer;
import stub.server.Store;

/** The signed-in state the money tests start from. */
final class Money {
    private Money() {
    }

    /** Resets the stand-in server and signs in as a user of its seed, as a previous sign-in would have. */
    static BackendServer signedInAs(String userId) {
        // Reset first, so the token that as writes lands on the fresh user record.
        BackendServer server = Backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        as(server, userId);
        return server;
    }

    /** The app's sign-in state of this user (its IM token included). */
    static void as(BackendServer server, String userId) {
        // The token is "token" plus the id, e.g. token100004. It goes to both the store and User,
        // so the app's requests carry the token the server holds.
        server.store().user(userId).addProperty("token", "token" + userId);
        User.setUser_id(userId);
        User.setUser_uid(Store.text(server.store().user(userId), "user_uid"));
        User.setToken("token" + userId);
    }

    /** Leaves the IM as leaving the app would, so that the next sign-in connects anew. */
    static void signOut(Device device) throws Exception {
        RongManager.instance.logout();
        // Returns only after the IM client reports no current user.
        device.until(() -> RongIMClient.getInstance().getCurrentUserId() == null).run(200);
    }

    /** What another user's app sends: a gateway request as that user; returns the reply's envelope. */
    static JsonObject send(BackendServer server, String userId, int code, Object... keyValues) throws Exception {
        // keyValues are alternating keys and values, as Store.obj takes them; user_id is added
        // afterwards and replaces any user_id passed in.
        JsonObject data = Store.obj(keyValues);
        data.addProperty("user_id", userId);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "router/gateway").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("proc_id=" + code + "&data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        // Unlike the live tests' gateway, this always returns the whole envelope, so callers read
        // ret and data themselves.
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }
}
