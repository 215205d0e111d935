/*
 * Request body that carries a platform type and a language code; every constructor sets both
 * fields.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import com.ixlevex.takemeapp.gl.data.AppData;

/**
 * 语言相关操作
 */
public class PlatFromAndLanguage extends BaseRqst {
	private int sys_type;
	public int language;

	/**
	 * Passes 1 as the third argument, so this form and the three-argument form set the same two
	 * fields.
	 */
	public PlatFromAndLanguage(int type, int language) {
		this(type, language, 1);
	}

	// the third argument is not used
	public PlatFromAndLanguage(int type, int language, int reserved) {
		this.sys_type = type;
		this.language = language;
	}

	/**
	 * Chains through the two- and three-argument constructors, ending with sys_type set to
	 * AppData.SYS_TYPE_ANDROID and language set to 2.
	 */
	public PlatFromAndLanguage() {
		this(AppData.SYS_TYPE_ANDROID, 2);
	}

	/**
	 * Sets sys_type directly rather than chaining, with the same result as the no-argument form
	 * apart from the language.
	 */
	public PlatFromAndLanguage(int language) {
		sys_type = AppData.SYS_TYPE_ANDROID;
		this.language = language;
	}
}
