/*
 * Plays the device's default notification or ringtone sound through a single shared MediaPlayer.
 * startMedia always stops and releases any previous player first, so only one sound plays at a
 * time; stopMedia is the only teardown path, used both by callers and when playback completes.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

public class MediaHelper {

    private static MediaHelper Instance = null;
    private MediaPlayer mPlayer = null;

    public static MediaHelper getInstance() {
        if (MediaHelper.Instance == null) {
            MediaHelper.Instance = new MediaHelper();
        }
        return MediaHelper.Instance;
    }

    public Uri getSoundUri(Context context, int soundType){
        Uri soundURI = null;
        // A soundType of 0 selects the notification sound; every other value selects the ringtone.
        if(soundType == 0){
            soundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }else{
            soundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        return soundURI;
    }

    public void startMedia(Context context, int soundType){
        stopMedia();

        try{
            if(null == mPlayer){
                // MediaPlayer.create returns null when the sound can't be prepared; the calls
                // below then throw, and the catch only prints the error.
                mPlayer = MediaPlayer.create(context, getSoundUri(context, soundType));
            }

            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setLooping(false);
            // The ringtone loops until stopMedia is called; the notification plays once, and its
            // completion listener releases the player.
            if(soundType != 0){
                mPlayer.setLooping(true);
            }
            mPlayer.setVolume(0.5f, 0.5f);

            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    System.out.println("#######  播放完毕" );

                    stopMedia();
                }
            });
            mPlayer.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void stopMedia(){
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
