/*
 * Builds and runs an RxJava pipeline around a caller-supplied Observable that emits ResponseBody.
 * Fluent setters store the sync flag, cache key, cache mode and retry count. execute then builds
 * the RxCache and chains parsing, scheduler choice, the cache transformer and retries. It
 * subscribes a CallBackSubscriber and returns it as the Disposable. Setters take effect only if
 * called before execute.
 */
package com.ixlevex.http.request;

import com.google.gson.reflect.TypeToken;
import com.ixlevex.http.back.CallBack;
import com.ixlevex.http.back.CallBackProxy;
import com.ixlevex.http.back.CallBackSubscriber;
import com.ixlevex.http.cache.CacheManager;
import com.ixlevex.http.cache.RxCache;
import com.ixlevex.http.cache.model.CacheMode;
import com.ixlevex.http.cache.model.CacheResult;
import com.ixlevex.http.func.ApiResultFunc;
import com.ixlevex.http.func.CacheResultFunc;
import com.ixlevex.http.func.RetryExceptionFunc;
import com.ixlevex.http.model.AppResponseBody;
import com.ixlevex.http.util.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * <p>描述：请求的响应类
 *</p>
 */
public class Request{

    private Observable originObservable;
    private boolean isSyncRequest;//是否是同步请求
    private String cacheKey;
    private int retryCount;
    /**
     * Defaults to NO_CACHE; retryCount defaults to 0 and isSyncRequest to false.
     */
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private RxCache rxCache;

    public Request(Observable originObservable) {
        this.originObservable = originObservable;
    }

    public static  Request request(Observable observable){
        return new Request(observable);
    }

    public Request syncRequest(boolean syncRequest) {
        isSyncRequest = syncRequest;
        return this;
    }

    public Request cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public Request retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public Request cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * @return 构建RxCache
     */
    public Request build(){
        // A new RxCache is built from the current cacheKey on every call. execute calls this
        // itself, so the key must be set beforehand.
        rxCache = CacheManager.getInstance()
                .getRxCacheBuilder()
                .cacheKey(cacheKey)
                .build();
        return this;
    }

    public <T> Disposable execute(CallBack<T> callBack){
        // The empty braces create an anonymous subclass of CallBackProxy, so its type arguments
        // are recorded on that class and can be read by reflection.
        return execute(new CallBackProxy<AppResponseBody<T>, T>(callBack) {
        });
    }

    public  <T> Disposable execute(CallBackProxy<? extends AppResponseBody<T>, T> proxy){
        Observable observable = build().toObservable(originObservable, proxy);
        final Type type = proxy.getCallBack().getRawType();
        // When the callback's raw type is not CacheResult, each CacheResult is unwrapped to its
        // data by CacheResultFunc. Otherwise subscribers receive the CacheResult wrapper itself.
        if(CacheResult.class != type){
            return (Disposable) observable.compose(new ObservableTransformer<CacheResult<T>, T>() {
                @Override
                public ObservableSource<T> apply(@NonNull Observable<CacheResult<T>> upstream) {
                    return upstream.map(new CacheResultFunc<T>());
                }
            }).subscribeWith(new CallBackSubscriber<T>(proxy.getCallBack()));
        }else{
            return (Disposable) observable.subscribeWith(new CallBackSubscriber<>(proxy.getCallBack()));
        }

    }

    private <T> Observable<CacheResult<T>> toObservable(Observable observable,CallBackProxy<? extends AppResponseBody<T>, T> proxy){
        // Steps run in this order. First each ResponseBody is parsed. Next the main or IO-to-main
        // schedulers apply, the latter given the callback's thirdRequest flag. Then the cache
        // transformer runs for cacheMode, and failures are resubscribed through RetryExceptionFunc
        // with retryCount. A null proxy falls back to ResponseBody as the parse type.
        return observable.map(new ApiResultFunc<T>(proxy != null? proxy.getType() : new TypeToken<ResponseBody>() {
        }.getType()))
                .compose(isSyncRequest ? RxUtil._main() : RxUtil._io_main(proxy.getCallBack().thirdRequest))
                .compose(rxCache.<T>transformer(cacheMode, proxy.getCallBack().getType()))
                .retryWhen(new RetryExceptionFunc(retryCount));
    }
}
