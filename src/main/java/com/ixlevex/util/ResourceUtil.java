/*
 * Reads a string resource through the application object, so callers need no Context.
 */
package com.ixlevex.util;

/**
 * 描述 无 Context 读取资源
 */
public class ResourceUtil {

	public static String getStringFromRes(int resId) {
		return AppUtil.getApp().getResources().getString(resId);
	}
}
