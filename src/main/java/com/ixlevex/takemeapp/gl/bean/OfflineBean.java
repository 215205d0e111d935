/*
 * Offline message payload with a code, a message text and a send flag.
 */
package com.ixlevex.takemeapp.gl.bean;

/**
 * leancloud离线消息
 */

public class OfflineBean {
    //0x0100通话结束
    public int code;
    //通话结束升级提示需要字段：消息内容
    public String message;
    //是否直接发出消息，默认是true
    public boolean isSend;

    public OfflineBean(int code, String message, boolean isSend) {
        this.code = code;
        this.message = message;
        this.isSend = isSend;
    }

    /**
     * Shorter constructors chain to the three-argument one, filling in an empty message and isSend
     * true where omitted.
     */
    public OfflineBean(int code, String message) {
        this(code, message, true);
    }

    public OfflineBean(int code) {
        this(code, "");
    }

    public OfflineBean(int code, boolean isSend) {
        this(code, "", isSend);
    }
}
