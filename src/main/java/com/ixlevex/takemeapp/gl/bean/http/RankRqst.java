/*
 * Paged ranking request built either by period or by target user.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 排行版
 */
public class RankRqst extends PageRqst {
	private int rank; // 1 日 2 周 3 月 4总榜
	private int type; // 0 魅力(用户) 1充值(松鼠用户)
	private String target_id;

	public RankRqst(int rank, int type) {
		this.rank = rank;
		this.type = type;
	}

	/**
	 * Leaves rank at 0; the other constructor leaves target_id null.
	 */
	public RankRqst(String targetId, int type) {
		this.target_id = targetId;
		this.type = type;
	}
}
