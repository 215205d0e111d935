/*
 * Serializable user-center response holding profile, balances, vip info and banners. coupon and
 * time are kept as ints, and their getters return display strings.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import com.ixlevex.takemeapp.gl.data.VipInfo;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserCenterResp implements Serializable {
	public String user_id;
	public String user_name;
	public String user_gold;
	public String user_logo;
	public int user_sex;
	public String fans_num;
	public String user_auth;
	public int state; // 1正在直播 0空闲
	public int language;
	public int user_flag ; // 0是普通用户 1是vj
	public String video; // vj 的认证视频链接
	public String follow_num;

	public List<BannerResp.BannerItem> center_banner = new ArrayList<>();
	public String user_vip;
	public VipInfo user_vip_info;
	public int time;
	public String coin;
	public int coupon;

	/**
	 * Both getters pass the raw int to PersonHelper.getNumber and return the String it gives,
	 * while the fields stay numeric.
	 */
	public String getCoupon() {
		return PersonHelper.getNumber(coupon);
	}

	public String getTime() {
		return PersonHelper.getNumber(time);
	}

	public String isBannerNull;
}
