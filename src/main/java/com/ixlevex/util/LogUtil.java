/*
 * Logs to Logcat, under the tag TakeMe by default; String.valueOf turns a null message into
 * "null".
 */
package com.ixlevex.util;

import android.util.Log;

/**
 * 描述 日志
 */
public class LogUtil {

	private static final String TAG = "TakeMe";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
