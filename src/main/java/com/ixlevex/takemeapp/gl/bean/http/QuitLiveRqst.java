/*
 * Quit-live request that sends a target id and an end-type code.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class QuitLiveRqst extends BaseRqst {
	public int end_type_extra;//1:	vj退播，user_flag=0  2：用户端退播   3：vj退播，user_flag=1

	public String target_id;

}
