/*
 * Reply to a price check, holding the coupon and the price as strings.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * Description: 用户价格消费判断返回
 */

public class ConsumeResp  implements Serializable{
    public String coupon; // 优惠券
    public String price; //价格
}
