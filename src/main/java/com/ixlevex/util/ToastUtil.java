/*
 * Shows a short toast from any thread by posting it to the main looper; empty text, or no
 * application yet, is dropped without a toast.
 */
package com.ixlevex.util;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * 描述 Toast, 可在任意线程调用
 */
public class ToastUtil {

	public static void show(final String message) {
		if (TextUtils.isEmpty(message) || AppUtil.getApp() == null) {
			return;
		}
		HandlerUtil.postMainLooper(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppUtil.getApp(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
