/*
 * Reports one audio route each time start is called. start asks the AudioManager whether a wired
 * headset and Bluetooth SCO are on, prefers Bluetooth, then the wired headset, then the speaker,
 * and calls the listener at once on the caller's thread. Nothing later checks again or reports a
 * change. stop only forgets the listener and resets the choice to NONE.
 */
package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Chooses where the call audio plays (speaker, earpiece, wired headset, Bluetooth). This host has
 * no audio route to change: the session reports the route the audio manager is on and keeps it.
 */
public class RtcSession {

    public enum Device {
        SPEAKER_PHONE,
        WIRED_HEADSET,
        EARPIECE,
        BLUETOOTH,
        NONE
    }

    public interface Listener {
        void onAudioDeviceChanged(Device selected, Set<Device> availableDevices);
    }

    private final AudioManager audioManager;
    private Listener listener;
    private Device selected = Device.NONE;

    private RtcSession(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static RtcSession create(Context context) {
        return new RtcSession(context);
    }

    public void start(Listener listener) {
        this.listener = listener;
        Set<Device> available = new HashSet<>();
        // getSystemService can return null; then both checks fail and only SPEAKER_PHONE is
        // offered.
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            available.add(Device.WIRED_HEADSET);
        }
        if (audioManager != null && audioManager.isBluetoothScoOn()) {
            available.add(Device.BLUETOOTH);
        }
        available.add(Device.SPEAKER_PHONE);
        // Example: a plugged headset with SCO on gives {WIRED_HEADSET, BLUETOOTH, SPEAKER_PHONE}
        // and selects BLUETOOTH; EARPIECE is never offered.
        selected = available.contains(Device.BLUETOOTH) ? Device.BLUETOOTH
                : available.contains(Device.WIRED_HEADSET) ? Device.WIRED_HEADSET : Device.SPEAKER_PHONE;
        listener.onAudioDeviceChanged(selected, Collections.unmodifiableSet(available));
    }

    public void stop() {
        listener = null;
        selected = Device.NONE;
    }
}
