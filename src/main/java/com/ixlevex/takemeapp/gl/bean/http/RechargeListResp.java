/*
 * Recharge product list response: a top-level coupon string plus one RechargeItem per product,
 * with the list initialized empty.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值列表
 */
public class RechargeListResp {

	public String coupon;// 25第一次填25，不是第一次 0
	public List<RechargeItem> products = new ArrayList<>();

	public static class RechargeItem implements Serializable {
		public String product_id;// 20 亿当币充值档位id
		public String money;// 4 亿当币充值金额（元）
		public String money_text;
		public String coupon;
		public String description;
		public String type;// 0充值亿当币 1 vip充值
		public String platform;// ios 平台：ios/android

		/**
		 * These four fields have no JSON key named next to the server fields above; select is a
		 * plain boolean that item code can toggle.
		 */
		public String productId;
		public String skuDetailsToken;
		public String price;
		public boolean select;


	}
}
