package com.pridelix.StreamPusher.sdk;

/**
 * SDK错误监听
 */
public interface OnErrorListener {
    /**
     * @param code    the error code (see the ERROR_ constants of SPManager)
     * @param message the detail
     */
    void onError(int code, String message);
}
