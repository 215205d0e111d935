/*
 * Carries just the live id and a numeric reason.
 */
package com.ixlevex.takemeapp.gl.bean.message;

/**
 * 直播间踢出 (through message type 10): the live the viewer is sent out of, and why.
 */
public class LiveKickMsgBean {
    public String live_id;
    public int reason;
}
