/*
 * Stand-in for RongCloud's io.rong.pushperm.ResultCallback (not served): the outcome of the
 * notification-permission check.
 */
package io.rong.pushperm;

public interface ResultCallback {
    enum FailedType {
        NO_ACTIVITY, NOT_SUPPORTED
    }

    boolean onBeforeShowDialog(String permission);

    void onGoToSetting(String permission);

    void onAlreadyOpened(String permission);

    void onFailed(String permission, FailedType failedType);
}
