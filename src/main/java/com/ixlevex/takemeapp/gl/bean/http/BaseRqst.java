/*
 * Base for request bodies; each subclass instance reads the current user's uid and id once, when
 * it is constructed.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import com.ixlevex.takemeapp.gl.data.User;

/**
 * Description: 请求基类
 */

public class BaseRqst {
    //请求对象 初始化的时候加入此对象user_uid+user_id字段
    protected String user_uid = User.getUser_uid();
    protected String user_id = User.getUser_id();
}
