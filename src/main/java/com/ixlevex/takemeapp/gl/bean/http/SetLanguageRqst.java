/*
 * Request carrying a language code as a single private int.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 设置语言请求
 */
public class SetLanguageRqst extends BaseRqst {
	private int lang;

	public SetLanguageRqst(int lang) {
		this.lang = lang;
	}
}
