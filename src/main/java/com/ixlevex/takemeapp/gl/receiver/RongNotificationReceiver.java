/*
 * Handles push events from the Rong push service. Third-party push state is passed on to the base
 * receiver unchanged, while both notification handlers return false.
 */
package com.ixlevex.takemeapp.gl.receiver;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongNotificationReceiver extends PushMessageReceiver {

    @Override
    public void onThirdPartyPushState(final PushType pushType, final String action, final long resultcode) {
        // Delegating to the base class keeps whatever it does with push-state reports.
        super.onThirdPartyPushState(pushType, action,resultcode);
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Returns false for every arrived notification without reading its type or content.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
