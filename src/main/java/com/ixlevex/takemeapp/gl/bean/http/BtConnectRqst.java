/*
 * Request linking a call to a Bluetooth device; the one-argument constructor leaves device_id
 * null, so only the call id is set.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: bt设备连接请求对象
 */

public class BtConnectRqst extends BaseRqst {

    public BtConnectRqst(String call_id, String device_id) {
        this.call_id = call_id;
        this.device_id = device_id;
    }

    public BtConnectRqst(String call_id) {
        this.call_id = call_id;
    }

    public String call_id;
    public String device_id;
}
