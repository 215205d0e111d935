/*
 * Appends log lines to numbered text files named yyMMdd-N.txt in a Log folder under the app
 * directory. log builds one line and, if needed, opens the newest file for today. It rolls to the
 * next index when the line would push the current file to singleFileSize, then writes through
 * writeRaw. Rolling also keeps the folder under totalFileSize by deleting the oldest file, and it
 * stops all writing when free storage is nearly gone. logDir, logFileName, logFile and
 * outputStream are shared by openTodayLog, createNextLogFile and log, and log's lock covers them.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogUtil {
    private StringBuilder logBuffer;
    private File logFile;
    private FileOutputStream outputStream;
    private Context context;
    private String logDir;
    private String logFileName;

    private SimpleDateFormat dateFormat;

    private boolean writeEnabled = true;
    /**
     * Defaults are 10 MiB per file and 300 MiB for the whole folder.
     */
    private int singleFileSize = 10 * 1024 * 1024;
    private int totalFileSize = 30 * singleFileSize;

    public FileLogUtil(Context context) {
        this.context = context;
    }

    /**
     * 单个文件的大小
     */
    public void setSingleFileSize(final int fileSize) {
        // Sizes below 10 MiB are ignored.
        if (fileSize < 10 * 1024 * 1024) {
            return;
        }
        this.singleFileSize = fileSize;
    }

    public void log(String logTag, String logMsg) {
        log(logTag, logMsg, null);
    }

    private void writeRaw(String logMsg) {
        if (outputStream == null) {
            return;
        }
        try {
            // Flushing after each message puts it on disk at once, at the cost of one write per
            // line.
            outputStream.write(logMsg.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            // After a failed write the stream is dropped, so the next log call reopens today's
            // file through openTodayLog.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                }
                outputStream = null;
            }
        }
    }

    /**
     * Deletes one file per call and treats the first entry from listLogFiles as the oldest. It
     * returns false when there is no directory or no file, and createNextLogFile then gives up.
     */
    private boolean deleteOldestLog() {
        if (logDir == null) {
            logDir = getLogDir();
            if (logDir == null) {
                return false;
            }
        }
        File oldestFile = null;
        File dirFile = new File(logDir);
        if (!dirFile.isDirectory()) {
            return false;
        }
        File old[] = StorageUtils.listLogFiles(logDir);
        if (old.length > 0) {
            oldestFile = old[0];
            return oldestFile.delete();
        } else {
            return false;
        }
    }

    /**
     * Resumes the last file if it is from today, otherwise starts today at index 0. Unlike
     * createNextLogFile, it checks no space and writes no header, and the caller stores the
     * returned stream.
     */
    private FileOutputStream openTodayLog() throws FileNotFoundException {
        if (logDir == null) {
            logDir = getLogDir();
            if (logDir == null) {
                return null;
            }
        }

        // get an index of current date
        int index = 0;
        String date = null;
        File files[] = StorageUtils.listLogFiles(logDir);
        if (files.length <= 0) {
            // create new log file
            return createNextLogFile();
        }
        // The last listed file is treated as the newest. A path ending in D-3.txt splits into D
        // and 3, so writing resumes in D-3.txt when D is today's date.
        String lastFileName = files[files.length - 1].getAbsolutePath();
        String[] array = lastFileName.split("/");
        lastFileName = array[array.length - 1];
        if (lastFileName != null && (array = lastFileName.split("\\.")).length > 0) {
            array = array[0].split("-");
            if (array.length >= 2) {
                date = array[0];
                index = Integer.valueOf(array[1]);
            }
        }
        String currentDate = new SimpleDateFormat("yyMMdd").format(new Date());
        if (!currentDate.equals(date)) {
            // Create a new day
            date = currentDate;
            index = 0;
        }

        logFileName = date + "-" + index + ".txt";
        if (logFileName == null) {
            return null;
        }
        logFile = new File(logDir, logFileName);
        File parent = logFile.getParentFile();
        if (null != parent && !parent.exists() && !parent.mkdirs()) {
            return null;
        }

        // Append mode keeps the earlier lines of a resumed file.
        return new FileOutputStream(logFile, true);
    }

    private FileOutputStream createNextLogFile() throws FileNotFoundException {
        if (logDir == null) {
            logDir = getLogDir();
            if (logDir == null) {
                return null;
            }
        }

        // With 100 KiB or less free, writeEnabled is cleared and stays cleared until
        // setWriteEnabled(true), so log returns at once from then on.
        if (StorageUtils.getAvailableBytes() <= 100 * 1024) {
            writeEnabled = false;
            return null;
        }
        if (logDir == null) {
            logDir = getLogDir();
            if (logDir == null) {
                return null;
            }
        }

        // With the defaults, a folder holding 295 MiB gives 295 + 10 ≥ 300, so the oldest file is
        // deleted first. If nothing can be deleted, no new file is made and the stream becomes
        // null.
        if ((StorageUtils.getDirSize(logDir) + singleFileSize) >= totalFileSize) {
            if (!deleteOldestLog()) {
                return null;
            }
        }

        // get an index of current date
        int index = 0;
        String date = null;
        // The index continues from the current file name: D-3.txt becomes D-4.txt on the same day,
        // and a new day restarts at index 0.
        if (logFileName != null) {
            String[] array = logFileName.split("\\.");
            if (array.length > 0) {
                array = array[0].split("-");
                if (array.length >= 2) {
                    date = array[0];
                    index = Integer.valueOf(array[1]);
                }
            }
        }
        String currentDate = new SimpleDateFormat("yyMMdd").format(new Date());
        if (currentDate.equals(date)) {
            // Same date, increase index
            index += 1;
        } else {
            // Create a new day
            date = currentDate;
            index = 0;
        }

        logFileName = date + "-" + index + ".txt";
        if (logFileName == null) {
            return null;
        }
        logFile = new File(logDir, logFileName);
        File parent = logFile.getParentFile();
        if (null != parent && !parent.exists() && !parent.mkdirs()) {
            return null;
        }

        // Unlike openTodayLog, this sets outputStream itself so that writeRaw can write the header
        // before any message.
        outputStream = new FileOutputStream(logFile, true);
        if (outputStream != null) {
            writeRaw(getHeader());
        }
        return outputStream;
    }

    private String getHeader() {
        // Each new file starts with the device model, SDK level, OS release and the library
        // version string.
        String headerString = "PHONE MODEL:" + android.os.Build.MODEL + "\r\n";
        headerString += "ANDROID SDK:" + android.os.Build.VERSION.SDK + "\r\n";
        headerString += "ANDROID RELEASE:" + android.os.Build.VERSION.RELEASE + "\r\n";
        headerString += "STREAMPUSH SDK VERSION:V1.8.7.20180202\r\n";
        return headerString;
    }

    private String getLogDir() {
        String logDir = null;
        // Returns null when StorageUtils gives no app directory; callers then skip file output.
        File appDir = StorageUtils.getAppDir(context);
        if(null != appDir){
            File upDir = new File(appDir, "Log");
            if (!upDir.exists()) {
                upDir.mkdir();
            }
            logDir = upDir.getAbsolutePath();
        }

        Log.i("ALog", "log location dir : " + logDir);
        return logDir;
    }

    /**
     * Synchronized so that threads do not interleave in the reused logBuffer, the SimpleDateFormat
     * or the stream fields.
     */
    public synchronized void log(String tag, String msg, Throwable throwable) {
        if (!writeEnabled) {
            return;
        }
        if (tag == null || msg == null) {
            return;
        }

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        }
        if (logBuffer == null) {
            logBuffer = new StringBuilder(0);
        }

        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        String thread = String.valueOf(Thread.currentThread());
        // A line is the time, thread, tag and message separated by tabs and ended by CRLF,
        // followed by the stack trace when one is given.
        logBuffer.setLength(0);
        logBuffer.append(time + "\t");
        logBuffer.append(thread + "\t");
        logBuffer.append(tag + "\t");
        logBuffer.append(msg + "\r\n");
        if (throwable != null) {
            logBuffer.append(Log.getStackTraceString(throwable));
        }

        String log = logBuffer.toString();
        // The first write after start, or after a failed write, opens today's file.
        if (outputStream == null) {
            try {
                outputStream = openTodayLog();
            } catch (FileNotFoundException e) {
            }
        }

        // The size check runs before the write, so the file rolls over before the line that would
        // reach singleFileSize.
        if (logFile != null && log.length() + logFile.length() >= singleFileSize) {
            try {
                outputStream = createNextLogFile();
            } catch (FileNotFoundException e) {
            }
        }

        // If opening failed, outputStream is null and writeRaw drops the line.
        writeRaw(log);
    }

    public void setWriteEnabled(boolean writeEnabled) {
        this.writeEnabled = writeEnabled;
    }

    /**
     * @param fileSize 总的缓存大小
     */
    public void setTotalFileSize(final int fileSize) {
        // Totals below 100 MiB are ignored.
        if (fileSize < 100 * 1024 * 1024) {
            return;
        }
        this.totalFileSize = fileSize;
    }
}
