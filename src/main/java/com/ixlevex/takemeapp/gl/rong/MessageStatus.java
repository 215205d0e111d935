package com.ixlevex.takemeapp.gl.rong;

/**
 * <br/>收发消息,刷新列表的状态
 */
public enum MessageStatus {
    /**
     * Posted by RongIMUtils after a successful send along with REFRESH events.
     */
    SENT,//发送成功
    REFRESH,//刷新列表
    READMESSAGE,//阅读了消息

}
