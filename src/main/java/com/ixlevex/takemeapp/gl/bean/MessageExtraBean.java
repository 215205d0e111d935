/*
 * Message extension carrying one integer, user_vip.
 */
package com.ixlevex.takemeapp.gl.bean;

/**
 * 存储消息扩展字段的JavaBean类
 */

public class MessageExtraBean {
    public int user_vip;
}
