/*
 * Adapts an RxJava observer to a CallBack, passing each event to the callback on the thread where
 * the observer receives it.
 */
package com.ixlevex.http.back;

import com.ixlevex.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * <p>描述：把结果交给回调</p>
 * A server error (ret) goes to onFail(code, BackData), any other failure to
 * onFail(code, message); onFinish follows either way.
 */
public class CallBackSubscriber<T> extends DisposableObserver<T> {

    private final CallBack<T> mCallBack;

    public CallBackSubscriber(CallBack<T> callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onStart() {
        mCallBack.onStart();
    }

    @Override
    public void onNext(T t) {
        mCallBack.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Errors that are not yet ApiException are mapped through handleException, so the callback
        // always receives a code.
        ApiException exception = e instanceof ApiException ? (ApiException) e : ApiException.handleException(e);
        if (exception.getBackData() != null) {
            mCallBack.onFail(exception.getCode(), exception.getBackData());
        } else {
            mCallBack.onFail(exception.getCode(), exception.getMessage());
        }
        mCallBack.onFinish();
    }

    @Override
    public void onComplete() {
        // onCompleted comes before onFinish; onFinish is the one call made on every ending,
        // success or failure.
        mCallBack.onCompleted();
        mCallBack.onFinish();
    }
}
