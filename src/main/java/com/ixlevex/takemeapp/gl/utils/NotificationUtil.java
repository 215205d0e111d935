/*
 * Puts a Service into the foreground with a notification kept as quiet as each Android version
 * allows. On API 26 and later it first creates a silent channel, then builds a low-priority
 * notification on it; below 26 it passes an empty Notification. The singleton caches the
 * NotificationManager after first use, and every branch uses notification id 1, so a repeated call
 * replaces the same notification.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.ixlevex.takemeapp.R;

/**
 * 服务前台运行时的通知栏
 **/

public class NotificationUtil {


    /**
     * The channel id and the user-visible channel name are the same string.
     */
    private static final String SILENT_CHANNEL_ID = "keep";
    private static final String SILENT_CHANNEL_NAME = "keep";

    private static final NotificationUtil instance = new NotificationUtil();

    private NotificationManager notificationManager;

    public static NotificationUtil getInstance() {
        return instance;
    }

    private NotificationUtil() {
    }

    private NotificationManager getNotificationManager(Context context) {
        // Cached from the first context passed in; later calls reuse it whatever context they
        // pass.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 以静默通知将服务置于前台
     */
    public void silentForegroundNotification(Service service) {

        // The SDK checks are exact: API 26 gets a transparent small icon, API 27 gets the launcher
        // icon, and API 28 and up get a hidden custom layout.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            createSilentChannel(service);
            android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(service, SILENT_CHANNEL_ID);
            builder.setPriority(android.support.v4.app.NotificationCompat.PRIORITY_LOW);
            builder.setSmallIcon(R.mipmap.ic_transparent);
            service.startForeground(1, builder.build());
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            createSilentChannel(service);
            android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(service, SILENT_CHANNEL_ID);
            builder.setPriority(android.support.v4.app.NotificationCompat.PRIORITY_LOW);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            service.startForeground(1, builder.build());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            createSilentChannel(service);
            android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(service, SILENT_CHANNEL_ID);
            // -1 is the value of PRIORITY_LOW, written here as a literal.
            builder.setPriority(-1);
            // Replaces the standard notification content with the layout_hide_notify RemoteViews.
            builder.setContent(new RemoteViews(service.getPackageName(), R.layout.layout_hide_notify));
            builder.setSmallIcon(R.mipmap.ic_transparent);
            service.startForeground(1, builder.build());
        } else {
            // Before API 26 there are no channels, and an empty Notification is passed straight to
            // startForeground.
            service.startForeground(1, new android.app.Notification());
        }

    }


    @TargetApi(Build.VERSION_CODES.O)
    private void createSilentChannel(Context context) {
        // Default importance with no sound and no vibration keeps the channel silent. Calling this
        // on every foreground start is allowed, because creating a channel with an id that already
        // exists makes no duplicate.
        NotificationChannel mChannel = new NotificationChannel(SILENT_CHANNEL_ID, SILENT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setLightColor(Color.GREEN);
        mChannel.setSound(null, null);
        mChannel.enableVibration(false);
        getNotificationManager(context).createNotificationChannel(mChannel);
    }
}
