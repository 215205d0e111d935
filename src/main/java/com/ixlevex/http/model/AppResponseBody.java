/*
 * Holds the fields parsed from a response: code, data, time, ret, errorcode and type. isOk reports
 * success only when ret equals Constant.RET_CODE_SUCCESS.
 */
package com.ixlevex.http.model;

import com.ixlevex.http.constant.Constant;

import java.io.Serializable;

/**
 * <p>描述：通信数据初始化</p>
 * ret 如果为 1001 的话;
 * 数据返回正确；
 * 否则返回访问的时候的异常情况；
 */
public class AppResponseBody<T> implements Serializable {

    public String code;
    public T data;//需要解析的数据
    public String time;
    public int ret;
    public String errorcode;
    public int type;

    /**
     * @return true为请求成功
     */
    public boolean isOk() {
        return (ret == Constant.RET_CODE_SUCCESS);
    }


}
