/*
 * Pairs an int action with a string param; the one-argument constructor passes an empty param.
 */
package com.ixlevex.takemeapp.gl.bean.common;

public class BtMsgLocal {
    public int action;
    public String param;

    public BtMsgLocal(int action) {
        this(action, "");
    }

    public BtMsgLocal(int action, String param) {
        this.action = action;
        this.param = param;
    }
}
