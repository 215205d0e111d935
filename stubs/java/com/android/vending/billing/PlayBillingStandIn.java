/*
 * Stand-in for Google Play's in-app billing service (version 3, the binder that
 * "com.android.vending.billing.InAppBillingService.BIND" binds in the Play store app), which is not
 * on this host. A plain stand-in: it knows the products of its catalogue (the ids and prices given
 * to it), answers their details, and answers every purchase unpaid: a buy intent is refused as if
 * the user had cancelled it, and nothing is owned. Only a caller's own completePurchase(...) (a
 * test's) makes a requested purchase owned, as if paid in the store; that purchase is then listed
 * by getPurchases and goes away when consumed. There is no signing key: signatures are empty.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    /** Product id to its price text. */
    private final Map<String, String> catalogue = new LinkedHashMap<>();
    /** Product id to the developer payload of the last buy intent asked for it. */
    private final Map<String, String> requested = new LinkedHashMap<>();
    /** Purchase data (JSON) of the owned purchases. */
    private final List<String> owned = new ArrayList<>();
    private int orders;

    /** @param products product id, price text, product id, price text, ... */
    public PlayBillingStandIn(String... products) {
        for (int i = 0; i + 1 < products.length; i += 2) {
            catalogue.put(products[i], products[i + 1]);
        }
    }

    /** The product of the last refused buy intent, or null. */
    public synchronized String lastRequested() {
        String last = null;
        for (String id : requested.keySet()) last = id;
        return last;
    }

    /**
     * The caller's own purchase: the product asked for by a buy intent becomes owned, with that
     * intent's developer payload, as if the user had paid for it in the store.
     */
    public synchronized String completePurchase(String productId, String packageName) {
        if (!requested.containsKey(productId)) {
            throw new IllegalStateException("no buy intent was asked for " + productId);
        }
        try {
            String data = new JSONObject()
                    .put("orderId", "GPA.0000-" + (++orders))
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", requested.remove(productId))
                    .put("purchaseToken", "token-" + productId + "-" + orders)
                    .toString();
            owned.add(data);
            return data;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Purchase data of what is owned (not consumed) now. */
    public synchronized List<String> owned() {
        return new ArrayList<>(owned);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only "inapp" is ever supported; Play also answers OK for "subs" where subscriptions are
        // available.
        return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle out = new Bundle();
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (ids != null) {
            for (String id : ids) {
                if (!catalogue.containsKey(id)) continue;
                try {
                    // Play's entries also carry price_amount_micros and price_currency_code, which
                    // these details lack.
                    details.add(new JSONObject().put("productId", id).put("type", "inapp")
                            .put("price", catalogue.get(id)).put("title", id).put("description", id).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        out.putInt("RESPONSE_CODE", OK);
        out.putStringArrayList("DETAILS_LIST", details);
        return out;
    }

    /** Refused: the purchase is left unpaid (the request is remembered for completePurchase). */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle out = new Bundle();
        if (!catalogue.containsKey(sku)) {
            out.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
            return out;
        }
        // A product that is already owned and not consumed is requested again here, where Play
        // answers ITEM_ALREADY_OWNED (7).
        requested.put(sku, developerPayload);
        out.putInt("RESPONSE_CODE", USER_CANCELED);
        return out;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle out = new Bundle();
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // The type and continuation token are ignored, and everything owned comes back in one
        // page, where Play lists subscriptions apart from in-app items.
        for (String data : owned) {
            try {
                items.add(new JSONObject(data).getString("productId"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            signatures.add("");
        }
        out.putInt("RESPONSE_CODE", OK);
        out.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        out.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
        out.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return out;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (String data : owned) {
            if (data.contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                owned.remove(data);
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        // Play returns a buy intent for subscription upgrades; here this is always
        // BILLING_UNAVAILABLE.
        return unavailable();
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        // Play gives past purchases from API 6 on; here they are always unavailable.
        return unavailable();
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return isBillingSupported(apiVersion, packageName, type);
    }

    private static Bundle unavailable() {
        Bundle out = new Bundle();
        out.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
        return out;
    }
}
