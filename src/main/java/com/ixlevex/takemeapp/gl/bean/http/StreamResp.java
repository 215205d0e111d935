/*
 * Serializable stream response. It carries pull urls and key, room and live ids, lock state, price
 * bounds, follow and chat flags, watch time and notice settings.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * 拉流使用
 */
public class StreamResp implements Serializable {
	public String live_id;
	public String url;
	public String pull_key;
	public String rtmp_url;
	public int lock_switch;
	public int is_lock;
	public String room_id;
	public String price;
	public int min_price;
	public int max_price;
	public int is_follow;
	public long watch_time;

	public int chat_switch;

	// 进房 VIP 提醒  0:不提醒 1:弹出提醒(还剩多少秒) 2:底部提醒(无直播金蛋)
	public int enter_notice_vip;
	public int is_police;//用户是否处罚

}
