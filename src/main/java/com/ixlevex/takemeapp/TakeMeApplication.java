/*
 * Runs once per process, before any activity exists. It sets up the shared helpers and the
 * Facebook SDK in onCreate, then registers lifecycle callbacks. Those callbacks keep a running
 * count of visible activities and mirror it into AppData.FORE_GROUND, which other code can read to
 * tell foreground from background.
 */
package com.ixlevex.takemeapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.language.LanguagesManager;

/**
 * The application: makes itself AppUtil.getApp() and tracks the activities, keeps
 * AppData.FORE_GROUND, applies the chosen language and starts the Facebook SDK.
 */
public class TakeMeApplication extends Application {

    /**
     * Number of activities between onStart and onStop. Zero means no screen of this app is
     * visible.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.init(this);
        LanguagesManager.applyLanguage(this);
        FacebookSdk.sdkInitialize(this);
        // Only the started and stopped callbacks do work; the others are empty because the count
        // needs no other lifecycle events.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                // Set on every start, not only the first, so the flag turns true again after the
                // app returns from the background.
                AppData.FORE_GROUND = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When one activity opens another, the platform starts the new one before it stops
                // the old one. For example the count goes 1 → 2 → 1, so FORE_GROUND stays true and
                // only the stop of the last visible activity drops it to false.
                startedActivities--;
                AppData.FORE_GROUND = startedActivities > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
