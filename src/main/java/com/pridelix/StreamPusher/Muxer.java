/*
 * Writes encoded audio and video into the file at filePath: a subclass's muxOnce runs in a loop on
 * a worker thread between start and stop. A track counts as present only when both its encoder and
 * its config have been set. checkDiskSpace gates a recording before it begins, checkRecordLimit is
 * polled while writing, and finishRecording decides afterwards whether the file is kept. Each
 * reports problems through ErrorReport codes, and diskFull carries a low-space result from the
 * limit check into the final report.
 */
package com.pridelix.StreamPusher;

import android.os.Process;

import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.eventbus.ErrorReport;
import com.pridelix.StreamPusher.muxer.RecordConfig;
import com.pridelix.StreamPusher.report.Event;
import com.pridelix.StreamPusher.report.EventDispatcher;
import com.pridelix.StreamPusher.report.EventMessage;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.utils.StorageUtils;
import com.pridelix.StreamPusher.video.VideoConfig;

import java.io.File;

/**
 * 复用器
 * 
 */
public abstract class Muxer {

	protected long fileSize;
	protected long startTimestamp;
	protected long duration;
	protected String filePath;
	protected File file;

	/**
	 * Static, so the duration reported by finishRecording is shared by every Muxer.
	 */
	protected static long recordDurationMs = 0;

	protected Muxer(String filePath) {
		this.filePath = filePath;
		this.file = new File(filePath);
	}

	protected Thread thread = null;
	protected String threadName = "Muxer";
	private volatile boolean running = false;
	/**
	 * Kept apart from Encoder's time base, so the two clocks start independently.
	 */
	protected static long timeBase = 0;

	protected static long nowMicros() {
		return System.nanoTime() / 1000;
	}

	protected static synchronized long elapsedMillis() {
		if (timeBase == 0) {
			timeBase = nowMicros();
		}
		return (nowMicros() - timeBase) / 1000;
	}

	protected AudioConfig audioStream;
	protected VideoConfig videoTrack;

	public Muxer setAudioInput(Encoder encoder, AudioConfig stream) {
		audioEncoder = encoder;
		audioStream = stream;
		return this;
	}

	public Muxer setVideoInput(Encoder encoder, VideoConfig stream) {
		videoEncoder = encoder;
		videoTrack = stream;
		return this;
	}

	protected AudioFilterChain session;

	public Muxer setSession(AudioFilterChain sess) {
		session = sess;
		return this;
	}

	protected Encoder videoEncoder = null;
	protected Encoder audioEncoder = null;
	private final Object threadLock = new Object();
	protected AudioFilterChain.FrameListener statusListener = null;
	protected Encoder.FrameListener encoderListener = null;

	protected boolean diskFull = false;
	protected RecordConfig config;
	protected boolean reservedFlagA = false;
	protected boolean reservedFlagB = false;

	public void setConfig(RecordConfig config) {
		this.config = config;
	}

	public boolean hasVideoInput() {
		return videoEncoder != null && videoTrack != null;
	}

	public boolean hasAudioInput() {
		return audioEncoder != null && audioStream != null;
	}

	/**
	 * Returns true when recording must stop: free space under 100 MiB (104,857,600 bytes) at the
	 * configured path, or a GIF recording longer than gifMaxRecordDuration. Returns false when no
	 * config is set.
	 */
	protected boolean checkRecordLimit(long duration) {
		if (config == null) {
			return false;
		}
		long available = StorageUtils.getAvailableSize(config.getFilePath());
		if (available < 1024 * 1024 * 100) {
			ALog.d("Muxer",
					"Recording to limit:available:" + available + " limit:" + 1024 * 1024 * 100);
			this.diskFull = true;
			ErrorReport.create(1114).message("No enough space").report();
			return true;
		} else if (config.getRecordVideoType() == SPManager.VideoType.TYPE_GIF
				&& duration > config.getGifMaxRecordDuration()) {
			ALog.d("Muxer", "RecordDuration:" + duration + " MaxGIFRecordDurationMs():" + config.getGifMaxRecordDuration());
			return true;
		} else
			return false;
	}

	protected void onStart() {
	}

