/*
 * Lazily creates one ApiStores and one ApiUpload from HttpClient's two Retrofit builders, using
 * double-checked locking on one shared lock object.
 */
package com.ixlevex.takemeapp.gl.manager;

import com.ixlevex.http.HttpClient;
import com.ixlevex.takemeapp.gl.api.ApiStores;
import com.ixlevex.takemeapp.gl.api.ApiUpload;

public class ServiceManager {

    /**
     * volatile lets the unlocked first check see a fully published instance.
     */
    private static volatile ApiStores sApiStores;
    private static volatile ApiUpload sApiUpload;
    private static final Object object = new Object();

    public static ApiStores getApiStores() {
        if (sApiStores == null) {
            synchronized (object) {
                // The second check inside the lock stops two threads from both creating the
                // service.
                if (sApiStores == null) {
                    sApiStores = HttpClient.retrofit().create(ApiStores.class);
                }
            }
        }
        return sApiStores;
    }

    public static ApiUpload getApiUpload() {
        if (sApiUpload == null) {
            synchronized (object) {
                if (sApiUpload == null) {
                    sApiUpload = HttpClient.retrofitUpload().create(ApiUpload.class);
                }
            }
        }
        return sApiUpload;
    }
}
