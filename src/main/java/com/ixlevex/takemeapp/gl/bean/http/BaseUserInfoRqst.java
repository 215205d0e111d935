/*
 * Shared parent for requests carrying a birthday string and a sex code.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 用户基本信息请求父类
 */
public class BaseUserInfoRqst extends BaseRqst {
    public String birthday;//1990-11-22
    public int sex;
}
