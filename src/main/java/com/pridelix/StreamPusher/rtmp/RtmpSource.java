/*
 * Opens a native RTMP player handle for a URL on start() and frees it on stop(). Each open handle
 * is registered in a static map from handle to instance, and every access to the map synchronizes
 * on the map itself.
 */
package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.AudioFilterChain;
import com.pridelix.StreamPusher.audio.AudioConfig;
import com.pridelix.StreamPusher.video.VideoConfig;

import java.util.HashMap;
import java.util.Map;

public class RtmpSource extends AudioFilterChain {

	private String url = "";
	private VideoConfig videoConfig = null;
	private AudioConfig audioConfig = null;
	private AudioFilterChain.SourceListener videoListener = null;
	private AudioFilterChain.SourceListener audioListener = null;
	private long playHandle = 0;
	private boolean started = false;
	private boolean stopped = false;
	private long videoTimestamp = 0;
	private long audioTimestamp = 0;

	/**
	 * Shared by all instances.
	 */
	private static Map<Long, RtmpSource> sessions = new HashMap<>();

	private void openPlayer(){
		// Does nothing when a handle is already open or the URL is null or empty, so repeated
		// start() calls open once.
		if(playHandle == 0 && url != null && !url.isEmpty()){
			playHandle = rtmpPlayInit(url);
			synchronized (sessions) {
				sessions.put(playHandle, this);
			}
		}
	}

	private void closePlayer(){
		if(playHandle != 0){
			synchronized (sessions) {
				// The entry is removed before the handle is freed, so the map never holds a freed
				// handle.
				sessions.remove(playHandle);
			}
			rtmpPlayFree(playHandle);
			playHandle = 0;
		}
	}

	public RtmpSource setUrl(String url){
		this.url = url;
		return this;
	}

	public RtmpSource(VideoConfig vc, AudioConfig ac){
		videoConfig = vc;
		audioConfig = ac;
	}

	@Override
	public synchronized void start(){
		openPlayer();
	}

	@Override
	public synchronized void stop(){
		closePlayer();
	}

	public long getVideoTimestamp(){
		return videoTimestamp;
	}

	public long getAudioTimestamp(){
		return audioTimestamp;
	}

	private native long rtmpPlayInit(String url);
	private native void rtmpPlayFree(long playHandle);


}
