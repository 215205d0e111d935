/*
 * Pairs a callback with the full reply type, built at runtime with Gson's TypeToken so the
 * envelope and its data can be parsed in one step; for example, a CallBack<User> gives
 * AppResponseBody<User>.
 */
package com.ixlevex.http.back;

import com.google.gson.reflect.TypeToken;
import com.ixlevex.http.model.AppResponseBody;

import java.lang.reflect.Type;

/**
 * <p>描述：回调代理</p>
 * Gives the type a reply is parsed into: AppResponseBody of the callback's data type.
 */
public abstract class CallBackProxy<T extends AppResponseBody<R>, R> {

    private final CallBack<R> mCallBack;

    public CallBackProxy(CallBack<R> callBack) {
        mCallBack = callBack;
    }

    public CallBack<R> getCallBack() {
        return mCallBack;
    }

    public Type getType() {
        return TypeToken.getParameterized(AppResponseBody.class, mCallBack.getType()).getType();
    }
}
