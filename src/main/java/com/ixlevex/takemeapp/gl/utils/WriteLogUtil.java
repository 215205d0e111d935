/*
 * Mirrors messages to logcat and appends them, with a time stamp, to one text file per day; it
 * also packs all the day files into one zip whose path is kept in a static field. Writing and
 * zipping are synchronized on the class, so a zip never catches a line that is half written.
 */
package com.ixlevex.takemeapp.gl.utils;

import com.ixlevex.util.AppUtil;
import com.ixlevex.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's own log: lines go to one file a day under files/log/; ZipFolder packs the folder for
 * upload.
 */
public class WriteLogUtil {

    /**
     * This stays empty until ZipFolder first succeeds, and a failed zip leaves the earlier value.
     */
    public static String ZipFilePath = "";

    private static File logDir() {
        File dir = new File(AppUtil.getApp().getFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static synchronized void write(String msg) {
        LogUtil.d(msg);
        // Without an application, the message still reaches logcat but not the file.
        if (AppUtil.getApp() == null) {
            return;
        }
        Date now = new Date();
        // The formatters are made per call because SimpleDateFormat is not thread-safe; the day
        // gives names of the form log_yyyyMMdd.txt, so each day starts a new file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        // true opens the file in append mode; a write error is printed and the line is lost.
        try (FileWriter writer = new FileWriter(new File(logDir(), "log_" + day + ".txt"), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs every log file into files/log.zip and remembers that path in ZipFilePath.
     */
    public static synchronized void ZipFolder() throws Exception {
        // The zip sits beside the log folder, not inside it, so it is never packed into itself;
        // each call overwrites it.
        File zip = new File(AppUtil.getApp().getFilesDir(), "log.zip");
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            File[] files = logDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            }
        }
        ZipFilePath = zip.getAbsolutePath();
    }

    public static String getZipPath() {
        return ZipFilePath;
    }

    public static void delete(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
