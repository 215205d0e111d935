/*
 * Start-live response that returns the new live id.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * 开始直播返回
 */
public class StartLiveResp implements Serializable {
	public String live_id;
}
