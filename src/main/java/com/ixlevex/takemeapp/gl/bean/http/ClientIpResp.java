/*
 * Reply holding the device's IP address as a single string.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 当前设备ip地址
 */

public class ClientIpResp {

    public String clientIp;
}
