/*
 * Reports a recharge result by id; state stays 0 unless a caller sets it.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 充值状态请求
 */
public class RechargeStatusRqst extends BaseRqst {
	public String recharge_id;
	public int state; // 0失败 1成功

	public RechargeStatusRqst(String recharge_id) {
		this.recharge_id = recharge_id;
	}
}
