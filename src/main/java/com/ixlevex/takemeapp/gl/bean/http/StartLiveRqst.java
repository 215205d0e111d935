/*
 * Start-live request with a price string and an is_lock flag.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 开始直播
 */
public class StartLiveRqst extends BaseRqst {
	public String price;

	public int is_lock;
}
