package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 钱包额度 标准
 */

public class MoneyResp {
    public String coin;
    public String coupon;
    /**
     * Either the longest or the shortest call time, depending on the request.
     */
    public String time; //最大时长或者最小时长
}
