/*
 * Server reply to a call invitation: call id, state, both parties' VJ and VIP flags, coin and time
 * values, channel name, gold and coupon.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * Description: 呼叫邀请返回信息
 */

public class InviteCallResp implements Serializable {

    /**
     * Consumption category codes: 1 for call use, 2 for anything else.
     */
    public static final int CALL_CONSUME = 1; //通话消耗
    public static final int OTHER_CONSUME = 2 ;//其他 包含技师端消耗

    public String call_id;

    /**
     * 0-直接拨打，1-房间邀请，2-动态中打招呼，3-未成年终止
     */
    public int state;


    public int dest_is_vj;
    public int is_follow;
    public int solo_video_state;
    public int consumer_type;


    public String dest_user_icon;
    public String dest_user_name;

    public int dest_user_vip;
    public String coin;

    public String time;
    public int from_is_vj;

    public int from_user_vip;
    public String channel_name;


    public int user_gold;
    public String coupon;
}
