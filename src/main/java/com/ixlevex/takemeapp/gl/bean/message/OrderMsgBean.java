/*
 * Holds three strings. reason may be missing when the notice has none.
 */
package com.ixlevex.takemeapp.gl.bean.message;

/**
 * Order notice carried by a CommonUiMessage of type 1: who did it, the error-code style message
 * key and an optional reason.
 */
public class OrderMsgBean {
    public String user_name;
    public String message;
    public String reason;
}
