/*
 * Zips the log folder, uploads the archive, then reports the returned URL to the server and
 * deletes the local zip once the server accepts it. Each step starts only from the previous one's
 * success callback.
 */
package com.ixlevex.takemeapp.gl.utils;

import com.ixlevex.takemeapp.gl.bean.http.LogRecordRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.oss.UploadClient;
import com.ixlevex.takemeapp.gl.oss.UploadListener;

public class MiniLogUploadUtils {

    /**
     * 上传日志
     */
    public static void uploadLog() {
        try {
            WriteLogUtil.ZipFolder();
            // If the upload fails, only a log line is written and the zip stays on disk.
            UploadClient.uploadSingleV2(WriteLogUtil.getZipPath(), 3, new UploadListener.UploadSingleListener() {
                @Override
                public void uploadSuccess(String url) {
                    recordServe(url);
                }

                @Override
                public void uploadFail(String errorText) {
                    WriteLogUtil.write("serve notify upload log fail");
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while zipping or starting the upload land here; upload errors
            // arrive through uploadFail.
            e.printStackTrace();
        }
    }

    /**
     * 记录日志表
     */
    private static void recordServe(String url) {
        TakeMeHttp.request(83, new LogRecordRqst(url),
                new AppHttpCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The zip is deleted only after the server records the URL; if that
                        // request fails, the file stays in place.
                        WriteLogUtil.delete(WriteLogUtil.ZipFilePath);
                    }
                });
    }
}
