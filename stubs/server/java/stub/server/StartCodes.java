/*
 * Stand-in for the app's backend (see BackendServer): the start and login path. Gateway codes 3
 * (update and server URLs), 71 (install/open record), 44 (start page), 107 (login page report), 52
 * (login by the login SDK's account id), 86 (app config), 43 (language), 5 (user info for IM), 89
 * (sex and age), 103 (heartbeat); raw paths: the server check, the upload and the files it serves.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

import static stub.server.Store.number;
import static stub.server.Store.obj;
import static stub.server.Store.text;

final class StartCodes {
    private StartCodes() {
    }

    static void register(BackendServer s) {
        s.code(3, StartCodes::update);
        s.code(71, StartCodes::recordUser);
        s.code(44, StartCodes::startPage);
        s.code(107, StartCodes::enterLogin);
        s.code(52, StartCodes::login);
        s.code(86, StartCodes::appConfig);
        s.code(43, StartCodes::setLanguage);
        s.code(5, StartCodes::userInfo);
        s.code(89, StartCodes::setBaseInfo);
        s.code(103, StartCodes::heartBeat);
        s.route("/ma/checkma", StartCodes::checkServer);
        s.route("/upload/uploadProcess.php", StartCodes::upload);
        s.route("/upload/files/*", StartCodes::file);
        s.route("/seed/*", StartCodes::seedImage);
    }

    /** UpdateResp: the latest version, and this server as the base for every later request. */
    private static Object update(Req req) {
        String base = req.server.baseUrl();
        return obj("clientIp", req.remoteIp, "code", "0",
                "data", req.store.object("update"),
                "url", obj("server_url", base, "sh_server_url", base, "socket_url", "", "sh_socket_url", ""));
    }

    /** RecordUserRqst: an install (new_app 1) or a day's first open (new_open_app 1). */
    private static Object recordUser(Req req) {
        req.store.array("open_records").add(obj("user_id", req.str("user_id"),
                "new_app", req.integer("new_app", 0), "new_open_app", req.integer("new_open_app", 0),
                "time", Store.now()));
        return null;
    }

    /** StartPageResp. */
    private static Object startPage(Req req) {
        return obj("list", req.store.array("start_page"));
    }

    /** EnterLoginRqst: the login page was opened on this device. */
    private static Object enterLogin(Req req) {
        String device = req.need("device_id");
        JsonObject devices = req.store.object("devices");
        JsonObject d = devices.has(device) ? devices.getAsJsonObject(device) : obj("first_seen", Store.now(), "visits", 0);
        d.addProperty("last_seen", Store.now());
        d.addProperty("visits", number(d, "visits") + 1);
        devices.add(device, d);
        return null;
    }

    /**
     * LoginRqst -> LoginResp: the app user of the login SDK's account id (made from the seed's
     * "new_user" on the first login), with a new token. A locked account answers 9999.
     */
    private static Object login(Req req) {
        Store store = req.store;
        String account = req.need("account");
        JsonObject u = store.userByAccount(account);
        if (u == null) {
            u = store.object("new_user").deepCopy();
            String id = store.nextId();
            JsonObject acc = store.object("accounts").getAsJsonObject(account);
            u.addProperty("user_id", id);
            u.addProperty("user_uid", Store.newToken().substring(0, 16));
            u.addProperty("account", account);
            u.addProperty("user_name", acc != null && acc.has("user_name") ? text(acc, "user_name") : "User" + id);
            u.addProperty("user_logo", acc != null && acc.has("user_logo") ? text(acc, "user_logo")
                    : req.server.baseUrl() + "seed/avatar" + id + ".png");
            store.array("users").add(u);
        }
        if (number(u, "lock_until") > Store.now()) {
            throw new Fail(Fail.LOCK, "ERROR_ACCOUNT_LOCKED").at(number(u, "lock_until"), (int) number(u, "lock_type"));
        }
        String country = req.str("country");
        if (text(u, "user_country").isEmpty() && country != null) {
            if (store.find("countries", "code", country) != null) u.addProperty("user_country", country);
        }
        u.addProperty("token", Store.newToken());
        u.addProperty("is_active", "1");
        u.addProperty("active_time", Store.now());
        return obj("user_name", text(u, "user_name"), "token", text(u, "token"), "user_uid", text(u, "user_uid"),
                "user_id", text(u, "user_id"), "user_logo", text(u, "user_logo"), "user_phone", text(u, "user_phone"));
    }

    /** AppConfigResp: VIP levels, gift types, order and rank settings, the asking user. */
    private static Object appConfig(Req req) {
        JsonObject me = req.me();
        Store store = req.store;
        return obj("vip", store.array("vip_config"), "gift_type", store.array("gift_titles"),
                "order", store.object("order_config"), "rank", store.object("rank_config"),
                "user_info", store.userInfo(me, me), "vip_help", text(store.object("app"), "vip_help"));
    }

    /** SetLanguageRqst: 1 Thai, 2 English, 3 Chinese, 4 Japanese, 5 Bahasa. */
    private static Object setLanguage(Req req) {
        JsonObject me = req.me();
        int lang = req.integer("lang", 0);
        if (lang < 1 || lang > 5) throw new Fail("LANG_INVALID");
        me.addProperty("language", lang);
        return null;
    }

    /** UserInfoRqst -> UserInfoResp of target_user_id, as the asker sees it. */
    private static Object userInfo(Req req) {
        JsonObject target = req.store.user(req.need("target_user_id"));
        if (target == null) throw new Fail("ERROR_USER_NOT_EXIST");
        return req.store.userInfo(target, req.meOrNull());
    }

    /** BaseUserInfoRqst: sex (1 man, 2 woman) and birthday (epoch seconds). */
    private static Object setBaseInfo(Req req) {
        JsonObject me = req.me();
        int sex = req.integer("sex", 0);
        if (sex != 1 && sex != 2) throw new Fail("SEX_INVALID");
        long birthday = (long) req.number("birthday", 0);
        if (birthday == 0 || birthday > Store.now()) throw new Fail("BIRTHDAY_INVALID");
        me.addProperty("user_sex", sex);
        me.addProperty("user_birthday", String.valueOf(birthday));
        return null;
    }

    /** The app is open: the asking user's last active time. */
    private static Object heartBeat(Req req) {
        req.me().addProperty("active_time", Store.now());
        return null;
    }

    /** CheckServeResp (raw, no envelope): more_data.status "online" or the status a test set. */
    private static Object checkServer(Req req) {
        Store store = req.store;
        boolean online = "online".equals(store.serverStatus);
        return obj("code", online ? 0 : 1, "message", store.serverMessage, "more_data", obj("status", store.serverStatus));
    }

    /** Multipart fileToUpload (+ time, checksum): stores the file, UploadResp with its URL. */
    private static Object upload(Req req) {
        Req.Upload f = req.files.get("fileToUpload");
        if (f == null || f.bytes.length == 0) {
            return obj("ret_code", 0, "status", "fail", "image", "", "message", "no file");
        }
        String name = f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "upload/files/" + req.store.nextId() + "/" + name;
        req.store.files.put(path, new Reply(200, contentType(name), f.bytes));
        return obj("ret_code", 1, "status", "success", "image", req.server.baseUrl() + path, "message", "ok");
    }

    private static Object file(Req req) {
        Reply r = req.store.files.get(req.path.substring(1));
        return r != null ? r : Reply.notFound();
    }

    /** The seed's pictures (seed/<name>.png): a plain picture coloured by its name. */
    private static Object seedImage(Req req) throws IOException {
        if (!req.path.endsWith(".png")) return Reply.notFound();
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((req.path.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(28, 16, 40, 40);
        g.fillOval(16, 60, 64, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }
}
