/*
 * Login result holding the user's name, token, uid, id, avatar and phone, all as strings.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * Description: 登录接口
 */

public class LoginResp implements Serializable {
    public String user_name;  //用户名
    public String token; //用户token
    public String user_uid; //用户token uid
    public String user_id;
    public String user_logo;
    public String user_phone;
}
