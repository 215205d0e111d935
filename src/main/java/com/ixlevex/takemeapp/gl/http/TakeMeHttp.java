/*
 * Sends the app's requests to the server gateway and to outside URLs through the shared Request
 * builder. Most callers use a request overload, which fills in defaults and ends in the
 * eight-argument one. That one builds the gateway observable with getRequestObservable, sets
 * caching, retry and sync mode, and hands results to an AppHttpCallBack. A non-empty tag registers
 * the Disposable with LifeCycleHandle so it is disposed with its owner, and cancelSubscription
 * stops a single call.
 */
package com.ixlevex.takemeapp.gl.http;

import android.os.Build;
import android.text.TextUtils;

import com.ixlevex.base.core.LifeCycleHandle;
import com.ixlevex.http.cache.model.CacheMode;
import com.ixlevex.http.model.BackData;
import com.ixlevex.http.request.Request;
import com.ixlevex.takemeapp.gl.bean.http.BaseRqst;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.manager.ServiceManager;
import com.ixlevex.takemeapp.gl.utils.MD5Utils;
import com.ixlevex.takemeapp.gl.utils.SystemUtil;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class TakeMeHttp {

    /**
     * Shared callback with only the default failure handling, for requests whose result is
     * ignored. Because it is one instance, anything done to it, such as setThirdRequest, affects
     * every user.
     */
    public static final AppHttpCallBack<Void> COMMON_VOID_BACK = new AppHttpCallBack<>();

    /**
     * Writes heartbeat failures to the write log after the parent's usual toast and error-code
     * handling.
     */
    public static final AppHttpCallBack CALL_HEART_BEAT = new AppHttpCallBack<Void>() {
        @Override
        public void onFail(int code, BackData backData) {
            super.onFail(code, backData);
            WriteLogUtil.write("call heart beat fail-->code" + code + "----errorCode--->" + backData.errorCode);
        }

        @Override
        public void onFail(int code, String message) {
            super.onFail(code, message);
            WriteLogUtil.write("call heart beat fail-->" + message);
        }
    };

    public static final AppHttpCallBack LIVE_HEART_BEAT = new AppHttpCallBack<Void>() {
        @Override
        public void onFail(int code, BackData backData) {
            super.onFail(code, backData);
            WriteLogUtil.write("live heart beat fail-->code" + code + "----errorCode--->" + backData.errorCode);
        }

        @Override
        public void onFail(int code, String message) {
            super.onFail(code, message);
            WriteLogUtil.write("live heart beat fail-->" + message);
        }
    };

    public static final AppHttpCallBack END_CALL = new AppHttpCallBack<Void>() {
        @Override
        public void onFail(int code, BackData backData) {
            super.onFail(code, backData);
            WriteLogUtil.write("end call  beat fail-->code" + code + "----errorCode--->" + backData.errorCode);
        }

        @Override
        public void onFail(int code, String message) {
            super.onFail(code, message);
            WriteLogUtil.write("end call beat fail-->" + message);
        }
    };


    /**
     * Overload defaults are an empty BaseRqst, no cache, empty key, no retry, empty tag and an
     * asynchronous call. Example: request(52, cb) passes through the tag overload to request(52,
     * NO_CACHE, "", "", false, cb), then to the full form with a new BaseRqst and retry 0.
     */
    public static Disposable request(int code, AppHttpCallBack callBack) {
        return request(code, "", false, callBack);
    }

    public static Disposable request(int code, int retryCount, AppHttpCallBack callBack) {
        return request(code, new BaseRqst(), retryCount, callBack);
    }

    public static Disposable request(int code, String tag, AppHttpCallBack callBack) {
        return request(code, tag, false, callBack);
    }

    public static Disposable request(int code, String tag, boolean syncRequest, AppHttpCallBack callBack) {
        return request(code, CacheMode.NO_CACHE, "", tag, syncRequest, callBack);
    }

    /**
     * The cacheMode given here has no effect while key is empty, since the full overload then
     * forces NO_CACHE.
     */
    public static Disposable request(int code, CacheMode cacheMode, String key, String tag, boolean syncRequest, AppHttpCallBack callBack) {
        return request(code, new BaseRqst(), cacheMode, key, 0, tag, syncRequest, callBack);
    }

    public static Disposable request(int code, CacheMode cacheMode, String key, String tag, AppHttpCallBack callBack) {
        return request(code, new BaseRqst(), cacheMode, key, 0, tag, false, callBack);
    }

    public static <T extends BaseRqst> Disposable request(int code, T t, CacheMode cacheMode, String key, String tag, AppHttpCallBack callBack) {
        return request(code, t, cacheMode, key, 0, tag, false, callBack);
    }

    public static <T extends BaseRqst> Disposable request(int code, T t, AppHttpCallBack callBack) {
        return request(code, t, 0, callBack);
    }

    public static <T extends BaseRqst> Disposable request(int code, T t, int retry, AppHttpCallBack callBack) {
        return request(code, t, false, retry, "", callBack);
    }

    public static <T extends BaseRqst> Disposable request(int code, T t, String tag, AppHttpCallBack callBack) {
        return request(code, t, false, 0, tag, callBack);
    }

    public static <T extends BaseRqst> Disposable request(int code, T t, boolean syncRequest, AppHttpCallBack callBack) {
        return request(code, t, syncRequest, 0, "", callBack);
    }

    public static <T extends BaseRqst> Disposable request(int code, T t, boolean syncRequest, int retry, String tag, AppHttpCallBack callBack) {
        return request(code, t, CacheMode.NO_CACHE, "", retry, tag, syncRequest, callBack);
    }

    /**
     * Returns the Disposable whether or not a tag was given, so untagged callers must keep it if
     * they want to cancel.
     */
    public static <T extends BaseRqst> Disposable request(int code, T t, CacheMode cacheMode, String key, int retry, String tag, boolean syncRequest, AppHttpCallBack callBack) {
        Disposable disposable = Request.request(getRequestObservable(code, t))
                .cacheMode(TextUtils.isEmpty(key) ? CacheMode.NO_CACHE : cacheMode)
                .cacheKey(key)
                .retryCount(retry)
                .syncRequest(syncRequest)
                .execute(callBack);
        // With an empty tag the disposable is tied to no lifecycle.
        if (!TextUtils.isEmpty(tag))
            LifeCycleHandle.putDisposable(tag, disposable);
        return disposable;
    }

    /**
     * Calls an arbitrary url with the params map instead of the gateway, so no request code or
     * checksum is added here.
     */
    public static void thirdRequest(String url, HashMap<String, Object> params, String tag, AppHttpCallBack callBack) {
        Disposable disposable = Request.request(ServiceManager.getApiStores().thirdRequest(url, params))
                .execute(callBack.setThirdRequest());
        if (!TextUtils.isEmpty(tag))
            LifeCycleHandle.putDisposable(tag, disposable);
    }

    /**
     * Unlike the tagged form, this one neither returns nor registers the disposable, so the call
     * cannot be cancelled from outside.
     */
    public static void thirdRequest(String url, HashMap<String, Object> params, int retry, AppHttpCallBack callBack) {
        Request.request(ServiceManager.getApiStores().thirdRequest(url, params))
                .retryCount(retry)
                .execute(callBack.setThirdRequest());
    }

    /**
     * Queries the status endpoint at the given ip and port, flagged as a third-party request.
     */
    public static void getServerStatus(String ip, String port, String tag, AppHttpCallBack callBack) {
        Disposable disposable = Request.request(ServiceManager.getApiStores().getServeStatus(ip, port))
                .execute(callBack.setThirdRequest());
        if (!TextUtils.isEmpty(tag))
            LifeCycleHandle.putDisposable(tag, disposable);
    }

    /**
     * 单文件 上传
     */
    public static void uploadRequest(String file, int fileType, AppHttpCallBack callBack) {
        File file1 = new File(file);
        // A missing file only shows a toast, and the callback is never invoked.
        if (!file1.exists()) {
            ToastUtil.show("file not exist");
            return;
        }
        String fileName;
        // Type 2 names the upload by the current milliseconds with ".mp4". Type 3 uses the user id
        // with ".png", so repeated uploads share one name. Type 1 and any other value keep the
        // file's own name.
        switch (fileType) {
            case 1:
                fileName = file1.getName();
                break;
            case 2:
                fileName = System.currentTimeMillis() + ".mp4";
                break;
            case 3:
                fileName = User.getUser_id() + ".png";
                break;
            default:
                fileName = file1.getName();
                break;
        }
        MediaType required = MediaType.parse("multipart/form-data");
        MultipartBody.Part part = MultipartBody.Part.createFormData("fileToUpload", fileName, RequestBody.create(required, file1));
        // Gives seconds as text, for example 1234567 ms becomes "1234". The same string is sent
        // and passed to User.getUploadCheckSum, so the two always match.
        String time = System.currentTimeMillis() / 1000 + "";
        RequestBody timeLong = RequestBody.create(MediaType.parse("text/plain"), time);
        RequestBody checkSum = RequestBody.create(MediaType.parse("text/plain"), User.getUploadCheckSum(time));
        Request.request(
                ServiceManager.getApiUpload()
                        .uploadFile(
                                Url.host("https://upload-host.example/upload/uploadProcess.php"),
                                timeLong,
                                checkSum,
                                part))
                .execute(callBack.setThirdRequest());
    }

    private static <T extends BaseRqst> Observable<ResponseBody> getRequestObservable(int code, T t) {
        // Only FETCH_UPDATE_INFO goes to the release base URL; every other code goes to base_Url.
        // Both use the "router/gateway" path, with the request object passed as JSON.
        if (code == HttpConstant.FETCH_UPDATE_INFO)
            return ServiceManager.getApiStores().loadNetDataV2(Url.releaseBaseUrl + "router/gateway", code, getCheckSum(code), JsonUtil.toJson(t));
        return ServiceManager.getApiStores().loadNetDataV2(Url.base_Url + "router/gateway", code, getCheckSum(code), JsonUtil.toJson(t));
    }

    private static String getCheckSum(int code) {
        // MD5 of the request code, "pp", the device manufacturer, the app version name and a fixed
        // string. It changes only with code, maker or app version, never with the request data.
        return MD5Utils.encode(code + "pp" + Build.MANUFACTURER + SystemUtil.getVersionName() + "YOUR_CHECKSUM_SALT");
    }

    /**
     * 取消网络请求
     */
    public static void cancelSubscription(Disposable disposable) {
        // Null-safe and skips handles that are already disposed, so calling it twice does no harm.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
