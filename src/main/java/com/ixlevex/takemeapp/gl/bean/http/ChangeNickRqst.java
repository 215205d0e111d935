package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 昵称
 */

public class ChangeNickRqst extends BaseRqst {

    /**
     * nickname : 我的昵称
     */

    public String nickname;
}
