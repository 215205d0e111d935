package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 修改用户个人信息
 */

public class ChangeAgeRqst extends BaseRqst {
    /**
     * birthday : 2017-03-06
     */
    public String birthday;
}
