/*
 * Wraps a BarrageMsg for display, with a type flag and an optional rich text list. The getters for
 * name, avatar, user id, level, text, gift and target read straight from the wrapped message.
 * setBarrageMsg must therefore come first, or they throw NullPointerException.
 */
package com.ixlevex.takemeapp.gl.bean.dan;

import com.ixlevex.takemeapp.gl.bean.message.BarrageMsg;

import java.util.ArrayList;

public class DanmakuEntity {
    //系统弹幕
    public static final int DANMAKU_TYPE_SYSTEM = 0;
    //用户弹幕
    public static final int DANMAKU_TYPE_USERCHAT = 1;

    /**
     * Source of every delegated getter; getLevel returns its user_vip value.
     */
    private BarrageMsg barrageMsg;
    private int type;
    private ArrayList<RichMessage> richText;

    public BarrageMsg getBarrageMsg() {
        return barrageMsg;
    }

    public void setBarrageMsg(BarrageMsg barrageMsg) {
        this.barrageMsg = barrageMsg;
    }

    public String getToName() {
        return barrageMsg.to_name;
    }

    public String getGiftName() {
        return barrageMsg.gift_name;
    }

    public String getAvatar() {
        return barrageMsg.from_icon;
    }

    public String getName() {
        return barrageMsg.from_name;
    }

    public String getUserId() {
        return barrageMsg.from_id;
    }

    public int getLevel() {
        return barrageMsg.user_vip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return barrageMsg.barrage;
    }

    public ArrayList<RichMessage> getRichText() {
        return richText;
    }

    /**
     * Stores the given list itself, so later changes to it show through getRichText.
     */
    public void setRichText(ArrayList<RichMessage> richText) {
        this.richText = richText;
    }
}
