package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 订单评论请求
 */

public class OrderCommentRqst extends BaseRqst {
    /**
     * order_id : 订单ID
     * star : 4星级
     * content : 评论
     * tip : 25tip 0为不打赏
     */

    public String order_id;
    public String star;
    public String content;
    /**
     * Tip amount, for example 25; 0 means no tip.
     */
    public int tip;
}
