package com.ixlevex.takemeapp.gl.bean.http;

public class OrderCancelRqst extends BaseRqst {
    /**
     * order_id : 订单ID
     * state : 是否接单0=否1=是
     * content : 原因/拒绝原因 可空
     */

    public String order_id;
    /**
     * 0 reject, 1 accept; content may be empty.
     */
    public int state;
    public String content;
}
