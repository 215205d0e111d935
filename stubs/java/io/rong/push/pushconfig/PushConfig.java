/*
 * Stand-in for RongCloud push's io.rong.push.pushconfig.PushConfig (not served): which third-party
 * push channels the app turns on.
 */
package io.rong.push.pushconfig;

public class PushConfig {
    private final boolean fcmEnabled;

    private PushConfig(boolean fcmEnabled) {
        this.fcmEnabled = fcmEnabled;
    }

    public boolean isFCMEnabled() {
        return fcmEnabled;
    }

    /**
     * RongCloud's Builder also enables phone makers' channels; only FCM here.
     */
    public static class Builder {
        private boolean fcm;

        public Builder enableFCM(boolean enable) {
            fcm = enable;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(fcm);
        }
    }
}
