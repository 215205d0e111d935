/*
 * Request carrying the ccu registration flag, 0 or 1, for the Agora service.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 声网服务注册或注销ccu用户数标志请求(0/1)
 */

public class CcuFlagRqst extends BaseRqst {

    public CcuFlagRqst(int flag) {
        this.flag = flag;
    }

    public int flag;
}
