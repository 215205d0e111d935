/*
 * Google top-up request carrying purchase data, signature, order, product and recharge ids;
 * server_id defaults to 0.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 谷歌充值
 */

public class GoolePayRqst extends BaseRqst {
    public String  gg_data;
    public String  gg_sign;
    public String  order_id;
    public int  server_id =0;
    public String  tid;
    public String recharge_id;
    public String product_id;
}
