/*
 * Receives integer event codes with an integer argument through a static method and turns them
 * into reports. Each recognized code logs and then sends an ErrorReporter report with its own
 * fixed code and message. Most reports are sent immediately; the dropped-packet and player events
 * use sendWithTimeout with a timeout of 5 * 1000. A dropped packet also dispatches a SKIP event
 * with value "0" and action MODIFY. DELAY_TIME, PLAY_FRAMERATE, PLAY_BITRATE and unknown codes are
 * only logged.
 */
package com.pridelix.StreamPusher.rtmp;

import com.pridelix.StreamPusher.report.Event;
import com.pridelix.StreamPusher.report.EventDispatcher;
import com.pridelix.StreamPusher.eventbus.ErrorReporter;
import com.pridelix.StreamPusher.utils.ALog;

/**
 * Rtmp connection listener
 */
public class RtmpListener{
    private static final String TAG = "RtmpListener";

    /**
     * Codes compared against the event parameter of onNativeEvent: push-side codes run from 1 to
     * 10, and player codes start at 101.
     */
    public static final int CONNECT_FAILED = 1;
    public static final int CONNECT_SUCCESS = 7;  //链接成功
    public static final int CONNECT_PROXY_FAILED = 10;  // proxy port connect error
    public static final int DROP_PACKAGE = 2;
    public static final int SEND_ERROR = 3;
    public static final int SPEED = 4;
    public static final int FRAME_RATE = 8;  // 帧率
    public static final int DELAY_TIME = 5;
    public static final int STOP_PUSH = 6;  //链接停止推送

    public static final int PLAY_CONNECT_SUCCESS = 101;
    public static final int PLAY_CONNECT_FAILED = 102;
    public static final int PLAY_SOCKET_CLOSE = 103;
    public static final int PLAY_FRAMERATE = 104;
    public static final int PLAY_BITRATE = 105;

    /**
     * The meaning of arg depends on the event: it is appended to the message for connect-failed
     * and player events, sent alone as the message for SPEED and FRAME_RATE, and ignored by the
     * other cases.
     */
    public static void onNativeEvent(int event,int arg){
        ALog.i(TAG, "onNativeEvent event = " + event + ", extra = " + arg);
        switch (event){
            case CONNECT_SUCCESS:
                ErrorReporter.create(5301)
                        .setMessage("Pushstream succeed")
                        .send();
                break;
            case CONNECT_FAILED:
                ErrorReporter.create(3303)
                        .setMessage("connect failed " + arg)
                        .send();
                break;

            case CONNECT_PROXY_FAILED:
                ErrorReporter.create(1116)
                        .setMessage("Proxy port connect failed")
                        .send();
                break;

            case SEND_ERROR:
                ErrorReporter.create(3304)
                        .setMessage("send failed")
                        .send();
                break;

            case DROP_PACKAGE:
                // Uses the timed send path with 5 * 1000, i.e. 5000, instead of plain send.
                ErrorReporter.create(4301)
                        .setMessage("network poor")
                        .setTimeout(5 * 1000)
                        .sendWithTimeout();
                // Besides the report, broadcasts a SKIP/MODIFY event carrying "0" to
                // EventDispatcher listeners.
                EventDispatcher.dispatch(new Event(Event.EventKind.SKIP,
                        "0", Event.EventAction.MODIFY));
                break;
            case SPEED:
                ErrorReporter.create(5302)
                        .setMessage(String.valueOf(arg))
                        .send();
                break;
            case FRAME_RATE:
                ErrorReporter.create(5304)
                        .setMessage(String.valueOf(arg))
                        .send();
                break;
            // Recognized but deliberately produces no report, like PLAY_FRAMERATE and the default
            // branch.
            case DELAY_TIME:
                break;
            case STOP_PUSH:
                ErrorReporter.create(3305)
                        .setMessage("Pushstream disconnected")
                        .send();
                break;

            case PLAY_CONNECT_SUCCESS:
                ErrorReporter.create(7002)
                        .setMessage("Player connect successed " + arg)
                        .setTimeout(5 * 1000)
                        .sendWithTimeout();
                break;

            case PLAY_CONNECT_FAILED:
                ErrorReporter.create(7003)
                        .setMessage("Player connect failed " + arg)
                        .setTimeout(5 * 1000)
                        .sendWithTimeout();
                break;

            case PLAY_SOCKET_CLOSE:
                ErrorReporter.create(7004)
                        .setMessage("Player disconnected " + arg)
                        .setTimeout(5 * 1000)
                        .sendWithTimeout();
                break;
            case PLAY_FRAMERATE:
                break;

            default:
                break;
        }
    }
}
