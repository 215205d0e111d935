/*
 * Ranking page response: the ranked entries, a face-auth flag and the page count.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行版
 */
public class RankResp {
	public List<RankItem> list = new ArrayList<>();
	public int is_auth; // 是否刷脸认证 0否，1是
	public int page; // 最大页面数

	/**
	 * One ranked user. total is a String, so it must be parsed before it can be compared as a
	 * number.
	 */
	public static class RankItem implements Serializable {
		public String id;
		public String total;
		public String user_id;
		public String user_name;
		public String user_logo;
		public String user_birthday;
		public String user_describe;
		public int user_sex;
		public String user_profession;
		public int state; // 1正在直播 0空闲
		public int user_vip; //  1 vip
	}
}
