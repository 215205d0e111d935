package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 登录请求
 */

public class LoginRqst extends BaseRqst{
    public String device_id; //device_id
    /**
     * 1 Android, 2 iOS, 3 the third value.
     */
    public String device; //设备1 = 1Android | 2iOS | 3判方
    public String country;   //国家简称
    /**
     * Defaults to 5, the app itself.
     */
    public int style = 5;   //1 用户,2米扎, 3.PUBG,4 第三方,5 应用APP
    public String account; //device_id+道具id 暂时基本没用
}
