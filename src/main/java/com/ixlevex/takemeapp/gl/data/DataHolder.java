/*
 * Static slots that carry values between screens: one screen writes a field and a later screen
 * reads it. A reader must therefore cope with null, or with a value left over from an earlier
 * hand-off.
 */
package com.ixlevex.takemeapp.gl.data;

import com.ixlevex.takemeapp.gl.bean.common.VideoParamBean;
import com.ixlevex.takemeapp.gl.bean.message.TimeNotEnoughMsgBean;

/**
 * Values handed from one screen to the next.
 */
public class DataHolder {
    /**
     * A call placed or received while a live room is open, kept until the room lets it through.
     */
    public static VideoParamBean videoParamBean;
    /**
     * The last "time not enough" notice, for a call screen that opens after it came.
     */
    public static TimeNotEnoughMsgBean notEnoughMsgBean;
    /**
     * Empty strings, not null, until a room or live session is stored.
     */
    public static String roomId = "";
    public static String liveId = "";
}
