/*
 * Fits RxJava's retryWhen. Each error of a subscription is paired with its attempt number. A
 * retriable error that comes before the count runs out becomes a timer, and the timer's firing
 * subscribes to the request again; any other error ends the stream with that error.
 */
package com.ixlevex.http.func;

import com.ixlevex.http.exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/**
 * <p>描述：网络请求错误重试</p>
 * Sends the request again, at most count times, when it failed to connect or timed out; the i-th
 * retry waits 500 ms + (i - 1) * 3000 ms. Server replies and parse errors are not retried.
 */
public class RetryExceptionFunc implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int count;
    private final long delay = 500;
    private final long increaseDelay = 3000;

    public RetryExceptionFunc(int count) {
        this.count = count;
    }

    @Override
    public ObservableSource<?> apply(@NonNull Observable<Throwable> errors) throws Exception {
        // range runs to count + 1 so the error after the last retry still gets an index and is
        // passed on; without it the zip would complete and the request would end without an error.
        // With count 2 the delays are 500 and 3500 ms, and the third error ends the stream.
        return errors.zipWith(Observable.range(1, count + 1), new BiFunction<Throwable, Integer, Object[]>() {
            @Override
            public Object[] apply(@NonNull Throwable throwable, @NonNull Integer index) {
                return new Object[]{throwable, index};
            }
        }).flatMap(new Function<Object[], ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull Object[] attempt) {
                Throwable throwable = (Throwable) attempt[0];
                int index = (Integer) attempt[1];
                if (index <= count && canRetry(throwable)) {
                    return Observable.timer(delay + (index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }

    private static boolean canRetry(Throwable throwable) {
        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            if (e.getBackData() != null) {
                return false;
            }
            if (e.getCode() == ApiException.ERROR.NETWORK_ERROR || e.getCode() == ApiException.ERROR.TIMEOUT_ERROR) {
                return true;
            }
            // Other ApiException codes fall back to the cause, so a wrapped ConnectException or
            // TimeoutException is still retried.
            throwable = e.getCause();
        }
        return throwable instanceof ConnectException || throwable instanceof SocketTimeoutException
                || throwable instanceof TimeoutException;
    }
}
