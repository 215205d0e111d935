/*
 * Stand-in for RongCloud IM's io.rong.imlib.model.MessageContent (not served): the base of every
 * message type. A type travels as the bytes of encode() and is rebuilt on receipt through its
 * registered class's (byte[]) constructor.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Unlike RongCloud's MessageContent, keeps no sender user info or mentioned info.
 */
public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();
}
