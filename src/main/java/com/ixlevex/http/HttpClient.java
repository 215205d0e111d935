/*
 * Builds two shared Retrofit instances, each created lazily on first use, that differ only in
 * timeouts. Each has its own OkHttp client and an RxJava 2 call adapter, so service methods can
 * return Observables. Both getters are synchronized, so concurrent first callers receive the same
 * instance.
 */
package com.ixlevex.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * <p>描述：Retrofit 实例</p>
 * Every service method takes its full address through {@code @Url}, so the base url is only the
 * one Retrofit asks for. Bodies come back raw ({@code ResponseBody}); ApiResultFunc parses them.
 */
public class HttpClient {

    private static final String BASE_URL = "http://localhost/";

    private static Retrofit sRetrofit;
    private static Retrofit sRetrofitUpload;

    public static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            // 15 s to connect, and 20 s for each read or write.
            sRetrofit = build(15, 20);
        }
        return sRetrofit;
    }

    /**
     * Longer timeouts, for files.
     */
    public static synchronized Retrofit retrofitUpload() {
        if (sRetrofitUpload == null) {
            // 30 s to connect, and 120 s for each read or write.
            sRetrofitUpload = build(30, 120);
        }
        return sRetrofitUpload;
    }

    private static Retrofit build(int connectSeconds, int ioSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectSeconds, TimeUnit.SECONDS)
                .readTimeout(ioSeconds, TimeUnit.SECONDS)
                .writeTimeout(ioSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
