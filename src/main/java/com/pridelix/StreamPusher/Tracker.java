/*
 * Base for trackers that own a worker thread, a chunk queue and a delay setting, with a static
 * external Clock shared by every instance. stop ends the thread and releases the queue.
 */
package com.pridelix.StreamPusher;

import android.os.SystemClock;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.utils.ALog;

import java.util.Queue;

/**
 * 时钟同步器
 * 
 */
public abstract class Tracker {

	private static boolean enabled = true;
	protected static int maxQueueSize = 5;
	private static boolean debugEnabled = true;
	protected static Queue<AudioChunk> frameQueue;
	protected static Queue<AudioChunk> packetQueue;
	protected static Clock externalClock = new Clock("external");
	protected volatile boolean running;
	protected Queue<AudioChunk> queue;
	protected long delayMs;
	private Thread thread;
	private final Object lock = new Object();
	protected long lastTime;

	private static long startRealtime = SystemClock.elapsedRealtime();

	public static class Clock {
		double offset, targetValue, lastUpdateSec;
		String name;

		public Clock(String name) {
			this.name = name;
			setTargetValue(Double.NaN);
		}

		/**
		 * Stores target minus the current elapsed-realtime seconds as offset, e.g. a target of
		 * 12.0 at 10.5 s gives 1.5. The constructor starts the clock at NaN.
		 */
		public void setTargetValue(double targetValue) {
			synchronized (this) {
				double nowSec = this.lastUpdateSec = SystemClock
						.elapsedRealtime() / 1000.0;
				this.targetValue = targetValue;
				offset = this.targetValue - nowSec;
			}
		}
	}

	public Tracker setDelayMs(long delayMs) {
		this.delayMs = delayMs;
		return this;
	}

	public void onStart() {
	}

	public void stop() {
		ALog.d("Tracker", "stop ... " + this);
		// Clears running, interrupts and joins the thread, then nulls it. After that the queue is
		// cleared and dropped.
		synchronized (lock) {
			if (thread != null) {
				running = false;
				thread.interrupt();
				try {
					thread.join();
				} catch (InterruptedException e) {
				}
				thread = null;
			}
		}
		queue.clear();
		queue = null;
		ALog.d("Tracker", "stop done " + this);
	}

	public long getLastTime() {
		return lastTime;
	}

	public long getDelayMs() {
		return delayMs;
	}
}
