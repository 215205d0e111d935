/*
 * Models the paged order list the server returns. It carries a flag for whether the current user
 * is a vj, the page, and one OrderItem per entry with user, time, state, city, url and gift data.
 * Field names match the JSON keys one for one. Both list fields start as empty ArrayLists, so a
 * newly constructed object never holds null lists.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会列表请求返回
 */
public class OrderListResp {
	public int isvj; // 当前用户是否是vj  1 yes  0 no
	public int page;
	public List<OrderItem> order_list = new ArrayList<OrderItem>();

	/**
	 * Most fields are private with getters only, so outside this class only state, unread and pos
	 * can be changed after parsing.
	 */
	public static class OrderItem {
		private String order_id;
		private String user_id;
		private String user_icon;
		public int can_meet; // 是否可以见面，0否，1是
		private String user_name;
		private String datetime; // 13:04
		private String meettime; // MM/dd
		private int state; // 状态 0单身 1热恋 2过期 3接单 4已完成
		private int unread;
		private String ctime; // 2017-10-01 23:00
		private String content; // 约会告白
		private String vj_id; // vj id
		private String vj_uid; // vj uid
		private int take_num; // 接单次数
		private int pos;
		public int type; // 1 语音接单 2 视频接单 9 同城约会
		public List<String> city = new ArrayList<>();
		public List<String> urls = new ArrayList<>();
		public GiftInfo gift_info;

		/**
		 * Returns true only when can_meet is exactly 1, so 0 or any other code such as 2 gives
		 * false.
		 */
		public boolean canMeet() {
			return can_meet == 1;
		}

		public String getVj_id() {
			return vj_id;
		}

		public void setState(int state) {
			this.state = state;
		}

		public int getUnread() {
			return unread;
		}

		public void setUnread(int unread) {
			this.unread = unread;
		}

		public String getVj_uid() {
			return vj_uid;
		}

		public int getTake_num() {
			return take_num;
		}

		public int getPos() {
			return pos;
		}

		public void setPos(int pos) {
			this.pos = pos;
		}

		public String getOrder_id() {
			return order_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public String getUser_icon() {
			return user_icon;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getDatetime() {
			return datetime;
		}

		public String getMeettime() {
			return meettime;
		}

		public int getState() {
			return state;
		}

		public String getCtime() {
			return ctime;
		}

		public String getContent() {
			return content;
		}
	}

	/**
	 * Holds gift_count as a String, so callers must parse it before doing arithmetic.
	 */
	public static class GiftInfo {
		public String gift_count;
		public String gift_icon;
	}
}
