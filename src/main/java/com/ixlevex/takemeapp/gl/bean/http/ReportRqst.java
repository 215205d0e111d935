package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 举报操作
 */
public class ReportRqst extends BaseRqst {
	private String target_id;
	public int complaint_type; // 1 八些不雅 2 行为举止不尊重 3 交不加你 4 其他
	/**
	 * Left null when no screenshot is attached.
	 */
	public String pic;// 截图链接 可选

	public ReportRqst(String target_id) {
		this.target_id = target_id;
	}
}
