/*
 * Holds the data of one conversation row as plain values that whoever builds the list sets.
 * equalsUserInfo lets a caller skip rebinding a row when a fetched profile brings no new id, name
 * or portrait.
 */
package com.ixlevex.takemeapp.gl.bean;

import android.text.TextUtils;

import io.rong.imlib.model.UserInfo;

/**
 * 会话列表的一行: the other user, the last message, its time and the unread count.
 */
public class ConversationBean {
    /**
     * Adapter position of the row when it was last bound.
     */
    public int position;

    private String uid;
    private String lastMessage;
    private String time;
    /**
     * A numeric form of the time, kept next to the display text in time.
     */
    private long longTime;
    private String unReadNumber;
    private boolean select;
    private UserInfo userInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getLongTime() {
        return longTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public String getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(String unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * True when the row already shows this user's name and portrait.
     */
    public boolean equalsUserInfo(UserInfo info) {
        if (userInfo == null || info == null) {
            // Two nulls count as equal; a null against a user does not.
            return userInfo == info;
        }
        // Portraits are compared through String.valueOf, so two null URIs both match as the text
        // null and other URIs match by their string form. E.g. the same id and name with a new
        // portrait gives false.
        return TextUtils.equals(userInfo.getUserId(), info.getUserId())
                && TextUtils.equals(userInfo.getName(), info.getName())
                && TextUtils.equals(String.valueOf(userInfo.getPortraitUri()), String.valueOf(info.getPortraitUri()));
    }
}
