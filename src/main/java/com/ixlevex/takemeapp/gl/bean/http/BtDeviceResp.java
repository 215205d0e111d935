/*
 * Holds the list of bound Bluetooth devices, each with its own receive and send channel names for
 * each platform.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 绑定蓝牙的设备列表
 */

public class BtDeviceResp implements Serializable {


    /**
     * Starts as an empty list, so a fresh instance iterates zero times instead of throwing.
     */
    public List<BtItem> list = new ArrayList<>();

    /**
     * Each device has one receive and one send channel per platform; Android code uses the
     * _android pair.
     */
    public static class BtItem {
        public String admin_id;
        public String bluetooth_name;
        public String ctime;
        public String device_id;
        public String name;

        /**
         * 接收通道，Android用这个
         */
        public String rchannel_android;
        /**
         * 接收通道，ios用这个
         */
        public String rchannel_ios;
        /**
         * Android 发消息通道
         */
        public String wchannel_android;
        /**
         * ios 发消息通道
         */
        public String wchannel_ios;
    }
}
