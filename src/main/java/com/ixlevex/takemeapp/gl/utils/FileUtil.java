/*
 * Grabs the opening frame of a video file with MediaMetadataRetriever, writes it as a JPEG into
 * the app's cache and returns the JPEG's path.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.ixlevex.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files made from the user's media.
 */
public class FileUtil {

    /**
     * Saves the first frame of a video as a JPEG in the cache folder.
     *
     * @return the JPEG's path, or "" when the video gives no frame
     */
    public static String getFirstFramePath(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Time 0, in microseconds, asks for the frame nearest the start; null means the source
            // gives no frame.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return "";
            }
            // The name comes from the video's file name, so the same video always overwrites the
            // same JPEG.
            File out = new File(AppUtil.getApp().getCacheDir(), "frame_" + new File(videoPath).getName() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // release() runs on every path, and its own error is swallowed so it cannot replace
            // the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
