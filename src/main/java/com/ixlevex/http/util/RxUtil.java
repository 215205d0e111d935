/*
 * Holds stream operators that requests share. Two transformers unwrap an AppResponseBody into its
 * data and turn every error into an ApiException. Two interval helpers deliver on the main thread
 * for polling and for counting seconds, and each returns the Disposable the caller must dispose to
 * stop it.
 */
package com.ixlevex.http.util;

import com.ixlevex.http.exception.ApiException;
import com.ixlevex.http.func.HandleFuc;
import com.ixlevex.http.func.ThirdHandleFuc;
import com.ixlevex.http.model.AppResponseBody;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>描述：线程调度与轮询</p>
 */
public class RxUtil {

    /**
     * Checks the reply on the calling thread; errors become ApiException.
     */
    public static <T> ObservableTransformer<AppResponseBody<T>, T> _main() {
        return new ObservableTransformer<AppResponseBody<T>, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<AppResponseBody<T>> upstream) {
                // onErrorResumeNext comes after map, so errors thrown while checking the reply are
                // converted as well as network errors.
                return upstream.map(new HandleFuc<T>())
                        .onErrorResumeNext(RxUtil.<T>toApiException());
            }
        };
    }

    /**
     * Requests on the io threads and answers on the main thread. A gateway reply is checked for
     * ret (HandleFuc); a third-party one is handed over whole as JSON text (ThirdHandleFuc).
     */
    public static <T> ObservableTransformer<AppResponseBody<T>, T> _io_main(final boolean thirdRequest) {
        return new ObservableTransformer<AppResponseBody<T>, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<AppResponseBody<T>> upstream) {
                // subscribeOn runs the request on the io threads; observeOn comes before map, so
                // the reply is checked on the main thread and the observer runs there too.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(thirdRequest ? new ThirdHandleFuc<T>() : new HandleFuc<T>())
                        .onErrorResumeNext(RxUtil.<T>toApiException());
            }
        };
    }

    private static <T> Function<Throwable, ObservableSource<? extends T>> toApiException() {
        return new Function<Throwable, ObservableSource<? extends T>>() {
            @Override
            public ObservableSource<? extends T> apply(@NonNull Throwable throwable) {
                // The error is wrapped rather than rethrown, so downstream onError always receives
                // an ApiException.
                return Observable.error(ApiException.handleException(throwable));
            }
        };
    }

    public interface PollDoSome {
        void doPoll();
    }

    public interface TimeCountBack {
        void count(Long tick);
    }

    /**
     * Calls doPoll on the main thread now and then every 10 seconds, until disposed.
     */
    public static Disposable startPollRequest(PollDoSome pollDoSome) {
        return startPollRequest(pollDoSome, 10);
    }

    /**
     * Calls doPoll on the main thread now and then every interval seconds, until disposed.
     */
    public static Disposable startPollRequest(final PollDoSome pollDoSome, int interval) {
        // With an initial delay of 0 the first call happens at once; interval ticks on RxJava's
        // computation scheduler, and observeOn moves each tick to the main thread.
        return Observable.interval(0, interval, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        pollDoSome.doPoll();
                    }
                });
    }

    /**
     * Counts seconds on the main thread, the first tick one second from now, until disposed.
     */
    public static Disposable startTimeInterval(final TimeCountBack timeCountBack) {
        // Tick values start at 0, so the first count, one second after subscribing, is 0.
        return Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        timeCountBack.count(tick);
                    }
                });
    }
}
