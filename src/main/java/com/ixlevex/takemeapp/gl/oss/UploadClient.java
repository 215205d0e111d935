/*
 * Uploads local files with TakeMeHttp.uploadRequest and parses each reply string into UploadResp,
 * reporting image URLs to the UploadListener callbacks. The single upload reports either success
 * or failure. The list upload issues one request per path without waiting and gathers results in
 * two shared lists, notifying the listener once every path has an outcome.
 */
package com.ixlevex.takemeapp.gl.oss;

import android.text.TextUtils;

import com.ixlevex.takemeapp.gl.bean.UploadResp;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件
 *
 */
public class UploadClient {

    /**
     * 上传单个文件
     *
     * @param singleFileUrl  单文件本地地址
     * @param singleListener 监听器
     */
    public static void uploadSingleV2(String singleFileUrl, UploadListener.UploadSingleListener singleListener) {
        // Upload type defaults to 1.
        uploadSingleV2(singleFileUrl, 1, singleListener);
    }

    /**
     * 上传单个文件
     *
     * @param singleFileUrl  单文件本地地址
     * @param uploadType     上传类型
     * @param singleListener 监听器
     */
    public static void uploadSingleV2(final String singleFileUrl, final int uploadType, final UploadListener.UploadSingleListener singleListener) {

        TakeMeHttp.uploadRequest(singleFileUrl, uploadType, new AppHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Success needs both a parsed object and a non-empty image. Otherwise the server's
                // message is reported, or "upload fail" when parsing gave null.
                UploadResp uploadResp = JsonUtil.getDataToBean(s, UploadResp.class);
                if (singleListener != null && uploadResp != null) {
                    if (!TextUtils.isEmpty(uploadResp.image)) {
                        singleListener.uploadSuccess(uploadResp.image);
                    } else {
                        singleListener.uploadFail(uploadResp.message);
                    }
                } else {
                    if (singleListener != null) {
                        singleListener.uploadFail("upload fail");
                    }
                }
            }

            @Override
            public void onFail(int status, String message) {
                super.onFail(status, message);
                // A null listener is allowed; the result is then dropped after the base handling.
                if (singleListener != null) {
                    singleListener.uploadFail(message);
                }
            }
        });
    }


    /**
     * 上传一组图片
     *
     * @param fileUrlList       多文件本地地址集合
     * @param UploadListListener 监听器
     */
    public static void uploadListV2(List<String> fileUrlList, final UploadListener.UploadListListener UploadListListener) {
        // Both lists are shared by every request's callback, and their combined size counts
        // finished uploads.
        final List<String> successList = new ArrayList<>();
        final List<String> failureList = new ArrayList<>();

        for (final String singleUrl : fileUrlList) {
            TakeMeHttp.uploadRequest(singleUrl, 1, new AppHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    UploadResp uploadResp = JsonUtil.getDataToBean(s, UploadResp.class);
                    if (uploadResp == null) {
                        failureList.add(singleUrl);
                    } else if (!TextUtils.isEmpty(uploadResp.image)) {
                        successList.add(uploadResp.image);
                    } else {
                        failureList.add(singleUrl);
                    }
                    // Completion test: with 3 paths where 2 succeed and 1 fails, the third
                    // callback to finish sees 2 + 1 = 3 and hands over the 2 image URLs. Failed
                    // paths are gathered but never passed to the listener.
                    if (successList.size() + failureList.size() == fileUrlList.size()) {
                        UploadListListener.uploadSuccess(successList);
                    }
                }

                @Override
                public void onFail(int status, String message) {
                    super.onFail(status, message);
                    failureList.add(singleUrl);
                    // Same completion test as on success, so the listener fires once, whichever
                    // kind of result arrives last.
                    if (successList.size() + failureList.size() == fileUrlList.size()) {
                        UploadListListener.uploadSuccess(successList);
                    }
                }
            });
        }

    }

}
