/*
 * Time exchange request that pairs an item id with a call id.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class TimeExchangeRqst extends BaseRqst {
	public String item_id;
	public String call_id;

	public TimeExchangeRqst(String item_id, String call_id) {
		this.item_id = item_id;
		this.call_id = call_id;
	}
}
