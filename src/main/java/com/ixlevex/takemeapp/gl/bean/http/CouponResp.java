/*
 * Reply holding the user's coupon value as a single string.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 优惠券
 */

public class CouponResp {

    public String coupon;
}
