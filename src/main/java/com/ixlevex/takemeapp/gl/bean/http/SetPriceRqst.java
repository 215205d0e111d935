/*
 * Request carrying a vj price, sent as a String.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * vj 设置价格
 */
public class SetPriceRqst extends BaseRqst {
	public String price;
}
