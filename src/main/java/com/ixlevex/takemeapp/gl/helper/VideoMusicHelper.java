/*
 * Plays call sounds through one lazily created instance: an outgoing call loops a bundled ring
 * through a SoundPool, and an incoming call plays the device's default ringtone. playSound(true)
 * builds the pool, loads the sound, and on the main thread 500 ms later starts it looping, keeping
 * the stream id. release(true) stops and frees the pool 100 ms later, while release(false) stops
 * the ringtone at once. Non-null soundPool and ringtone fields mark a sound as active.
 */
package com.ixlevex.takemeapp.gl.helper;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.HandlerUtil;

public class VideoMusicHelper {

    private static VideoMusicHelper instance = null;

    private SoundPool soundPool;
    private Ringtone ringtone;
    private int outgoing;

    private int streamID = -1;

    private VideoMusicHelper() {
    }

    public static VideoMusicHelper getInstance() {
        if (instance == null) {
            synchronized (VideoMusicHelper.class) {
                if (instance == null) {
                    instance = new VideoMusicHelper();
                }
            }
        }
        return instance;
    }

    public void playSound(boolean outgoing) {
        if (outgoing) {
            startCall();
        } else {
            startReceive();
        }
    }

    private void startCall() {
        // While a pool exists, a second outgoing call starts nothing new until stopSound has
        // cleared it.
        if (soundPool != null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder aBuilder = new AudioAttributes.Builder();
            aBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(aBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 100);
        }
        // SoundPool loads asynchronously, and the 500 ms delay before play gives the sample time
        // to load.
        outgoing = soundPool.load(AppUtil.getApp(), R.raw.voip_outgoing_ring, 1);

        HandlerUtil.postMainLooperDelay(new Runnable() {
            @Override
            public void run() {
                streamID = playMakeCallSounds();
            }
        }, 500);
    }

    private int playMakeCallSounds() {
        int id = -1;
        try {
            // A loop value of -1 repeats until stopped. Both channels play at half volume with
            // priority 1 and normal rate, and any exception leaves the id at -1.
            id = soundPool.play(outgoing, 0.5f, 0.5f, 1, -1, 1.0f);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * isHost true stops the outgoing pool after 100 ms, while false stops the incoming ringtone at
     * once.
     */
    public void release(boolean isHost) {
        if (isHost) {
            HandlerUtil.postMainLooperDelay(stopSound, 100);
        } else {
            stopReceive();
        }
    }

    private Runnable stopSound = new Runnable() {
        @Override
        public void run() {
            // Stops the stored stream and frees the pool, then nulls the field so the next
            // startCall builds a new pool.
            if (soundPool != null) {
                soundPool.stop(streamID);
                soundPool.release();
            }
            soundPool = null;
        }
    };

    private void startReceive() {
        try {
            if (ringtone == null) {
                Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                ringtone = RingtoneManager.getRingtone(AppUtil.getApp(), defaultUri);
                if (!Build.MODEL.contains("A1601")) {
                    // Ringtone.setLooping exists only from API 28, so older platforms throw
                    // NoSuchMethodError here, which the catch below handles.
                    ringtone.setLooping(true);
                }
            }
            ringtone.play();
        } catch (NoSuchMethodError err) {
            // fall back to playing without looping
            if (ringtone != null) {
                ringtone.play();
            }
            err.printStackTrace();
        }
    }

    /**
     * Nulls the ringtone after stopping it, so the next incoming call creates a fresh one and
     * applies looping again.
     */
    private void stopReceive() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

}
