package com.ixlevex.takemeapp.gl.oss;

import java.util.List;

/**
 * 上传文件监听器组
 *
 */
public interface UploadListener {

    /**
     * 单文件上传监听器
     */
    interface UploadSingleListener {
        /**
         * 上传成功
         *
         * @param uploadUrl
         */
        void uploadSuccess(String uploadUrl);

        /**
         * 上传失败
         * @param errorMessage
         */
        void uploadFail(String errorMessage);
    }

    /**
     * 多文件上传监听器
     */
    interface UploadListListener {
        /**
         * 上传成功
         *
         * @param uploadUrlList
         */
        void uploadSuccess(List<String> uploadUrlList);
    }
}
