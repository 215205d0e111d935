/*
 * Channel key reply with share link, share switch, data and record key, all held as strings.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * Description: agroa音视频服务SDK声网token响应
 */

public class ChannelKeyResp implements Serializable {

    public String share_url;

    public String share_switch;
    public String data;
    public String recordKey;


}
