/*
 * Target-user request carrying an end type and a send_message flag.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class TargetUserIdRqst extends BaseRqst {
	public String target_id;

	/**
	 * 1:vj关闭直播间                               2:用户端退播                                     3:vj退播，user_flag=0
	 */
	public int end_type_extra;

	public int send_message;

	public TargetUserIdRqst(String target_id) {
		this.target_id = target_id;
	}

	/**
	 * Leaves target_id null, with end_type_extra and send_message at 0.
	 */
	public TargetUserIdRqst() {
	}

}
