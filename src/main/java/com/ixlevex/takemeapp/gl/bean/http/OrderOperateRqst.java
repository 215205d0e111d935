/*
 * Request that names one order by id for an order operation.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 约会相关操作
 */
public class OrderOperateRqst extends BaseRqst {
	public String order_id;

	public OrderOperateRqst(String order_id) {
		this.order_id = order_id;
	}

	public OrderOperateRqst() {
	}
}
