/*
 * Holds one danmaku's text, its sender's id, name, icon and VIP level, and optional gift and
 * receiver names.
 */
package com.ixlevex.takemeapp.gl.bean.message;

/**
 * 弹幕 (through message type 7 in a live room).
 */
public class BarrageMsg {
    public String barrage;
    public String from_id;
    public String from_name;
    public String from_icon;
    public int user_vip;
    public String gift_name;
    public String to_name;
}
