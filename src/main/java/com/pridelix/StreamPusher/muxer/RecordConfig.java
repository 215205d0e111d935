/*
 * Holds the limits and the output location for recordings. The constructor copies size, duration,
 * GIF duration and video type from a PushConfig2 once; after that the setters change only this
 * object. getOutputDir and getFilePath resolve the same "Recorder" folder under the storage
 * directory of StreamManager.appContext and create it when missing.
 */
package com.pridelix.StreamPusher.muxer;

import com.pridelix.StreamPusher.PushConfig2;
import com.pridelix.StreamPusher.StreamManager;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Recording settings: where recordings go (the "Recorder" folder of the SDK's storage), how they
 * are named (the start time), and the limits on size and duration.
 */
public class RecordConfig {
    /**
     * The pattern gives 15 characters: the date digits, an underscore and the 24-hour time digits.
     * Locale.US keeps the digits ASCII whatever the device locale. SimpleDateFormat holds state
     * while it formats, so this one shared instance suits one thread at a time.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    private String extension = "mp4";
    private long maxFileSize;
    private long maxDuration;
    private long gifMaxDuration;
    private SPManager.VideoType recordVideoType;

    public RecordConfig(PushConfig2 config) {
        // The values are copied once, so later changes to the PushConfig2 are not seen here.
        maxFileSize = config.maxRecordFileSize;
        maxDuration = config.maxRecordDuration;
        gifMaxDuration = config.gifMaxRecordDuration;
        recordVideoType = config.recordVideoType;
    }

    public SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * The output folder, created when missing.
     */
    public String getOutputDir() {
        File dir = new File(StorageUtils.getStorageDir(StreamManager.appContext), "Recorder");
        if (!dir.exists()) {
            // mkdirs also makes missing parent folders. Its result is not checked, so the path is
            // returned even when the folder could not be made.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The path recordings are written under, for free-space checks.
     */
    public String getFilePath() {
        // Same as getOutputDir, so it also creates the folder when missing.
        return getOutputDir();
    }

    public long getMaxRecordFileSize() {
        return maxFileSize;
    }

    public long getMaxRecordDuration() {
        return maxDuration;
    }

    public long getGifMaxRecordDuration() {
        return gifMaxDuration;
    }

    public SPManager.VideoType getRecordVideoType() {
        return recordVideoType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setGifMaxDuration(long gifMaxDuration) {
        this.gifMaxDuration = gifMaxDuration;
    }

    public void setRecordVideoType(SPManager.VideoType recordVideoType) {
        this.recordVideoType = recordVideoType;
    }
}
