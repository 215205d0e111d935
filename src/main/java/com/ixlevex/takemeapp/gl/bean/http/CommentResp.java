/*
 * Read-only view of an order comment: order, user and VJ ids, star rating, text, time, and the
 * gift given with its count, name and icon.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 评论
 */
public class CommentResp {

    /**
     * order_id : 订单ID
     * user_uid : 用户ID
     * vj_uid : VJID
     * star : 星级5
     * comment : 评论
     * ctime : 2017-12-02 19:23:48
     * gift_id : GIFT-ID
     * gift_count : 礼物数量100
     */

    private String order_id;
    private String user_uid;
    private String vj_uid;
    private String star;
    private String comment;
    private String ctime;
    private String gift_id;
    private String gift_count;

    /**
     * All fields are private, with getters but no setters or constructor, so code outside the
     * class can only read them; a plain new CommentResp() returns null from every getter.
     */
    public String getOrder_id() {
        return order_id;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public String getVj_uid() {
        return vj_uid;
    }

    public String getStar() {
        return star;
    }

    public String getComment() {
        return comment;
    }

    public String getCtime() {
        return ctime;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_count() {
        return gift_count;
    }

    /**
     * gift_name : VIP III
     * gift_icon : url
     */

    private String gift_name;
    private String gift_icon;

    public String getGift_icon() {
        return gift_icon;
    }

    public String getGift_name() {
        return gift_name;
    }
}
