/*
 * Mutates the body so its data becomes JsonUtil's JSON of the entire body, taken before data is
 * overwritten, and returns that value.
 */
package com.ixlevex.http.func;

import com.ixlevex.http.model.AppResponseBody;
import com.ixlevex.util.JsonUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * 将整个响应体序列化为json字符串作为数据返回
 */
public class ThirdHandleFuc<T> implements Function<AppResponseBody<T>, T> {

    @Override
    public T apply(@NonNull AppResponseBody<T> appResponseBody) throws Exception {
        appResponseBody.data = (T) JsonUtil.toJson(appResponseBody);
        return appResponseBody.data;
    }
}
