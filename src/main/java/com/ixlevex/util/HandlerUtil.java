/*
 * Runs Runnables on the main thread through one shared Handler; removeCallBack cancels only
 * still-pending posts of the same Runnable instance.
 */
package com.ixlevex.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 描述 主线程执行
 */
public class HandlerUtil {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void postMainLooper(Runnable runnable) {
		MAIN.post(runnable);
	}

	public static void postMainLooperDelay(Runnable runnable, long delayMillis) {
		MAIN.postDelayed(runnable, delayMillis);
	}

	public static void removeCallBack(Runnable runnable) {
		MAIN.removeCallbacks(runnable);
	}
}
