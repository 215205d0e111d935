/*
 * Stand-in for the app's backend (see BackendServer): the global ranks. Gateway code 47: RankRqst
 * as the app fills it, `rank` the list (1 the hosts by the gifts they received, 2 the users by the
 * gifts they gave) and `type` the period (1 today, 2 the last 7 days, 3 the last 30 days), paged.
 * The values are summed from the store's list "gift_log" ({from_id, to_id, gift_id, num, time}
 * for each gift sent, appended by whoever records a gift) at the gift's price in coupons.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.Store.number;
import static stub.server.Store.obj;
import static stub.server.Store.text;

final class RankCodes {
    /** The app shows the first three above the list and stops paging below 17 rows. */
    static final int PAGE_SIZE = 20;

    private RankCodes() {
    }

    static void register(BackendServer s) {
        s.code(47, RankCodes::rank);
    }

    private static Object rank(Req req) {
        JsonObject me = req.me();
        int list = req.integer("rank", 1);
        if (list != 1 && list != 2) throw new Fail("RANK_INVALID");
        long now = Store.now();
        int period = req.integer("type", 1);
        long since = period == 1 ? now - now % 86400 : period == 2 ? now - 7 * 86400 : period == 3 ? now - 30 * 86400 : -1;
        if (since < 0) throw new Fail("TYPE_INVALID");
        Map<String, Long> totals = new LinkedHashMap<>();
        for (JsonElement e : req.store.array("gift_log")) {
            JsonObject g = e.getAsJsonObject();
            if (number(g, "time") < since) continue;
            JsonObject gift = req.store.find("gifts", "gift_id", text(g, "gift_id"));
            long value = number(g, "num") * (gift != null ? number(gift, "gold")
                    : number(req.store.object("order_config").getAsJsonObject("take_gift"), "price"));
            String who = text(g, list == 1 ? "to_id" : "from_id");
            totals.put(who, totals.getOrDefault(who, 0L) + value);
        }
        List<Map.Entry<String, Long>> order = new ArrayList<>(totals.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int page = Math.max(0, req.integer("page", 0));
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(order.size(), (page + 1) * PAGE_SIZE); i++) {
            JsonObject u = req.store.user(order.get(i).getKey());
            if (u == null) continue;
            out.add(obj("id", String.valueOf(i + 1), "total", String.valueOf(order.get(i).getValue()),
                    "user_id", text(u, "user_id"), "user_name", text(u, "user_name"), "user_logo", text(u, "user_logo"),
                    "user_birthday", text(u, "user_birthday"), "user_describe", text(u, "user_describe"),
                    "user_sex", number(u, "user_sex"), "state", live(req.store, text(u, "user_id")) ? 1 : 0,
                    "user_vip", number(u, "user_vip")));
        }
        return obj("list", out, "is_auth", number(me, "user_flag") == 2 ? 1 : 0, "page", page + 1);
    }

    private static boolean live(Store store, String userId) {
        for (JsonElement e : store.array("lives")) {
            JsonObject l = e.getAsJsonObject();
            if (text(l, "user_id").equals(userId) && number(l, "state") == 1) return true;
        }
        return false;
    }
}
