/*
 * Carries the one id that the notice needs.
 */
package com.ixlevex.takemeapp.gl.bean.message;

/**
 * IM through-message type 5: this user was put on the blacklist of user_id.
 */
public class BlackMsgBean {
    public String user_id;
}
