/*
 * Static logging front end that writes each message to two places: a rolling log file, through the
 * one FileLogUtil that init creates, and logcat, through android.util.Log. The file copy ignores
 * LOG_LEVEL, so once init has run every call is written to disk. LOG_LEVEL decides only what
 * reaches logcat. File size and write settings are passed on to FileLogUtil and are silently
 * dropped if init has not run yet.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.util.Log;

public class ALog {
    public static final boolean DEBUG = true;

    public static final int LOG_LEVEL_VERBOSE = 0;
    public static final int LOG_LEVEL_DEBUG = 1;
    public static final int LOG_LEVEL_INFO = 2;
    public static final int LOG_LEVEL_WARN = 3;
    public static final int LOG_LEVEL_ERROR = 4;
    public static final int LOG_LEVEL_NONE = 5;

    private final static String TAG = "ALog";

    /**
     * Lowest level that still reaches logcat. With LOG_LEVEL_INFO (2), d returns early because 2 >
     * 1, while i, w and e print. LOG_LEVEL_NONE (5) silences even e.
     */
    private static int LOG_LEVEL = LOG_LEVEL_DEBUG;
    private static FileLogUtil mFileLog = null;

    public static void setLogLevel(int level) {
        // Values outside 0 to 5 are ignored and the current level stays.
        if (level < LOG_LEVEL_VERBOSE || level > LOG_LEVEL_NONE) {
            return;
        }
        LOG_LEVEL = level;
    }

    private ALog() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        // Only the first call with a non-null context creates the file writer; later calls keep
        // it.
        if (mFileLog == null) {
            mFileLog = new FileLogUtil(context);
        }
    }

    /**
     * 设置单个文件大小，最小 10M
     */
    public static void setSingleFileSize(int size) {
        // Non-negative sizes are passed on, but FileLogUtil ignores anything under 10 MiB, so a
        // smaller value leaves the old size in place.
        if (size < 0) {
            return;
        }
        if (mFileLog != null) {
            mFileLog.setSingleFileSize(size);
        }
    }

    /**
     * 最小为 100M
     */
    public static void setTotalFileSize(final int size) {
        // Same pattern; FileLogUtil enforces a 100 MiB floor.
        if (size < 0) {
            return;
        }
        if (mFileLog != null) {
            mFileLog.setTotalFileSize(size);
        }
    }

    public static void setIsWriteToFile(boolean state) {
        if (mFileLog != null) {
            mFileLog.setWriteEnabled(state);
        }
    }

    public static void v(String tag, String msg) {
        // The file line gets a one-letter level prefix and a tab, so the level stays readable in a
        // file where no level filtering is applied.
        if (mFileLog != null) {
            mFileLog.log(tag, "V\t" + msg);
        }
        // The logcat check comes after the file write, so raising LOG_LEVEL never removes lines
        // from the file.
        if (LOG_LEVEL > LOG_LEVEL_VERBOSE)
            return;
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (mFileLog != null) {
            mFileLog.log(tag, "V\t" + msg, tr);
        }
        if (LOG_LEVEL > LOG_LEVEL_VERBOSE)
            return;
        Log.v(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        if (mFileLog != null) {
            mFileLog.log(tag, "D\t" + msg);
        }
        if (LOG_LEVEL > LOG_LEVEL_DEBUG)
            return;
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (mFileLog != null) {
            mFileLog.log(tag, "D\t" + msg, tr);
        }
        if (LOG_LEVEL > LOG_LEVEL_DEBUG)
            return;
        Log.d(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (mFileLog != null) {
            mFileLog.log(tag, "E\t" + msg);
        }
        // For errors, only LOG_LEVEL_NONE stops logcat output.
        if (LOG_LEVEL > LOG_LEVEL_ERROR)
            return;
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (mFileLog != null) {
            mFileLog.log(tag, "E\t" + msg, tr);
        }
        if (LOG_LEVEL > LOG_LEVEL_ERROR)
            return;
        Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (mFileLog != null) {
            mFileLog.log(tag, "I\t" + msg);
        }
        if (LOG_LEVEL > LOG_LEVEL_INFO)
            return;
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (mFileLog != null) {
            mFileLog.log(tag, "I\t" + msg, tr);
        }
        if (LOG_LEVEL > LOG_LEVEL_INFO)
            return;
        Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (mFileLog != null) {
            mFileLog.log(tag, "W\t" + msg);
        }
        if (LOG_LEVEL > LOG_LEVEL_WARN)
            return;
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (mFileLog != null) {
            mFileLog.log(tag, "W\t" + msg, tr);
        }
        if (LOG_LEVEL > LOG_LEVEL_WARN)
            return;
        Log.w(tag, msg, tr);
    }

}
