/*
 * Payment start response that returns the recharge id.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * 支付返回
 */
public class StartPayResp implements Serializable {
	public String recharge_id;
}
