/*
 * Requests the gift list, picks the cartoon gifts whose animation zip is not yet on disk, and
 * downloads each one on the disk-IO executor. Each download writes to a ".part" file beside the
 * target and renames it only when complete, so the exists check on a later run sees only finished
 * zips.
 */
package com.ixlevex.takemeapp.gl.utils;

import com.ixlevex.takemeapp.gl.bean.http.GiftListResp;
import com.ixlevex.takemeapp.gl.bean.http.GiftListRqst;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.util.AppExecutors;
import com.ixlevex.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the frame animations of the cartoon gifts on disk, where AnimatorHelper plays them from
 * ("<saveDataPath>zip/<english name>.zip"): asks for every gift (type 0) and fetches the zips not
 * yet there.
 */
public class GiftLoadManager {

    public static final GiftLoadManager instance = new GiftLoadManager();

    public void loadGiftGif() {
        GiftListRqst rqst = new GiftListRqst();
        rqst.type_id = 0;
        TakeMeHttp.request(105, rqst, new AppHttpCallBack<GiftListResp>() {
            @Override
            public void onSuccess(GiftListResp resp) {
                // Gifts that are not cartoons (isCartoon other than 1), or that lack a zip URL or
                // an English name, are skipped; an existing file counts as done, so later calls
                // fetch only what is missing.
                for (final GiftListResp.GiftItem item : resp.gift_list) {
                    if (item.isCartoon != 1 || item.zip == null || item.english_name == null) continue;
                    final File file = new File(Url.saveDataPath + "zip" + File.separator + item.english_name + ".zip");
                    if (file.exists()) continue;
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            download(item.zip, file);
                        }
                    });
                }
            }
        });
    }

    private static void download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            // Creates the zip folder on first use.
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            // If the rename fails, the partial copy is dropped and the next loadGiftGif tries
            // again.
            if (!part.renameTo(file)) part.delete();
        } catch (Exception e) {
            // Any network or file error deletes the partial file and is only logged.
            part.delete();
            LogUtil.e("GiftLoadManager " + url + " " + e);
        }
    }
}
