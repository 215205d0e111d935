/*
 * Stand-in for RongCloud push's io.rong.push.RongPushClient (not served): keeps the push
 * configuration; there is no push service behind it here.
 */
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static PushConfig getPushConfig() {
        return pushConfig;
    }
}
