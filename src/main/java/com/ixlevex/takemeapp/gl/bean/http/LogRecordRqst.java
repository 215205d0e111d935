/*
 * Request reporting a call log file by name; the no-argument constructor leaves file_name null.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 语音视频上传log文件
 */

public class LogRecordRqst extends BaseRqst {
    public LogRecordRqst(String file_name) {
        this.file_name = file_name;
    }
    public LogRecordRqst() {

    }

    public String file_name;
}
