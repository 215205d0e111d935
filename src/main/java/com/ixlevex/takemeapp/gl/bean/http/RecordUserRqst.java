package com.ixlevex.takemeapp.gl.bean.http;

public class RecordUserRqst extends BaseRqst {
	/**
	 * Both flags stay 0 unless the caller sets them to 1.
	 */
	public int new_app; // 是否激活 1是
	public int new_open_app; // 是否打开 1是
}
