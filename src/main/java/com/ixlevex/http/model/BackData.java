/*
 * Plain holder for error details copied from a failed response into a ServerException.
 */
package com.ixlevex.http.model;

/**
 * <p>描述：返回数据</p>
 */
public class BackData {
    public String errorCode;
    public String time;
    public int type;

    public BackData(String errorCode, String time, int type) {
        this.errorCode = errorCode;
        this.time = time;
        this.type = type;
    }
}
