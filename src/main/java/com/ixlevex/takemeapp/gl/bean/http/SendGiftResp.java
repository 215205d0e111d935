/*
 * Serializable response describing a sent gift: name, ids, count, coupon.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

public class SendGiftResp implements Serializable {
	public String gift_name;
	public int is_cartoon;
	public String english_name;
	public String gift_id;
	public String gift_count;
	public String coupon;
}
