/*
 * After the update check, decides whether to offer a new version. The dialog's buttons start a
 * download, open the store or skip, and next tells StartActivity through LiveDataBus to continue.
 * The only path that does not call next is the one that sends the user to the store.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.activity.StartActivity;
import com.ixlevex.takemeapp.gl.bean.http.UpdateResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;

/**
 * The update step of the splash. By the reply's switch: 1 offers the new version in the store, 2
 * downloads the APK in the app, 3 offers the store (no download in the app); anything else means
 * no update. When no update is taken, the start goes on with the server check (step 1).
 */
public class AppInnerDownLoader {

    public static void downLoadApk(final Activity activity, final UpdateResp.DataBean data, final String appName) {
        // A null reply counts as no update.
        final String sw = data == null ? null : data.getSwitchX();
        if (!"1".equals(sw) && !"2".equals(sw) && !"3".equals(sw)) {
            next();
            return;
        }
        // Not cancelable, so only the two buttons can close the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.text_update_title, data.getV_num()))
                .setCancelable(false)
                .setPositiveButton(R.string.text_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Mode 2 without a url falls back to the store, the same as modes 1 and 3.
                        if ("2".equals(sw) && !TextUtils.isEmpty(data.getUrl())) {
                            download(activity, data.getUrl(), appName);
                            // The start continues at once while the download runs in the system
                            // DownloadManager.
                            next();
                        } else {
                            // next is not called here, so the start does not continue after the
                            // store opens.
                            Sdk_thai.intentGoogleStore(activity);
                        }
                    }
                })
                .setNegativeButton(R.string.text_update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        next();
                    }
                })
                .show();
    }

    private static void download(Context context, String url, String appName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        // The notification stays after completion so the user can open the file from it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved as appName.apk in the Downloads folder of the app's external files directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without a DownloadManager service nothing is downloaded, but the caller still calls
        // next.
        if (manager != null) manager.enqueue(request);
    }

    private static void next() {
        // 1 is the value StartActivity's channel receives to continue the start.
        LiveDataBus.get().with(StartActivity.class.getSimpleName(), Integer.class).setValue(1);
    }
}
