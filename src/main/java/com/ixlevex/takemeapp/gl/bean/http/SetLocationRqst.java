/*
 * Location update request holding latitude and longitude as doubles, both set by the constructor.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 设置定位请求
 */
public class SetLocationRqst extends BaseRqst {
	private double latitude;
	private double longitude;

	public SetLocationRqst(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
