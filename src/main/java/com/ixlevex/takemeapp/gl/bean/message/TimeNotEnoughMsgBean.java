/*
 * Maps the low-time notice into two plain fields.
 */
package com.ixlevex.takemeapp.gl.bean.message;

/**
 * IM notice that the paid time of a call runs out: seconds left and the call.
 */
public class TimeNotEnoughMsgBean {
    public int time;
    public String call_id;
}
