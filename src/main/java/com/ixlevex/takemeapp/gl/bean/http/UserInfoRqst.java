/*
 * User info request that names the target user by id.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 用户信息
 */
public class UserInfoRqst extends BaseRqst {
	public String target_user_id;

	public UserInfoRqst(String userId) {
		this.target_user_id = userId;
	}
}
