/*
 * Request that names a target user for a detail lookup.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class UserDetailRqst extends BaseRqst {
	public String target_id;

	public UserDetailRqst(String target_id) {
		this.target_id = target_id;
	}

	public UserDetailRqst() {
	}

}
