/*
 * Picks the app's storage directories and measures space: free bytes on a volume, total bytes
 * under a directory, and the .txt log files sorted oldest first. Missing directories give 0 or an
 * empty array.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Where the SDK keeps its files (recordings, logs) and how much room is left.
 */
public class StorageUtils {

    /**
     * The app's external files directory, or its internal one when there is no external storage.
     */
    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, which is why
        // internal storage is the fallback.
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getAppDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Bytes free for the app's data.
     */
    public static long getAvailableBytes() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    /**
     * Bytes free on the volume of the path; the path itself need not exist yet.
     */
    public static long getAvailableSize(String path) {
        File file = new File(path);
        // Walks up to the nearest existing ancestor: for a/b/c.mp4 where only a exists, the free
        // space of a's volume is returned. A relative path with no existing ancestor ends at null
        // and gives 0.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0 : file.getUsableSpace();
    }

    /**
     * Total size of the files under the directory.
     */
    public static long getDirSize(String path) {
        // listFiles returns null for a missing or unreadable path or for a plain file, and that
        // counts as 0; subdirectories are summed recursively.
        File[] files = new File(path).listFiles();
        long size = 0;
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getDirSize(f.getPath()) : f.length();
            }
        }
        return size;
    }

    /**
     * The log files (*.txt) of the directory, oldest first.
     */
    public static File[] listLogFiles(String path) {
        File[] files = new File(path).listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isFile() && f.getName().endsWith(".txt");
            }
        });
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(a.lastModified(), b.lastModified());
                // Equal modification times fall back to name order, so the result is
                // deterministic.
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        return files;
    }
}
