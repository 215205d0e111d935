/*
 * Serializable call-check record: caller uid, code, order number, channel name, a numeric ret and
 * a version.
 */
package com.ixlevex.takemeapp.gl.bean;

import java.io.Serializable;

public class CheckCallBean implements Serializable {
    public String call_uid;
    public String code;
    public String order_no;
    public String channel_name;
    public int ret;
    public String version;
}
