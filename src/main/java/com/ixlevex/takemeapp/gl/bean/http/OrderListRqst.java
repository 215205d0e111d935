/*
 * Paged order-list request whose only own field is the list type.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 约会列表请求
 */
public class OrderListRqst extends PageRqst {
	private int type;

	public OrderListRqst(int type) {
		this.type = type;
	}
}
