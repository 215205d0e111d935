/*
 * Stand-in for the app's backend (see BackendServer): coupons, recharge and call time. Gateway
 * codes 57 (products and the user's coupons), 60 (a payment order for a price), 61 (the client's
 * result of a payment order: 0 failed, 1 paid), 59 (a store purchase to check: it must name a
 * payment order of the asker, not yet paid, whose price is that of the purchased product, and a
 * store order id not seen before; then the product's coupons are credited, and a VIP product
 * (type 1) gives a month of VIP level 1 or more), 12 (time packages and the user's coupons and
 * time), 13 (a time package bought with coupons); raw paths: the topup host's pre-topup notice
 * and its VIP help page.
 *
 * Payment orders are the store's list "recharges": {recharge_id, user_id, price, state (created,
 * failed, reported_paid, paid), product_id, tid}; pre-topup notices the list "pre_topups".
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.server.Store.number;
import static stub.server.Store.obj;
import static stub.server.Store.text;

final class MoneyCodes {
    private static final long VIP_MONTH = 30L * 86400;

    private MoneyCodes() {
    }

    static void register(BackendServer s) {
        s.code(57, MoneyCodes::products);
        s.code(60, MoneyCodes::startPay);
        s.code(61, MoneyCodes::payState);
        s.code(59, MoneyCodes::verify);
        s.code(12, MoneyCodes::timeItems);
        s.code(13, MoneyCodes::buyTime);
        s.route("/topup_inapp/pre_topup", MoneyCodes::preTopup);
        s.route("/vip/description", MoneyCodes::vipHelp);
    }

    /** RechargeListRqst -> RechargeListResp: the android products and the asker's coupons. */
    private static Object products(Req req) {
        JsonObject me = req.me();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonElement e : req.store.array("products")) {
            if ("android".equals(text(e.getAsJsonObject(), "platform"))) list.add(e);
        }
        return obj("coupon", String.valueOf(number(me, "coupon")), "products", list);
    }

    /** StartPayRqst(price) -> StartPayResp: a payment order for a price some product has. */
    private static Object startPay(Req req) {
        JsonObject me = req.me();
        String price = req.need("price");
        if (req.store.find("products", "money", price) == null) throw new Fail("PRICE_INVALID");
        String id = "R" + req.store.nextId();
        req.store.array("recharges").add(obj("recharge_id", id, "user_id", text(me, "user_id"), "price", price,
                "type", req.integer("type", 0), "state", "created", "time", Store.now()));
        return obj("recharge_id", id);
    }

    /** RechargeStatusRqst(recharge_id, state): what the client saw of the store's checkout. */
    private static Object payState(Req req) {
        JsonObject order = myOrder(req, req.need("recharge_id"));
        int state = req.integer("state", -1);
        if (state != 0 && state != 1) throw new Fail("STATE_INVALID");
        if (!"paid".equals(text(order, "state"))) order.addProperty("state", state == 1 ? "reported_paid" : "failed");
        return null;
    }

    /** GoolePayRqst: checks the purchase against the payment order, then credits it. */
    private static Object verify(Req req) {
        JsonObject me = req.me();
        JsonObject order = myOrder(req, req.need("recharge_id"));
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(req.need("gg_data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("GG_DATA_INVALID");
        }
        String productId = text(purchase, "productId");
        String tid = text(purchase, "orderId");
        if (!productId.equals(req.str("product_id")) || !tid.equals(req.str("tid"))
                || !text(order, "recharge_id").equals(text(purchase, "developerPayload"))) {
            throw new Fail("PURCHASE_MISMATCH");
        }
        if ("paid".equals(text(order, "state"))) throw new Fail("ORDER_ALREADY_PAID");
        if (req.store.find("recharges", "tid", tid) != null) throw new Fail("PURCHASE_ALREADY_USED");
        JsonObject product = req.store.find("products", "product_id", productId);
        if (product == null || !text(product, "money").equals(text(order, "price"))) throw new Fail("PRODUCT_INVALID");
        order.addProperty("state", "paid");
        order.addProperty("product_id", productId);
        order.addProperty("tid", tid);
        order.addProperty("order_id", req.str("order_id"));
        me.addProperty("coupon", number(me, "coupon") + number(product, "coupon"));
        if ("1".equals(text(product, "type"))) {
            long from = Math.max(Store.now(), number(me, "vip_end_time"));
            me.addProperty("vip_end_time", String.valueOf(from + VIP_MONTH));
            me.addProperty("user_vip", Math.max(1, number(me, "user_vip")));
        }
        return null;
    }

    /** TimeListResp: the packages (item_id, count minutes, coupon price), coupons and time. */
    private static Object timeItems(Req req) {
        JsonObject me = req.me();
        return obj("list", req.store.array("time_items"), "user_money_data",
                obj("coupon", String.valueOf(number(me, "coupon")), "time", String.valueOf(number(me, "time"))));
    }

    /** TimeExchangeRqst(item_id, call_id): the package's count in coupons becomes as many minutes. */
    private static Object buyTime(Req req) {
        JsonObject me = req.me();
        JsonObject item = req.store.find("time_items", "item_id", req.need("item_id"));
        if (item == null) throw new Fail("ITEM_INVALID");
        long price = number(item, "count");
        if (number(me, "coupon") < price) throw new Fail(Fail.COUPON_NOT_ENOUGH, "EXCHANGE_COUPON_NOT_ENOUGH");
        me.addProperty("coupon", number(me, "coupon") - price);
        me.addProperty("time", number(me, "time") + number(item, "count"));
        return null;
    }

    /** The topup host's notice of a checkout about to start (form fields of payPrepare), kept when its chksum matches. */
    private static Object preTopup(Req req) {
        JsonObject me = req.store.userByUid(req.param("accountId"));
        if (me == null) return obj("data", obj("ret_code", 0, "debug_msg", "user unknown"));
        // chksum: md5 of acc_code, gid and the app's checksum salt
        if (!LoginSdkCodes.md5(req.param("acc_code") + req.param("gid") + "YOUR_CHECKSUM_SALT").equals(req.param("chksum"))) {
            return obj("data", obj("ret_code", 0, "debug_msg", "chksum mismatch"));
        }
        req.store.array("pre_topups").add(obj("user_id", text(me, "user_id"), "acc_code", req.param("acc_code"),
                "price", req.param("price"), "gid", req.param("gid"), "platform", req.param("platform"),
                "time", Store.now()));
        return obj("data", obj("ret_code", 1));
    }

    /** The VIP help page: each level and the privilege ids it grants. */
    private static Object vipHelp(Req req) {
        StringBuilder html = new StringBuilder("<html><body><h1>VIP</h1><ul>");
        for (JsonElement e : req.store.array("vip_config")) {
            JsonObject level = e.getAsJsonObject();
            html.append("<li>VIP ").append(text(level, "vip_id")).append(": ").append(level.get("privileges")).append("</li>");
        }
        return new Reply(200, "text/html; charset=utf-8",
                html.append("</ul></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JsonObject myOrder(Req req, String rechargeId) {
        JsonObject me = req.me();
        JsonObject order = req.store.find("recharges", "recharge_id", rechargeId);
        if (order == null || !text(order, "user_id").equals(text(me, "user_id"))) throw new Fail("RECHARGE_INVALID");
        return order;
    }
}
