package com.ixlevex.takemeapp.gl.bean.http;

public class OrderAcceptRqst extends BaseRqst {
    /**
     * order_id : 订单ID
     * gift_id : 礼物ID（type=4时不填）
     * gift_count : 礼物数量（type=4时不填）
     */

    public String order_id;
    /**
     * gift_id and gift_count are left empty when type is 4.
     */
    public String gift_id;
    public String gift_count;
}
