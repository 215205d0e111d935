/*
 * Process-wide uncaught-exception hook, created lazily as a singleton and active only when
 * DebugSwitch.enabled is set. attach installs it as the default handler and keeps the previous
 * one. uncaughtException logs the crash through ALog, writes a heap dump for an OutOfMemoryError,
 * and then hands the exception to the kept handler. dettach puts that handler back.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.os.Debug;
import android.os.Environment;

import com.pridelix.StreamPusher.DebugSwitch;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

public class ErrorHandler implements Thread.UncaughtExceptionHandler {
    private final static String TAG = "ErrorHandler";
    private static ErrorHandler sInstance = null;

    public synchronized static ErrorHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ErrorHandler();
        }
        return sInstance;
    }

    private ErrorHandler() {
    }

    private Context mContext = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    public void attach(Context c) {
        if (!DebugSwitch.enabled) {
            return;
        }

        // Skipping the save when this instance is already installed stops a repeated attach from
        // recording it as its own predecessor, which would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = c;
    }

    public void dettach(Context c) {
        if (!DebugSwitch.enabled) {
            return;
        }

        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
        // Throws if detached with a different context than attach received; mContext is then left
        // set.
        Assert.assertTrue(mContext == c);
        mContext = null;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (mContext != null) {
            ALog.e(TAG, "Thread(" + t + ") got an uncaught exception: ", e);
            // The class must match exactly, so subclasses of OutOfMemoryError get no dump.
            if (e.getClass().equals(OutOfMemoryError.class)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault());
                String date = formatter.format(new Date(System.currentTimeMillis()));
                // The dump goes to the external storage root, named with the package name, a
                // timestamp and .hprof. A write failure is swallowed so the exception is still
                // passed on.
                String path = Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getPackageName() + date +
                        ".hprof";

                try {
                    Debug.dumpHprofData(path);
                } catch (IOException ignored) {
                }
            }
        }
        // Passing the exception on even when mContext is null keeps the crash behaviour of the
        // previous handler.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
