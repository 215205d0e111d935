/*
 * Stand-in for the app's backend (see BackendServer): home and discovery. Gateway codes 1 (the
 * feed by style, paged), 14 (banners), 18 (user search); raw paths: the web and game pages the
 * app opens (banner links, the game lobby), plain HTML.
 *
 * Live rooms are read from the store's array "lives": {live_id, room_id, user_id, state (1 while
 * live), is_lock}; whoever opens a room (code 100) adds it there, its end sets state 0.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stub.server.Store.number;
import static stub.server.Store.obj;
import static stub.server.Store.text;

final class HomeCodes {
    /** The app stops paging when a page holds fewer than this. */
    static final int PAGE_SIZE = 10;

    private HomeCodes() {
    }

    static void register(BackendServer s) {
        s.code(1, HomeCodes::feed);
        s.code(14, HomeCodes::banners);
        s.code(18, HomeCodes::search);
        s.route("/web/*", HomeCodes::page);
        s.route("/game/*", HomeCodes::page);
    }

    /**
     * HomeDataRqst(style, page) -> HomeDataResp: style 1 and 4 the hosts (anchors), 2 and 5 the
     * rooms live now, 3 the users the asker follows; `page` in the reply is the next page to ask.
     */
    private static Object feed(Req req) {
        JsonObject me = req.me();
        Store store = req.store;
        int style = req.integer("style", 1);
        int page = Math.max(0, req.integer("page", 0));
        List<JsonObject> all = new ArrayList<>();
        switch (style) {
            case 1:
            case 4:
                for (JsonElement e : store.array("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (number(u, "user_flag") >= 1 && !text(u, "user_id").equals(text(me, "user_id"))) {
                        all.add(item(u, null));
                    }
                }
                break;
            case 2:
            case 5:
                for (JsonElement e : store.array("lives")) {
                    JsonObject live = e.getAsJsonObject();
                    JsonObject u = store.user(text(live, "user_id"));
                    if (number(live, "state") == 1 && u != null) all.add(item(u, live));
                }
                break;
            case 3:
                for (JsonElement e : store.follows(me)) {
                    JsonObject u = store.user(e.getAsString());
                    if (u != null) all.add(item(u, null));
                }
                break;
            default:
                throw new Fail("STYLE_INVALID");
        }
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) list.add(all.get(i));
        return obj("page", page + 1, "list", list, "user_vip_info", store.vipInfo(me));
    }

    /** A feed card (HomeDtaItem); `live` is the user's room for the live styles. */
    private static JsonObject item(JsonObject u, JsonObject live) {
        JsonObject o = obj("user_id", text(u, "user_id"), "user_name", text(u, "user_name"),
                "user_logo", text(u, "user_logo"), "user_describe", text(u, "user_describe"),
                "user_country", text(u, "user_country"), "user_vip", number(u, "user_vip"),
                "user_gold", number(u, "price"), "rating_star", u.has("rating_star") ? u.get("rating_star").getAsDouble() : 0,
                "state", number(u, "state"), "is_lock", 0);
        if (live != null) {
            o.addProperty("live_id", text(live, "live_id"));
            o.addProperty("room_id", text(live, "room_id"));
            o.addProperty("is_lock", number(live, "is_lock"));
        }
        return o;
    }

    /** PlatFromAndLanguage -> BannerResp. */
    private static Object banners(Req req) {
        return obj("list", req.store.array("banners"));
    }

    /** SearchRqst(search, page) -> UserListResp: users whose name holds the word, or with that id. */
    private static Object search(Req req) {
        JsonObject me = req.me();
        String word = req.need("search").trim().toLowerCase(Locale.ROOT);
        int page = Math.max(0, req.integer("page", 0));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : req.store.array("users")) {
            JsonObject u = e.getAsJsonObject();
            String id = text(u, "user_id");
            if (id.equals(text(me, "user_id"))) continue;
            if (id.equals(word) || text(u, "user_name").toLowerCase(Locale.ROOT).contains(word)) {
                found.add(obj("user_id", id, "user_name", text(u, "user_name"), "user_logo", text(u, "user_logo"),
                        "user_vip", number(u, "user_vip"), "user_sex", number(u, "user_sex"),
                        "user_age", String.valueOf(Store.age(u)), "user_describe", text(u, "user_describe")));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) list.add(found.get(i));
        return obj("page", page + 1, "list", list);
    }

    /** A page the app shows in its web view; the game lobby links to a game and can close itself. */
    private static Object page(Req req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replaceAll("\\.html?$", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(name).append("</title></head><body><h1>").append(name).append("</h1>");
        if (req.path.startsWith("/game/")) {
            html.append("<p><a href=\"play?game=1\">Play</a></p>")
                    .append("<button onclick=\"android.closeGame()\">Close</button>");
        }
        html.append("</body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
