/*
 * Maps a call message into plain public fields. Which fields matter depends on action, and the
 * ids, names and channel travel as strings.
 */
package com.ixlevex.takemeapp.gl.bean.message;

/**
 * IM through-message type 1 (video call): action 1 invite, 3 accepted, 4 rejected, 5 cancelled, 6
 * ended, with the call's parties and terms.
 */
public class CallMsgBean {
    public int action;
    public int price;
    public String from_id;
    public String dest_id;
    public int consumer_type;
    public int from_is_vj;
    public int dest_is_vj;
    public int from_user_vip;
    public int dest_user_vip;
    public String call_id;
    public int is_follow;
    public String channel_name;
    public String from_user_icon;
    public String from_user_name;
    public int solo_video_state;
}
