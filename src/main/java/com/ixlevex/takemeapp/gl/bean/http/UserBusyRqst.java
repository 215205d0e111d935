/*
 * Busy-status request whose flag takes FLAG_BUSY_OPEN or FLAG_BUSY_CLOSE.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class UserBusyRqst extends BaseRqst {
	// 1. 开启忙碌状态
	public static final int FLAG_BUSY_OPEN = 1;
	// 0. 关闭忙碌状态
	public static final int FLAG_BUSY_CLOSE = 0;

	public int flag;
}
