/*
 * Request for rating a vj after a call, with stars and labels.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * vj 评价
 */
public class ScoreVjRqst extends BaseRqst {
	public String call_id;

	public String target_id;
	public String label_id; // 标签列表
	public int star;

	/**
	 * Does not set label_id, which stays null until it is assigned.
	 */
	public ScoreVjRqst(String call_id, String target_id, int star) {
		this.call_id = call_id;
		this.target_id = target_id;
		this.star = star;
	}
}
