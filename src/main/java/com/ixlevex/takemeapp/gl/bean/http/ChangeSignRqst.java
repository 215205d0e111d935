/*
 * Request updating the user's signature text, set through the constructor alongside the inherited
 * user ids.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 签名
 */

public class ChangeSignRqst extends BaseRqst {

    /**
     * describe : 生活哲理
     */

    public String describe;

    public ChangeSignRqst(String describe) {
        this.describe = describe;
    }
}
