/*
 * Unwraps an AppResponseBody into its data when ApiException.isOk accepts it. Otherwise it throws
 * a ServerException carrying the ret code and a BackData built from errorcode, time and type,
 * which ends the stream with that error.
 */
package com.ixlevex.http.func;

import com.ixlevex.http.exception.ApiException;
import com.ixlevex.http.exception.ServerException;
import com.ixlevex.http.model.AppResponseBody;
import com.ixlevex.http.model.BackData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/**
 * <p>描述：返回服务端的处理类</p>
 * 通过{@link Function#apply(Object)}
 * 将数据拦截，如果有正确的数据！则返回，
 * 否则抛出一个异常信息。
 */
public class HandleFuc<T> implements Function<AppResponseBody<T>, T> {

    @Override
    public T apply(@NonNull AppResponseBody<T> appResponseBody) throws Exception {
        if (!ApiException.isOk(appResponseBody)) {//isOk 是否返回的数据正确
            throw new ServerException(appResponseBody.ret,
                    new BackData(appResponseBody.errorcode, appResponseBody.time, appResponseBody.type));
        }
        return appResponseBody.data;
    }
}
