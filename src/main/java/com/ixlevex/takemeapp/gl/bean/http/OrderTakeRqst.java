/*
 * Order-taking request that pairs an order id with a vj id.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 约会接单操作
 */
public class OrderTakeRqst extends BaseRqst {
	public String order_id;
	public String vj_id;
}
