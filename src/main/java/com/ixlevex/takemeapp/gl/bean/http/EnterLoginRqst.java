/*
 * Automatic login request sent on entry, keyed by device id plus the inherited user identifiers.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 进入自动登录
 */

public class EnterLoginRqst extends BaseRqst{
    public String device_id; //device_id

    public EnterLoginRqst(String device_id){
        this.device_id = device_id;
    }
}
