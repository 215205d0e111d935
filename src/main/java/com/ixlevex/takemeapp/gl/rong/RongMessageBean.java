/*
 * Carries a one-to-one chat event status together with optional details: the message, the other
 * user's id and a read flag. Each constructor sets the status plus one subset of these. Fields a
 * constructor omits stay null, or false for isRead.
 */
package com.ixlevex.takemeapp.gl.rong;

import io.rong.imlib.model.Message;

/**
 * <br/>单聊消息体
 */
public class RongMessageBean {

    public MessageStatus mMessageStatus;//状态
    public Message mMessage;//消息体
    public String otherUid;//对方的id
    public boolean isRead = false;//是否阅读了消息

    public RongMessageBean(MessageStatus messageStatus){
        mMessageStatus = messageStatus;
    }

    public RongMessageBean(MessageStatus messageStatus, Message message){
        mMessageStatus = messageStatus;
        mMessage = message;
    }

    public RongMessageBean(MessageStatus messageStatus, String otherUid){
        mMessageStatus = messageStatus;
        this.otherUid = otherUid;
    }

    public RongMessageBean(MessageStatus messageStatus,  String otherUid, boolean isRead){
        mMessageStatus = messageStatus;
        this.isRead = isRead;
        this.otherUid = otherUid;
    }

}
