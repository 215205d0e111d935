package com.ixlevex.takemeapp.gl.bean.http;

import com.ixlevex.takemeapp.gl.data.VipInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoResp implements Serializable {

	public String user_id;
	public String user_name;
	public String user_logo;
	public String user_describe;
	public int user_sex;
	public String fans_num;
	public String user_birthday;
	/**
	 * Coordinates are doubles that default to 0.0 when the reply leaves them out.
	 */
	public double latitude;
	public double longitude;
	public int state; // 1正在直播 0空闲
	public String app_flag; // 空

	public String user_auth; // 0未认证 1已认证
	public String age;
	// 0未注册  1已注册  2用户退出登录   3封号  4新注册未绑定(原本的禁用)
	public String is_active;
	/**
	 * Login time in seconds, so multiply by 1000 before using it as a Java millisecond time.
	 */
	public long active_time; // 用户登录时间 单位s

	public double rating_star; // vj评分

	public String follow_num;
	public int target_is_vj;       //0: 普通用户 1: VJ
	public String user_country; //用户国籍 中文名
	/**
	 * Age worked out on the client, kept apart from age as sent by the server.
	 */
	public String user_age;     //用户年龄 前端计算


	//VIP相关
	public int user_vip; //等级
	public VipInfo user_vip_info;

	public int is_follow; // 0没有关注 1已经关注
	public int mine_is_vj; // 我自己是不是vj 1yes 0no
	public int mine_price; // my own price
	/**
	 * Each media list starts empty, so a reply that leaves one out gives an empty list and not
	 * null.
	 */
	public List<MaterialResp.MaterialItem> album_list = new ArrayList<>();
	public List<MaterialResp.MaterialItem> video_list = new ArrayList<>();
	public List<MaterialResp.MaterialItem> cover_list = new ArrayList<>();
	public List<TagResp.TagItem> label_list = new ArrayList<>();

	public int user_flag; // vj专用（0是普通用户 1是vj）

	/**
	 * user_gold here is an int, while UserCenterResp holds it as a string.
	 */
	public int user_gold;// vj专用 提现当币

}
