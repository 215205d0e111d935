/*
 * Request carrying a country name, settable by constructor or by field.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class SetCountryRqst extends BaseRqst {
	public String country; // 台湾

	public SetCountryRqst(String country) {
		this.country = country;
	}

	public SetCountryRqst() {
	}

}
