/*
 * Request changing the user's sex code; the field stays 0 until set.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 修改用户个人信息
 */

public class ChangeSexRqst extends BaseRqst {
    public int sex;
}
