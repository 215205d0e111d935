/*
 * Recharge list request with the fixed field plaform set to "android".
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 充值列表
 */
public class RechargeListRqst extends BaseRqst {
	private String plaform = "android";
}
