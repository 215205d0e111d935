/*
 * Stand-in for com.luck.picture.lib.PictureSelectionModel of PictureSelector 2.x (the served one is
 * AndroidX only). forResult starts the device's picker (ACTION_GET_CONTENT, several files in
 * multiple mode) or camera (MediaStore.ACTION_IMAGE_CAPTURE into a cache file, shared through the
 * manifest's FileProvider) for the request
 * code; the gallery with the camera entry is a chooser of both. The result Intent's data Uri or
 * clip items (file paths, file: or content: Uris) are read back by readResult: in multiple mode
 * after the media selected before, up to the maximum; videos longer than the limit are left out;
 * images are compressed to JPEG at the quality given when compression is on. The theme and video
 * preview belong to the library's own screens and have no effect here.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    /** The settings of the last pick started, read when its result comes back. */
    private static PictureSelectionModel last;

    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    private boolean compress;
    private int quality = 90;
    private List<LocalMedia> selected;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean cameraEntry = true;
    private int videoMaxSecond;
    private File cameraFile;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        this.selected = selected;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isCamera(boolean cameraEntry) {
        this.cameraEntry = cameraEntry;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean previewVideo) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    public void forResult(int requestCode) {
        Intent capture = null;
        // openCamera always starts an image capture, even with ofVideo, unlike the library, which
        // records a video for a video camera.
        if (camera || cameraEntry) {
            cameraFile = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".pictureFileProvider", cameraFile);
            capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        Intent intent = capture;
        if (!camera) {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
            if (capture != null) {
                intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
        }
        last = this;
        activity.startActivityForResult(intent, requestCode);
    }

    static List<LocalMedia> readResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        // The settings come from the static last pick, so the result depends on which pick was
        // started last. The library's obtainMultipleResult reads its list from the Intent's extras
        // alone.
        PictureSelectionModel model = last;
        if (model == null) return result;
        List<String> paths = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) paths.add(model.toPath(clip.getItemAt(i).getUri()));
        } else if (data != null && data.getData() != null) {
            paths.add(model.toPath(data.getData()));
        } else if (model.cameraFile != null && model.cameraFile.length() > 0) {
            paths.add(model.cameraFile.getPath());
        }
        boolean multiple = model.selectionMode == PictureConfig.MULTIPLE;
        // Media passed to selectionMedia are always kept ahead of the new picks and cannot be
        // dropped here. The library shows them preselected in its own screen, where they can be
        // unticked.
        if (multiple && model.selected != null) result.addAll(model.selected);
        for (String path : paths) {
            if (path == null || (multiple && model.maxSelectNum > 0 && result.size() >= model.maxSelectNum)) continue;
            if (model.mimeType == PictureMimeType.ofVideo() && model.videoMaxSecond > 0 && model.durationMs(path) > model.videoMaxSecond * 1000L) continue;
            LocalMedia media = new LocalMedia(path);
            if (model.compress && model.mimeType != PictureMimeType.ofVideo()) media.setCompressPath(model.compressed(path));
            result.add(media);
            if (!multiple) break;
        }
        return result;
    }

    /** A file path for the Uri: its path for a file (or plain path), else a copy in the cache. */
    private String toPath(Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        File copy = new File(activity.getCacheDir(), "PICK_" + System.nanoTime());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            return null;
        }
        return copy.getPath();
    }

    /** The length of a video in ms, 0 when it cannot be read. */
    private long durationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A JPEG copy of the image at the quality given, or null when the file is no image. */
    private String compressed(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        Context context = activity.getApplicationContext();
        File out = new File(context.getCacheDir(), "CMP_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            return null;
        }
        return out.getPath();
    }
}
