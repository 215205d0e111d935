/*
 * Stand-in for RongCloud's io.rong.pushperm.RongPushPremissionsCheckHelper (not served): checks
 * whether the app may post notifications. Returns true when they are off, so the caller should
 * lead the user to the settings.
 */
package io.rong.pushperm;

import android.app.Activity;
import android.support.v4.app.NotificationManagerCompat;

public class RongPushPremissionsCheckHelper {
    private static final String PERMISSION = "notification";

    public static boolean checkPermissionsAndShowDialog(Activity activity, ResultCallback callback) {
        if (activity == null) {
            callback.onFailed(PERMISSION, ResultCallback.FailedType.NO_ACTIVITY);
            return false;
        }
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            callback.onAlreadyOpened(PERMISSION);
            return false;
        }
        // No dialog or settings page is shown here, though RongCloud's helper shows one.
        if (!callback.onBeforeShowDialog(PERMISSION)) {
            callback.onGoToSetting(PERMISSION);
        }
        return true;
    }
}
