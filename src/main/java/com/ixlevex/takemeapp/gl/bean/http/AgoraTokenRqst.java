/*
 * Request body asking for an Agora token for one named channel, plus the inherited user
 * identifiers.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: agroa音视频服务SDK声网token请求
 */

public class AgoraTokenRqst extends BaseRqst{

    public AgoraTokenRqst(String channel_name) {
        this.channel_name = channel_name;
    }

    public String channel_name;

}
