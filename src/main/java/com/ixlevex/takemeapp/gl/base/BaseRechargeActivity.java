/*
 * Binds to the Play Store in-app billing service when the view is set up. On connection it can
 * fetch the server's product list (request 57), ask Google for SKU details of those ids and hand
 * the matched items to the subclass hook alreadySkuList; it then reports any purchase getPurchases
 * still lists as owned. A subclass sets rechargeId and starts a purchase with payPrepare and
 * payGoogle. The result reaches onActivityResult, which reports a state (request 61), sends the
 * signed purchase data to the server (request 59) and consumes the token once the server accepts
 * it. billingService is null until onServiceConnected and again after a disconnect, and the
 * billing calls test it first.
 */
package com.ixlevex.takemeapp.gl.base;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.PurchaseData;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.GoolePayRqst;
import com.ixlevex.takemeapp.gl.bean.http.RechargeListResp;
import com.ixlevex.takemeapp.gl.bean.http.RechargeListRqst;
import com.ixlevex.takemeapp.gl.bean.http.RechargeStatusRqst;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.helper.RechargeHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.HttpConstant;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.utils.LoadingUtil;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.takemeapp.gl.utils.Sdk_thai;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.util.EventUtil;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseRechargeActivity<VDB extends ViewDataBinding> extends BaseActivity<VDB> {
    /**
     * Set to true by a subclass to skip the product-list request; it is read inside
     * onServiceConnected, so it must be set before the service connects, and the lost-order check
     * runs either way.
     */
    protected boolean NotShouldGetBillList;
    protected String coupon;
    /**
     * Id of the current recharge, set by the subclass before payGoogle; it goes to Google as the
     * developer payload, into every state report and into recharge_id when a fresh purchase is
     * verified.
     */
    protected String rechargeId;
    /**
     * Result of bindService; onDestroy unbinds only when this is true, because unbinding a
     * connection that was never bound throws.
     */
    private boolean isConnect;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; checkService and
     * inConsume test it before any billing call.
     */
    private IInAppBillingService billingService;
    /**
     * Products from the last request-57 response; dealGoogleSku walks this list to keep only items
     * Google also knows.
     */
    private List<RechargeListResp.RechargeItem> rechargeItems;

    /***
     * 当前支付的金额
     */
    private String price;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e("onServiceDisconnected:");
            WriteLogUtil.write("IInAppBillingService onServiceDisconnected ");
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.e("onServiceConnected");
            WriteLogUtil.write("IInAppBillingService onServiceConnected ");
            billingService = IInAppBillingService.Stub.asInterface(service);
            if (!NotShouldGetBillList)
                getServeProductList();
            checkLostOrder();
        }
    };
    /**
     * Built during field initialization, before any subclass code can set rechargeId;
     * setRechargeState writes recharge_id itself before each send.
     */
    private RechargeStatusRqst statusRqst = new RechargeStatusRqst(rechargeId);
    /**
     * Ids gathered by initServeProductId for getSkuDetails; they are appended and never cleared
     * here, so each product-list response adds to what is already present.
     */
    private ArrayList<String> serveProductId = new ArrayList<>();

    @Override
    protected void setupView() {
        super.setupView();
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        isConnect = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

    }

    private void getServeProductList() {
        // Request 57 returns the products and coupon; a null response is ignored, otherwise ids
        // are collected before getProductConfig runs, because it reads serveProductId.
        TakeMeHttp.request(57,
                new RechargeListRqst(), TAG, new AppHttpCallBack<RechargeListResp>() {
                    @Override
                    public void onSuccess(RechargeListResp bean) {
                        if (bean == null) {
                            return;
                        }
                        coupon = bean.coupon;
                        rechargeItems = bean.products;
                        initServeProductId();
                        getProductConfig();
                    }

                });
    }

    private void initServeProductId() {
        // With no products a toast is shown and the activity is closed.
        if (rechargeItems == null || rechargeItems.size() == 0) {
            ToastUtil.show(getString(R.string.text_google_pay_not));
            finish();
            return;
        }
        for (RechargeListResp.RechargeItem item : rechargeItems) {
            serveProductId.add(item.product_id);
        }
    }

    /**
     * 获取SKU编号
     */
    private void getProductConfig() {
        try {

            if (!checkService()) {
                return;
            }
            // The ids go under ITEM_ID_LIST; getSkuDetails answers with a bundle whose
            // RESPONSE_CODE is 0 on success and whose DETAILS_LIST holds one JSON string per SKU,
            // and any other code or an empty list ends here without a message.
            Bundle productDetails = new Bundle();
            productDetails.putStringArrayList(RechargeHelper.ITEM_ID_LIST, serveProductId);
            Bundle skuDetails = billingService.getSkuDetails(RechargeHelper.APP_VERSION, getPackageName(),
                    RechargeHelper.IN_APP, productDetails);
            int response = skuDetails.getInt(RechargeHelper.RESPONSE_CODE);
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList(RechargeHelper.DETAILS_LIST);
                if (responseList != null && responseList.size() > 0) {
                    dealGoogleSku(responseList);
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对google获取的信息进行处理
     */
    private void dealGoogleSku(ArrayList<String> responseList) {
        // Keeps server items, in server order, whose product_id equals the productId of some SKU
        // JSON from Google; for example server items A, B, C with Google details for C and A give
        // [A, C], and with no match the hook is not called.
        List<RechargeListResp.RechargeItem> rechargeList = new ArrayList<>();
        for (RechargeListResp.RechargeItem rechargeItem : rechargeItems) {
            for (String skuString : responseList) {
                RechargeListResp.RechargeItem resultItem = JsonUtil.toBean(skuString, RechargeListResp.RechargeItem.class);
                if (resultItem == null)
                    continue;
                if (rechargeItem.product_id.equals(resultItem.productId)) {
                    LogUtil.e("skuString-->" + skuString);
                    rechargeList.add(rechargeItem);
                    break;
                }
            }
        }
        if (rechargeList.size() == 0) {
            return;
        }
        alreadySkuList(rechargeList);
    }

    /**
     * Empty by default; subclasses override it to receive the products that both the server and
     * Google list.
     */
    protected void alreadySkuList(List<RechargeListResp.RechargeItem> rechargeItems) {

    }

    private void checkLostOrder() {
        try {
            if (!checkService())
                return;
            // getPurchases with a null continuation token returns the first page of purchases
            // still owned, that is bought but not consumed.
            Bundle ownedItems = billingService.getPurchases(RechargeHelper.APP_VERSION, getPackageName(),
                    RechargeHelper.IN_APP, null);
            int response = ownedItems.getInt(RechargeHelper.RESPONSE_CODE);
            if (response == 0) {
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RechargeHelper.IN_APP_PURCHASE_DATA_LIST);
                ArrayList<String> signatureList = ownedItems.getStringArrayList(RechargeHelper.IN_APP_DATA_SIGNATURE_LIST);
                if (purchaseDataList == null || purchaseDataList.size() == 0) {
                    return;
                }
                // Only the first owned purchase is taken, paired with the first signature; after
                // the server accepts it, sendDataToServe calls this method again.
                String purchaseData = purchaseDataList.get(0);
                if (TextUtils.isEmpty(purchaseData)) {
                    return;
                }
                PurchaseData data = JsonUtil.toBean(purchaseData, PurchaseData.class);
                if (data == null) {
                    return;
                }
                if (signatureList != null && signatureList.size() > 0) {
                    data.gg_sign = signatureList.get(0);
                }
                data.gg_data = purchaseData;
                // Marks the purchase as recovered, so sendDataToServe takes recharge_id from its
                // developer payload and checks for further lost orders instead of closing the
                // activity.
                data.isLost = true;
                sendDataToServe(data);
            }


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 支付的预申请
     */
    protected void payPrepare(RechargeListResp.RechargeItem item) {
        // Posts a pre-top-up notice with the account, client IP, the item's money and a checksum
        // from HttpConstant.preCheckSum; with the common void callback the reply is not read and
        // the purchase does not wait for it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "android");
        params.put("acc_code", SPUtils.get("acc_code", ""));
        params.put("accountId", User.getUser_uid());
        params.put("serverid", "1");
        params.put("clientIP", Sdk_thai.clientIp);
        params.put("price", item.money);
        params.put("gid", "10078");
        params.put("chksum", HttpConstant.preCheckSum());
        TakeMeHttp.thirdRequest(Url.host("https://topup.app.example/topup_inapp/pre_topup"), params, TAG, TakeMeHttp.COMMON_VOID_BACK);
    }


    protected void payGoogle(RechargeListResp.RechargeItem item) {
        try {


            if (!checkService())
                return;

            price = item.money;
            // rechargeId travels as the developer payload, so Google returns it in the purchase
            // data and checkLostOrder can recover it later.
            Bundle buyIntentBundle = billingService.getBuyIntent(RechargeHelper.APP_VERSION,
                    getPackageName(), item.product_id, RechargeHelper.IN_APP, rechargeId);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RechargeHelper.BUY_INTENT);
            if (pendingIntent == null) {
                return;
            }
            // Request code 1001 must match the checks in onActivityResult and resultCallBack.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than an OK with data is reported to the server as state 0 (failed). A
        // successful purchase is reported as state 1 and then sent for checking.
        if (requestCode == 1001 && data != null && resultCode == RESULT_OK) {
            //show Dialog
            LoadingUtil.showLoadingDialog(this);
            // State 1 is reported before the server has checked the purchase; resultCallBack then
            // sends the data for checking, and that request's onFinish hides the loading dialog.
            setRechargeState(1);
            resultCallBack(requestCode, resultCode, data);

            WriteLogUtil.write("BaseRechargeActivity:recharge success");

            //充值成功
            EventUtil.logEvent(3, new EventUtil.EventBean(User.getUser_id(), price));
            // Observers of recharge_success hear of it right away, apart from the later server
            // check.
            LiveDataBus.get().with("recharge_success").setValue(true);
        } else {
            setRechargeState(0);
        }

    }

    /**
     * 设置google充值的最后结果
     */
    private void setRechargeState(int state) {
        // statusRqst is reused: the current recharge and the state change between calls.
        statusRqst.recharge_id = rechargeId;
        statusRqst.state = state;
        TakeMeHttp.request(61, statusRqst, TakeMeHttp.COMMON_VOID_BACK);
    }

    /**
     * google的支付回调
     */
    private void resultCallBack(int requestCode, int resultCode, Intent data) {
        // The raw purchase JSON and its signature are kept beside the parsed fields so the server
        // can check the signature against the exact string Google signed.
        if (requestCode == 1001 && data != null && resultCode == RESULT_OK) {
            String purchaseData = data.getStringExtra(RechargeHelper.IN_APP_PURCHASE_DATA);
            String signature = data.getStringExtra(RechargeHelper.IN_APP_DATA_SIGNATURE);
            WriteLogUtil.write("BaseRechargeActivity:resultCallBack purchaseData = " + purchaseData + ", dataSignature = " + signature);
            PurchaseData result = JsonUtil.toBean(purchaseData, PurchaseData.class);
            if (result == null) {
                return;
            }
            result.gg_data = purchaseData;
            result.gg_sign = signature;
            sendDataToServe(result);
        }


    }

    /**
     * 发送数据给服务器校验
     */
    private void sendDataToServe(PurchaseData result) {
        GoolePayRqst request = new GoolePayRqst();
        request.gg_data = result.gg_data;
        request.gg_sign = result.gg_sign;
        request.tid = result.orderId;
        request.product_id = result.productId;
        // A client order id built from the current time in milliseconds, the user id and five
        // random characters from RechargeHelper.
        request.order_id = System.currentTimeMillis() + User.getUser_id() + RechargeHelper.getRandomString(5);

        // A recovered purchase belongs to an earlier session, so its recharge id comes from the
        // developer payload stored with it rather than the current field.
        request.recharge_id = result.isLost ? result.developerPayload : rechargeId;

        // On success a recovered purchase leads to another lost-order check while a fresh one
        // closes the activity; both then post change_user_info and consume the token.
        TakeMeHttp.request(59, request, new AppHttpCallBack<Void>() {
            @Override
            public void onSuccess(Void bean) {
                if (result.isLost) {
                    checkLostOrder();
                } else {
                    finish();
                }
                LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange());
                // Consuming only after the server accepted the purchase keeps a failed report
                // owned, so getPurchases returns it and checkLostOrder sends it again on a later
                // connection.
                inConsume(result.purchaseToken);

            }

            @Override
            public void onFinish() {
                LoadingUtil.hideDialog();
            }
        });
    }

    private void inConsume(String token) {
        // Nothing happens when the service is gone or the token is null or empty; consumePurchase
        // lets the same product be bought again.
        if (billingService == null) {
            return;
        }
        try {
            if (token != null && !token.equals("")) {
                billingService.consumePurchase(RechargeHelper.APP_VERSION,
                        getPackageName(), token);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private boolean checkService() {
        // With no service it shows a toast and finishes the activity, and each caller simply
        // returns on false.
        if (billingService == null) {
            ToastUtil.show(getString(R.string.text_google_pay_not));
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isConnect)
            unbindService(serviceConnection);
    }
}
