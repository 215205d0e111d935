/*
 * Request for a channel key, carrying the channel name plus the inherited user identifiers.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: agroa音视频服务SDK声网token请求
 */

public class ChannelKeyRqst extends BaseRqst{

    public ChannelKeyRqst(String channel_name) {
        this.channel_name = channel_name;
    }

    public String channel_name;

}
