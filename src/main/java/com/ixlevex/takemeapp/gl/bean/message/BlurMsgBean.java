/*
 * Carries only the new blur state of the other side.
 */
package com.ixlevex.takemeapp.gl.bean.message;

/**
 * IM through-message type 3: the other side turned its blur on (1) or off (0).
 */
public class BlurMsgBean {
    public int toggle;
}
