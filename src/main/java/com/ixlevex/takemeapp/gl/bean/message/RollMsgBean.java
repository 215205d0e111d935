/*
 * Holds the same text in three languages for the reader's locale to pick from.
 */
package com.ixlevex.takemeapp.gl.bean.message;

/**
 * 滚动文字 (through message type 6 in a live room), one text a language.
 */
public class RollMsgBean {
    public String msg;
    public String msg_cn;
    public String msg_th;
}
