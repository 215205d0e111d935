/*
 * Purchase record: orderId, productId, developerPayload and purchaseToken are read from the
 * purchase JSON, while BaseRechargeActivity fills gg_data, gg_sign and isLost.
 */
package com.ixlevex.takemeapp.gl.bean;

/**
 * intent intentRequest中返回的数据
 * intent intentBilling中返回的数据
 */
public class PurchaseData {

    public String orderId;
    public String productId;
    public String developerPayload;
    public String purchaseToken;

    /***
     * 是否是丢单补偿
     */
    public boolean isLost;

    //自定义数据
    public String gg_data;
    public String gg_sign;
    public String price;
    public String description;


}
