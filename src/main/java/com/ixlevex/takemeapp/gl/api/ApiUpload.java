/*
 * Declares the single Retrofit upload call, which returns an Observable of the raw reply body.
 */
package com.ixlevex.takemeapp.gl.api;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * File upload: a multipart POST of the unix time, its checksum and the file.
 */
public interface ApiUpload {

    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Part("time") RequestBody time,
                                        @Part("chksum") RequestBody checkSum, @Part MultipartBody.Part file);
}
