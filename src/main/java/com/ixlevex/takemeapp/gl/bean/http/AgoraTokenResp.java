package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * Description: agroa音视频服务SDK声网token响应
 */

public class AgoraTokenResp implements Serializable {

}