	public synchronized void start() {
		ALog.d("Muxer", "start Muxer...");
		// start and stop hold both the instance monitor and threadLock; if a thread already
		// exists, start does nothing.
		synchronized (threadLock) {
			if (thread != null) {
				return;
			}
			running = true;
			thread = new Thread(threadName) {
				@Override
				public void run() {
					ALog.d("Muxer", "start Muxer Thread ..." + this);
					Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
					onThreadStart();
					while (running) {
						muxOnce();
					}
					ALog.d("Muxer", "exiting Muxer Thread ..." + this);
				}

			};
			thread.start();
		}
		ALog.d("Muxer", "start Muxer done...");
	}

	protected void onThreadStart() {
	}

	protected abstract void muxOnce();

	public synchronized void stop() {
		ALog.d("Muxer", "stop Muxer ... ");
		synchronized (threadLock) {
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
		ALog.d("Muxer", "stop Muxer done ...");
	}

	/**
	 * Returns false only when config is missing, or when a long video's size cap does not fit in
	 * free space minus a 100 MiB reserve; e.g. a 200 MiB cap with 300 MiB free gives 200 >= 200
	 * and fails.
	 */
	protected boolean checkDiskSpace() {
		if (config == null) {
			return false;
		}
		long available = StorageUtils.getAvailableSize(config.getFilePath());
		if (config.getRecordVideoType() == SPManager.VideoType.TYPE_LONG_VIDEO
				&& config.getMaxRecordFileSize() >= available - 1024 * 1024 * 100) {
			ALog.e("Muxer",
					"Recording available:" + available + " expected size:"
							+ config.getMaxRecordFileSize());
			ErrorReport.create(1114)
					.message("No enough space!").report();
			return false;
		}
		if (config.getRecordVideoType() == SPManager.VideoType.TYPE_SHORT_VIDEO) {
			// Expected bytes are bitrate × duration in ms / 8 / 1000; e.g. 2,000,000 for video
			// plus 128,000 for audio over 10,000 ms gives 2,500,000 + 160,000 = 2,660,000. A size
			// that is too large only raises a warning, and the method still returns true.
			long expectSize = 0;
			if (hasAudioInput()) {
				expectSize = audioStream.bitrate * config.getMaxRecordDuration() / 8 / 1000;
			}
			if (hasVideoInput()) {
				expectSize += videoTrack.bitrate * config.getMaxRecordDuration() / 8 / 1000;
			}
			if (expectSize >= available - 1024 * 1024 * 100) {
				ALog.e("Muxer",
						"Recording available:" + available + " expected size:" + expectSize);
				ErrorReport.create(1502).message("Early termination risk")
						.report();
			}
		}
		return true;
	}

	/**
	 * Video recordings are judged by duration and audio-only ones by startTimestamp. A zero value
	 * deletes the file, reports 1111 and returns false, and only the audio-plus-video case also
	 * posts a RECORD stop event.
	 */
	protected boolean finishRecording() {
		if (config == null && !file.exists()) {
			return false;
		}
		if (hasVideoInput() && hasAudioInput()) {
			if (duration == 0) {
				if (file != null) {
					file.delete();
				}
				EventDispatcher.post(new EventMessage(Event.EventKind.RECORD, "stop",
						"Record period not enough"));
				ErrorReport.create(1111)
						.message("Record period not enough").report();
				return false;
			}
		} else if (hasVideoInput()) {
			if (duration == 0) {
				if (file != null) {
					file.delete();
				}
				ErrorReport.create(1111)
						.message("Record period not enough").report();
				return false;
			}
		} else if (hasAudioInput()) {
			if (startTimestamp == 0) {
				if (file != null)
					file.delete();
				ErrorReport.create(1111).message("Record period not enough")
						.report();
				return false;
			}
		}

		// If the file exists, its size is stored and a completion report tagged disk full or
		// normal is sent, followed by a duration report. When no file exists the method still
		// returns true.
		if (file.exists()) {
			fileSize = file.length();
			if (diskFull) {
				ErrorReport
						.create(1003)
						.message("RECORD_COMPLETE: file_name:" + file.getName()
								+ "  info:disk full").report();
			} else {
				ErrorReport.create(1003)
						.message("RECORD_COMPLETE: file_name:" + file.getName()
								+ "  info:normal").report();
			}
			ErrorReport.create(1002)
					.message(" duration:" + recordDurationMs).report();
		}

		return true;
	}
}
