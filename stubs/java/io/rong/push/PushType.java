/*
 * Stand-in for RongCloud push's io.rong.push.PushType (not served): where a push came from.
 */
package io.rong.push;

/**
 * RongCloud's PushType also names the phone makers' push channels.
 */
public enum PushType {
    RONG, FCM
}
