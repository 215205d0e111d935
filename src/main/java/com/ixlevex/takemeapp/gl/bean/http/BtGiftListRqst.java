/*
 * Request for a Bluetooth toy's gift list; the no-argument constructor leaves device_id null.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 蓝牙玩具礼物列表请求
 */

public class BtGiftListRqst extends BaseRqst {

    public String device_id;

    public BtGiftListRqst(String device_id){
        this.device_id = device_id;
    }
    public BtGiftListRqst(){
    }
}
