/*
 * Holds one process-wide single-thread executor, so diskIO tasks run one at a time in the order
 * they are submitted.
 */
package com.ixlevex.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 描述 全局线程池
 */
public class AppExecutors {

	private static final AppExecutors INSTANCE = new AppExecutors();

	private final Executor diskIO = Executors.newSingleThreadExecutor();

	public static AppExecutors getInstance() {
		return INSTANCE;
	}

	public Executor diskIO() {
		return diskIO;
	}
}
