/*
 * Anchor verification request carrying one image reference plus the inherited user identifiers.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 主播认证请求
 */

public class AuthAnchorRqst extends BaseRqst{

    public String img;

}
