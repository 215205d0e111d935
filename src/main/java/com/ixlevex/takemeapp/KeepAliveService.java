/*
 * Puts itself in the foreground when created and asks to be recreated after the system kills it.
 * Meanwhile it serves a binder that only reports the service's class name.
 */
package com.ixlevex.takemeapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixlevex.takemeapp.gl.utils.NotificationUtil;

/**
 * Keeps the signed-in app's process in the foreground, under a silent notification, while it runs
 * in the background (calls and chat arrive through the IM link). It answers its name through the
 * ProcessService binder to whoever binds it.
 */
public class KeepAliveService extends Service {

    private final ProcessService.Stub binder = new ProcessService.Stub() {
        @Override
        public String getServiceName() {
            return KeepAliveService.class.getName();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationUtil.getInstance().silentForegroundNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system restarts the service after killing it and may pass a null
        // intent; the intent is not used here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
