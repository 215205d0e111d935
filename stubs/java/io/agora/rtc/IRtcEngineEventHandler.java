/*
 * Plain stand-in for the Agora RTC engine's event handler (the engine can't be had here): what the
 * stand-in RtcEngine reports, on its own thread.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }
}
