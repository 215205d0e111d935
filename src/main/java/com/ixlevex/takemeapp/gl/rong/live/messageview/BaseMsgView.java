/*
 * Base class for one row of the live room's chat list, a RelativeLayout whose subclasses draw a
 * message in setContent.
 */
package com.ixlevex.takemeapp.gl.rong.live.messageview;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.Message;

/**
 * One row of the live room's chat list. ChatRoomKit registers a view class for each message type;
 * the list makes the row with the (Context) constructor and fills it with setContent.
 */
public abstract class BaseMsgView extends RelativeLayout {

    public BaseMsgView(Context context) {
        super(context);
    }

    /**
     * Receives the message the row should show; a subclass fills its views from that message
     * alone.
     */
    public abstract void setContent(Message message);
}
