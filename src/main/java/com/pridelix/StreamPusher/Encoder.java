/*
 * Runs a subclass's encodeFrame over and over on one worker thread between start and stop, and
 * hands encoded output to the frame and packet listeners set through chainable setters. A static
 * clock shared by every Encoder gives milliseconds since the first elapsedMillis call. A static
 * flag lets any caller ask for a key frame for subclasses to act on. addSeiContent wraps text in
 * JSON and stores it under seiLock for the encoding thread to pick up; start clears any pending
 * text.
 */
package com.pridelix.StreamPusher;

import android.os.Process;

import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.eventbus.ErrorReporter;
import com.pridelix.StreamPusher.utils.ALog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编码器
 * 
 */
public abstract class Encoder {

	/**
	 * 编码完成监听器
	 * 
	 */
	public static interface FrameListener {
		void onFrame(AudioChunk avFrame);
	}

	protected FrameListener frameListener;
	protected FrameListener packetListener;
	protected long lastFrameTime = 0;
	protected double lastTimestamp = 0;
	protected boolean started = true;
	protected Thread thread = null;
	private volatile boolean running = false;
	/**
	 * Static, so one request applies to every encoder instance at once.
	 */
	protected static boolean keyFrameRequested = false;
	private static double lastElapsed;

	public static void requestKeyFrame() {
		keyFrameRequested = true;
	}

	protected static long timeBase = 0;

	public static void resetTimeBase() {
		timeBase = 0;
	}

	public static long nowMicros() {
		return System.nanoTime() / 1000;
	}

	/**
	 * The first call fixes timeBase in microseconds; e.g. a timeBase of 5,000,000 and a later
	 * reading of 5,250,000 give (5,250,000 - 5,000,000) / 1000 = 250 ms.
	 */
	public static synchronized long elapsedMillis() {
		if (timeBase == 0) {
			timeBase = nowMicros();
		}
		return (nowMicros() - timeBase) / 1000;
	}

	public abstract boolean canEncode();

	public synchronized Encoder setFrameListener(FrameListener l) {
		frameListener = l;
		return this;
	}

	public synchronized Encoder setPacketListener(FrameListener l) {
		packetListener = l;
		return this;
	}

	protected AudioFilterChain session = null;

	public synchronized Encoder setSession(AudioFilterChain sess) {
		session = sess;
		return this;
	}

	protected String threadName = "Encoder";
	protected String seiContent = null; // 以SEI帧的形式发送的内容
	protected int seiType = 0;

	public void start() {
		ALog.d("Encoder", "start ..." + this);
		// If a thread already exists the call does nothing, so repeated start calls never spawn a
		// second loop.
		synchronized (threadLock) {
			if (thread != null) {
				return;
			}
			started = true;
			running = true;
			seiContent = null;
			thread = new Thread(threadName) {
				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
					onThreadStart();
					// running is checked only between calls, so encodeFrame must return before
					// stop can take effect.
					while (running) {
						encodeFrame();
					}
					onThreadStop();
					ALog.d("Encoder", "exiting ..." + this);
				}
			};
			thread.start();
		}
		ALog.d("Encoder", "start done " + this);
	}

	protected void onThreadStart() {
	}

	protected void onThreadStop() {
	}

	protected abstract void encodeFrame();

	protected Object seiLock = new Object();

	protected void addSeiContent(String seiContent, int type) {
		JSONObject object = new JSONObject();
		try {
			object.put("time", System.currentTimeMillis());
			object.put("type", type);
			object.put("content", seiContent);
		} catch (JSONException e) {
			e.printStackTrace();

			ALog.e("Encoder", "addSeiContent seiContent = " + seiContent + " , type = "
					+ type);
			ALog.e("Encoder", "addSeiContent error : " + e.getMessage());

			return;
		}

		synchronized (seiLock) {
			seiType = 3;
			this.seiContent = object.toString();
		}
	}

	public void stop() {
		ALog.d("Encoder", "stop ... " + this);
		synchronized (threadLock) {
			if (thread != null) {
				running = false;
				// The interrupt wakes a blocking wait inside encodeFrame; join then makes sure
				// onThreadStop has run before stop returns, and nulling thread lets a later start
				// create a new one.
				thread.interrupt();
				try {
					thread.join();
				} catch (InterruptedException e) {
				}
				thread = null;
			}
		}
		ALog.d("Encoder", "stop done " + this);
	}

	private final Object threadLock = new Object();

	protected void onBitrateChange(int newBitrate) {
		ErrorReporter.create(5310)
				.message(String.valueOf(newBitrate)).report();
	}

}
