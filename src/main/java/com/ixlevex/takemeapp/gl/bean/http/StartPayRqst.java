/*
 * Payment request: price string plus private type, which starts at 2.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 支付请求
 */
public class StartPayRqst extends BaseRqst {
	public String price; // 390
	private int type = 2; // 1 vip充值
}
