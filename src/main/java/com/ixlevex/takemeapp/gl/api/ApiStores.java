/*
 * Declares the Retrofit calls the app makes. Each returns an RxJava Observable of the raw reply
 * body, which the caller parses itself. Every method takes the whole address through @Url, so one
 * interface serves the gateway, outside hosts and the status check.
 */
package com.ixlevex.takemeapp.gl.api;

import java.util.HashMap;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's requests. The gateway takes a form POST of proc_id (the request code), checksum and
 * data (the request as JSON).
 */
public interface ApiStores {

    /**
     * The kind of request travels only in proc_id. The request itself goes as the string in json,
     * not as an object that Retrofit serializes.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> loadNetDataV2(@Url String url, @Field("proc_id") int code,
                                           @Field("checksum") String checksum, @Field("data") String json);

    /**
     * A third-party address, its parameters as a form POST.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> thirdRequest(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * The server check: the address and this client's IP.
     */
    @GET
    Observable<ResponseBody> getServeStatus(@Url String url, @Query("clientIP") String clientIp);
}
