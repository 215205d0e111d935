/*
 * Writes an event line to the debug log with the type and user id, plus the price when one is set.
 */
package com.ixlevex.util;

/**
 * 描述 统计事件: 2 登录, 3 充值. Events go to the log; no analytics service is called.
 */
public class EventUtil {

	public static void logEvent(int type, EventBean bean) {
		LogUtil.d("event " + type + " user " + bean.userId + (bean.price == null ? "" : " price " + bean.price));
	}

	public static class EventBean {
		public String userId;
		public String price;

		public EventBean(String userId) {
			this.userId = userId;
		}

		public EventBean(String userId, String price) {
			this.userId = userId;
			this.price = price;
		}
	}
}
