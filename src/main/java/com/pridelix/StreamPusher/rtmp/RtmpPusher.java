/*
 * Streams encoded audio and video packets to an RTMP endpoint through native calls. Encoders, or
 * pushPacket(), hand chunks to a static frame listener. The listener queues each chunk in a static
 * concurrent queue, lets NetworkEstimator drop packets based on how much time the queue spans, and
 * updates the fps and bitrate counters. One push thread, created by start(), connects, sends
 * metadata and codec headers, then drains the queue until stop() clears running; it then frees the
 * native handle and empties the queue. start() gives the encoders the listener installed by
 * setupListener(), so setupListener() comes first.
 */
package com.pridelix.StreamPusher.rtmp;

import android.os.Process;
import android.util.Base64;

import com.pridelix.StreamPusher.Encoder;
import com.pridelix.StreamPusher.buffer.AudioChunk;
import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.eventbus.ErrorReport;
import com.pridelix.StreamPusher.eventbus.ErrorReporter;
import com.pridelix.StreamPusher.report.EventDispatcher;
import com.pridelix.StreamPusher.report.StatsRecord;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.utils.NetworkEstimator;
import com.pridelix.StreamPusher.video.VideoConfig;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RtmpPusher {

	private String url = "";
	/**
	 * Parameter sets cut from incoming packets by extractParamSets; when present they win over the
	 * config's spsData/ppsData in the video header.
	 */
	private byte[] sps = null;
	private byte[] pps = null;
	private VideoConfig videoConfig = null;
	private AudioConfig audioConfig = null;
	private Encoder videoSource = null;
	private Encoder audioSource = null;
	/**
	 * Native session pointer; 0 means not connected, which sendNextPacket checks before each send
	 * and disconnect restores after freeing.
	 */
	private long rtmpHandle = 0;
	private Thread pushThread = null;
	/**
	 * Written by start/stop and read by the push thread and the listener, hence volatile.
	 */
	private volatile boolean running  = false;
	public boolean videoEnabled = true;
	public boolean audioEnabled = true;
	final private Object threadLock = new Object();

	/**
	 * Static, so every instance shares one queue and one listener; the push thread clears the
	 * queue when it exits.
	 */
	private static Queue<AudioChunk> packetQueue = new ConcurrentLinkedQueue<AudioChunk>();
	private static Encoder.FrameListener frameListener;

	private int frameCount = 0;
	private long fpsWindowStart = 0;
	private long startTime = 0;
	private long bitrateWindowStart = 0;
	private long byteCount = 0L;
	private long videoFrameCount;
	private long lastVideoTime;
	private long lastAudioTime;

	/**
	 * Counts only video frames; once at least 5000 ms have passed since the window opened, it
	 * reports count/5 under code 5305, e.g. 150 frames gives 30, then opens a new window at now.
	 */
	private synchronized void updateFps(int type,long now){
		// type 10 marks an audio packet
		if(type == 10){
			return;
		}
		frameCount++;
		if(fpsWindowStart == 0){
			fpsWindowStart = now;
		}else if(now - fpsWindowStart >= 5000) {//count every 5 second
			int fps = frameCount/5;
			ALog.i("RtmpPusher", "encode fps:"+(fps));
			ErrorReporter.obtain(5305).setMessage(String.valueOf(fps)).report();
			frameCount = 0;
			fpsWindowStart = now;
		}
	}

	/**
	 * An interrupt only cuts the wait short; the push loop ends because running is false, not
	 * because of the interrupt.
	 */
	private void sleepMillis(long millis){
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	// strips leading SPS/PPS NAL units (Annex-B start codes) from the packet and keeps them
	private void extractParamSets(AudioChunk chunk){

		byte[] nalBuff = chunk.getData();
		// Only packets of at least 128 bytes that begin with the start code 00 00 00 01 are
		// inspected; any other packet keeps its offset unchanged.
		if(chunk.getSize()<128 || nalBuff[0] != 0 || nalBuff[1] != 0 || nalBuff[2] != 0 || nalBuff[3] != 1){
			return;
		}

		int startPos = 0;
		int endPos = 0;
		// The low five bits of the NAL header give the unit type, and 7 is SPS; the scan stops at
		// the next start code, so the stored SPS includes its own leading start code.
		if ((nalBuff[4] & 0x1F) == 7){
			for(endPos = startPos + 4; (nalBuff[endPos] != 0 || nalBuff[endPos+1] != 0 || nalBuff[endPos+2] != 0 || nalBuff[endPos+3] != 1); endPos++){
			}
			sps = new byte[endPos-startPos];
			System.arraycopy(nalBuff, 0, sps, 0, endPos-startPos);
			ALog.i("RtmpPusher","input sps " + Base64.encodeToString(sps, 0, sps.length, Base64.NO_WRAP));
			// Moving the offset past the parameter set makes pushPacket copy only what follows it.
			chunk.setOffset(endPos);
			startPos = endPos;
		}

		// Type 8 is PPS; if the unit at startPos is not a PPS, the method stops. For example, with
		// an SPS from 0 to 20 and a PPS from 20 to 28, sps is bytes 0–19, pps is bytes 20–27, and
		// the offset ends at 28.
		if ((nalBuff[startPos+4] & 0x1F) != 8){
			return;
		}
		for(endPos = startPos + 4; (nalBuff[endPos] != 0 || nalBuff[endPos+1] != 0 || nalBuff[endPos+2] != 0 || nalBuff[endPos+3] != 1); endPos++){
		}
		pps = new byte[endPos - startPos];
		System.arraycopy(nalBuff, startPos, pps, 0, endPos - startPos);
		ALog.i("RtmpPusher","input pps " + Base64.encodeToString(pps, 0, pps.length, Base64.NO_WRAP));
		chunk.setOffset(endPos);
	}

	private void connect(){

		// The order is init, rate and codec settings, metadata, video header, then audio header.
		ALog.i("RtmpPusher", "connect ...");
		// Each call replaces rtmpHandle; the audio-only retry below frees the previous one first.
		rtmpHandle = rtmpInit(url);
		if(videoConfig != null && videoConfig.useHwEncoder){
			rtmpSetAutoBitrate(rtmpHandle, videoConfig.resolution.getMinBitrate(),videoConfig.resolution.getMaxBitrate(),videoConfig.bitrate, videoSource);
		}

		if(videoConfig != null) {
			// codecType 2 maps to native video type 1; every other value maps to 0.
			rtmpSetVidoeType(rtmpHandle, videoConfig.codecType == 2 ? 1 : 0);
		}
		rtmpSetDropTime(rtmpHandle, 2000);
		rtmpSetMaxMemory(rtmpHandle, 50);

		// Fields for a missing config are sent as 0; bitrates are divided by 1024, e.g. 2,048,000
		// becomes 2000.
		int result = rtmpSendMetaData(
				rtmpHandle,
				videoConfig == null ? 0 : videoConfig.width,
				videoConfig == null ? 0 : videoConfig.height,
				videoConfig == null ? 0 : videoConfig.frameRate,
				videoConfig == null ? 0 : videoConfig.bitrate/1024,
				audioConfig == null ? 0 : audioConfig.sampleRate,
				audioConfig == null ? 0 : audioConfig.channels,
				audioConfig == null ? 0 : audioConfig.bitrate/1024);
		ALog.i("RtmpPusher", "rtmpSendMetaData result "+result);
		// On failure no codec headers are sent, yet the push thread still enters its send loop.
		if(result<0){
			ErrorReport.obtain(5000).setValue(false).post();
			ErrorReporter.obtain(3305).setMessage("Pushstream send meta data failed").report();
			return;
		}

		if(videoSource != null && videoConfig != null){
			byte[] spsBytes = sps!=null?sps:videoConfig.spsData;
			byte[] ppsBytes = pps!=null?pps:videoConfig.ppsData;
			byte[] vpsBytes = videoConfig.vpsData;
			// The header needs both SPS and PPS; VPS is optional and is passed as null with length
			// 0.
			if(spsBytes != null && ppsBytes != null){
				if(vpsBytes !=  null)
					result = rtmpSendVideoHeader(rtmpHandle,  spsBytes, spsBytes.length, ppsBytes,ppsBytes.length,vpsBytes,vpsBytes.length);
				else
					result = rtmpSendVideoHeader(rtmpHandle,  spsBytes, spsBytes.length, ppsBytes,ppsBytes.length,null,0);
				EventDispatcher.addSentBytes(spsBytes.length+ppsBytes.length);
				ALog.i("RtmpPusher", "rtmpSendVideoHeader result " + result);
			}else{
				ALog.e("RtmpPusher", "sps or pps invalid");
				// With no audio, pushing cannot continue. Otherwise video is dropped and the
				// session is rebuilt, so the nested connect sends metadata with zero video fields;
				// afterwards this call carries on to the audio header step on the new handle.
				if(audioSource == null){
					ErrorReport.obtain(5000).setValue(false).post();
					ErrorReporter.obtain(3305).setMessage("There is no audio , but sps or pps invalid,stop push.").report();
					return;
				}else{
					ErrorReporter.obtain(3345).setMessage("sps or pps invalid").report();
					videoSource = null;
					videoConfig = null;
					ALog.e("RtmpPusher", "There is no video  , reconect try to send audio only");
					disconnect();
					connect();
				}
			}
		}

		if(audioSource != null && audioConfig != null){
			result = rtmpSendAccHeader(rtmpHandle, audioConfig.sampleRate, audioConfig.channels);
			ALog.i("RtmpPusher", "rtmpSendAccHeader result "+result);
		}
	}

	/**
	 * Does nothing when the handle is already 0, so repeated calls free nothing twice.
	 */
	private void disconnect(){

		ALog.d("RtmpPusher", "disconnect ...");
		if(rtmpHandle != 0){
			rtmpFree(rtmpHandle);
			rtmpHandle = 0;
		}
	}

	/**
	 * Sends at most one packet per call and waits 1 ms when the queue is empty, so the loop in
	 * start() does not spin.
	 */
	private void sendNextPacket(){

		if(rtmpHandle == 0){
			ALog.e("RtmpPusher", "Rtmp disconnected!");
			return;
		}

		AudioChunk nextChunk = packetQueue.poll();
		if (nextChunk == null){
			sleepMillis(1);
			return;
		}


		int result = 0;
		// Type 10 is audio and every other type is video; if the matching config is null nothing
		// is sent, result stays 0 and the size is still counted as sent.
		if(nextChunk.type == 10){
			if(audioConfig!=null){
				result = rtmpSendAudio(rtmpHandle,nextChunk.type,audioConfig.sampleRate,audioConfig.channels,(int)nextChunk.timestamp,nextChunk.getData(),nextChunk.getSize());
			}
		}else {
			if(videoConfig !=null){
				result = rtmpSendVideo(rtmpHandle,nextChunk.type,videoConfig.width,videoConfig.height,(int)nextChunk.timestamp,nextChunk.getData(),nextChunk.getSize());
			}
		}

		if(result < 0){
			ALog.e("RtmpPusher", "send result = " +result);
			ErrorReporter.obtain(3304).setMessage("Pushstream tranmission failed").report();
		}else{
			EventDispatcher.addSentBytes(nextChunk.getSize());
		}

		// Returns the chunk to its pool after any outcome of the send.
		nextChunk.release();
	}

	/**
	 * Accumulates bytes and remembers the latest audio and video timestamps; when a window reaches
	 * at least 60 s, bitrate is bytes*8/60, e.g. 45,000,000 bytes gives 6,000,000 bps, and the
	 * counters restart.
	 */
	private synchronized void updateBitrate(int type,long now, long bytes){

		if(type == 10){
			lastAudioTime = now;
		}else{
			videoFrameCount++;
			lastVideoTime = now;
		}
		if(bitrateWindowStart == 0){
			bitrateWindowStart = now;
		}
		byteCount += bytes;

		if(now - bitrateWindowStart >= 60*1000) {
			long bitrate = byteCount*8/60;// bits per second
			long framerate = videoFrameCount/60;
			EventDispatcher.reportStats(new StatsRecord(String.valueOf(bitrate), String.valueOf(lastAudioTime), String.valueOf(lastVideoTime),"0", "0"));
			byteCount = 0;
			videoFrameCount = 0;
			bitrateWindowStart = now;
		}
	}

//////APP_JNI///////////////////////////////////////////////////////////////////
	public static void disableSocks5(){
		ALog.i("RtmpPusher", "disableSocks5 ...");
		rtmpCloseSocket5();
	}

	public static void enableSocks5(String ip, int port, String username, String pwd){
		ALog.i("RtmpPusher", "enableSocks5 ip:"+ip+", port:"+port + ", username:"+username);
		rtmpOpenSocket5(ip,port,username,pwd);
	}

//////PUBLIC////////////////////////////////////////////////////////////////////
	public RtmpPusher setAudioSource(Encoder encoder, AudioConfig config){
		audioSource = encoder;
		audioConfig = config;
		return this;
	}

	public RtmpPusher setVideoSource(Encoder encoder, VideoConfig config){
		videoSource = encoder;
		videoConfig = config;
		return this;
	}

	public RtmpPusher setUrl(String url){
		this.url = url;
		return this;
	}


	/**
	 * Always returns true. A chunk is queued only when a listener exists and the pusher is
	 * running.
	 */
	public boolean pushPacket(AudioChunk chunk)
	{
		extractParamSets(chunk);
		// Type 0 is kept when no parameter set was cut; a copied remainder gets type 1.
		chunk.type = 0;

		AudioChunk pushChunk = chunk;
		if(chunk.getOffset()>0) {
			pushChunk = AudioChunk.obtain(chunk.getSize());
			System.arraycopy(chunk.getData(), chunk.getOffset(), pushChunk.getData(), pushChunk.getOffset(), chunk.getSize());
			pushChunk.setSize(chunk.getSize());
			pushChunk.type = 1;
		}

		if(frameListener!=null){
			// The timestamp is set 180 ms ahead of Encoder.elapsedMillis().
			pushChunk.timestamp = Encoder.elapsedMillis()+180;
			frameListener.onFrame(pushChunk);
		}
		return true;
	}

	public RtmpPusher setupListener(){

		frameListener = new Encoder.FrameListener() {

			@Override
			public void onFrame(AudioChunk chunk) {
				if(!running){
					return;
				}

				long timestamp = chunk.timestamp;
				int type = chunk.type;


				// After enqueueing, delta is the newest timestamp minus the head's timestamp, i.e.
				// how much time is waiting; e.g. a head at 1000 and a new chunk at 1600 give 600.
				packetQueue.offer(chunk);

				AudioChunk p = packetQueue.peek();
				long delta = p!=null?(timestamp-p.timestamp):0;

				int level =  NetworkEstimator.getInstance().estimateDropLevel(delta);
				NetworkEstimator.getInstance().dropPackets(level,packetQueue);

				updateFps(type,timestamp);
				if(chunk!=null){
					updateBitrate(type,timestamp,chunk.getSize());
				}
			}
		};
		return this;
	}

	public boolean isVideoEnabled(){
		return videoEnabled;
	}

	public boolean isAudioEnabled(){
		return audioEnabled;
	}

	public synchronized void start(){
		ALog.i("RtmpPusher", "start ...");

		// A second start() while a thread exists returns inside the lock, before sources or
		// listeners are touched.
		startTime = 0;

		synchronized (threadLock) {
			if (pushThread != null) {
				return;
			}
			if (videoSource == null && audioSource == null){
				ALog.e("RtmpPusher", "There is neither video nor audio , no need start push.");
				ErrorReporter.obtain(3305).setMessage("There is neither video nor audio , start push failed.").report();
				return;
			}
			running = true;

			pushThread = new Thread(){
				@Override
				public void run(){
					// Runs connect, the send loop and disconnect on this one thread, so rtmpHandle
					// is used by the push thread, apart from the rtmpSetAutoBitrate call in
					// stop().
					Process.setThreadPriority(-3);
					connect();
					while(running){
						sendNextPacket();
					}
					disconnect();
					packetQueue.clear();
				}
			};
			pushThread.start();
		}

		frameCount = 0;
		fpsWindowStart = 0;

		if(videoSource!=null) {
			videoSource.setFrameListener(frameListener);
		}
		if(audioSource!=null)
			audioSource.setFrameListener(frameListener);
	}

	/**
	 * Listeners are detached first so no new chunks arrive; the thread is then signalled,
	 * interrupted and joined before pooled chunks are released.
	 */
	public synchronized void stop(){

		ALog.i("RtmpPusher", "stop ...");
		if(videoSource!=null) {
			videoSource.setFrameListener(null);
		}
		if(audioSource!=null) {
			audioSource.setFrameListener(null);
		}
		if(videoConfig!=null && videoConfig.useHwEncoder){
			// Re-applies auto bitrate with a null source on the current handle.
			rtmpSetAutoBitrate(rtmpHandle, videoConfig.resolution.getMinBitrate(),videoConfig.resolution.getMaxBitrate(),videoConfig.bitrate, null);
		}
		synchronized (threadLock) {
			if (pushThread != null) {
				running = false;
				pushThread.interrupt();
				try {
					pushThread.join();
				} catch (InterruptedException e) {}
				pushThread = null;
			}
		}
		AudioChunk.releaseAll();
		startTime = 0;
	}

//////JNI///////////////////////////////////////////////////////////////////////
	private native long rtmpInit(String url);
	private native int rtmpSendMetaData(long rtmpHandle, int videoFormat, int videoFrameWidth, int videoFrameRate,int videoBandwidth, int audioBandwidth, int audioSampleRate, int audioChannelCount);
	private native int rtmpSendAccHeader(long rtmpHandle, int sampleRate, int channels);
	private native int rtmpSendVideoHeader(long rtmpHandle, byte[] sps, int sps_length, byte[] pps, int pps_length,byte[] vps, int vps_length);
	private native int rtmpSendVideo(long rtmpHandle,int nalType, int width, int height, int timeStamp, byte[] data, int dataLength);
	private native int rtmpSendAudio(long rtmpHandle,int nalType, int depth, int channels, int timeStamp, byte[] data, int dataLength);
	private native void rtmpFree(long rtmpHandle);
	private native void rtmpSetAutoBitrate(long rtmpHandle,int minBitrate, int maxBitrate,int bandWidth,Encoder source);
	private native void rtmpSetDropTime(long rtmpHandle,int time);
	private native void rtmpSetVidoeType(long rtmpHandle,int videoType);
	private native void rtmpSetMaxMemory(long rtmpHandle,int size);
	private static native void rtmpOpenSocket5(String ip, int port, String username, String pwd);
	private static native void rtmpCloseSocket5();

}
