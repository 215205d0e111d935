/*
 * Runs a license check through ValidSdk for an app ID and key, and turns its outcomes into numeric
 * codes with readable messages. The constructor builds the ValidParam and a single ValidListener.
 * checkValidity starts validation with that listener, then polls ValidSdk.checkValid and can
 * retry. The listener and checkValidity share errorCode: a listener failure sets it and sends the
 * code and its message to the registered ValidityCallback, and checkValidity returns -1 if
 * errorCode is non-zero when polling ends. Call setCallback before checkValidity, or listener
 * failures are not delivered.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import cnc.cad.validsdk.ValidListener;
import cnc.cad.validsdk.ValidParam;
import cnc.cad.validsdk.ValidSdk;

public class SdkValidityChecker {

    /**
     * Receives only failures from the listener, each code paired with the text from errorMessage.
     */
    public interface ValidityCallback {
        void onValidityResult(int code, String info);
    }


    /**
     * The application context is stored instead of the one passed in, so a short-lived context is
     * not retained.
     */
    private Context appContext = null;
    private ValidParam validParam;
    private ValidListener validListener = null;


    /**
     * A value of 0 means no error recorded, and any other value is a 21xx failure code. It is
     * reset at the start of each checkValidity and written by the listener.
     */
    private int errorCode = 0;
    private ValidityCallback callback  = null;

    public SdkValidityChecker(@NonNull Context context, String appid, String appkey)
    {
        appContext = context.getApplicationContext();
        validParam = new ValidParam("STREAMER_SDK", 1, appid, appkey);
        validListener = new ValidListener() {
            @Override
            public void onInfo(int i, String s) {

            }

            @Override
            public void onComplete(int i, String s)
            {
                switch(i) {
                    // A network failure is always recorded as 2106 and reported, replacing any
                    // earlier code.
                    case -2: // 网络不通
                        errorCode = 2106;
                        if (callback != null)
                            callback.onValidityResult(errorCode, errorMessage(errorCode));
                        break;
                    case -1: // 未知错误
                        // A -1 result becomes 2199 only if no code is already recorded, so a more
                        // specific error set earlier is kept and not reported twice.
                        if (errorCode == 0) {
                            errorCode = 2199;
                            if (callback != null)
                                callback.onValidityResult(errorCode, errorMessage(errorCode));
                        }
                        break;
                    case 1: // 成功
                        // Success clears any recorded error, so checkValidity returns the polled
                        // code.
                        errorCode = 0;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int code, String s) {
                ALog.d("ValidityChecker", " onError------ " + code + "," + s);

                // Listed codes pass through unchanged. Any other code becomes 2199, which
                // errorMessage reports as an unknown error.
                switch (code) {
                    case 2103:
                    case 2102:
                    case 2105:
                    case 2101:
                    case 2104:
                    case 2106:
                        errorCode = code;
                        break;
                    case 2199:
                    case 2151: // 返回失败
                        errorCode = code;
                        break;
                    default:
                        errorCode = 2199;
                        break;
                }

                // Unlike onComplete, every onError call reaches the callback.
                if (callback != null)
                    callback.onValidityResult(errorCode, errorMessage(errorCode));
            }
        };
    }

    /**
     * Any code without its own case, including 2199, returns the unknown-error text.
     */
    public static String errorMessage(int errorCode){
        switch (errorCode){
            case 2001:
                return "Authorizing..";
            case 2101:
                return "Expired SDK";
            case 2102:
                return "Version out of date";
            case 2103:
                return "SDK unmatched";
            case 2104:
                return "AppID unmatched";
            case 2105:
                return "Authorization failed";
            case 2106:
                return "authorization  network error";
            case 2151:
                return "Response error";
            default:
                return "Unknown authorization error";
        }
    }

    /**
     * Returns the last checkValid result, or -1 if the listener has recorded an error by the time
     * polling ends.
     */
    public int checkValidity(boolean waitOnNetworkError){
        errorCode =0;
        ValidSdk.valid(validParam, appContext, validListener,1,false);
        int code=-2;
        int i=0;
        // With waitOnNetworkError, a non-zero result is polled again after 200 ms. Since i stops
        // the sleeps at 10, that gives at most 11 polls over about 2 s. Without the flag, or once
        // a poll returns 0, the first poll ends the loop.
        do {
            code = ValidSdk.checkValid(validParam,appContext,null);
            if(code != 0 && waitOnNetworkError && i < 10){
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else{
                break;
            }
            i++;
        }while (true);

        if (errorCode != 0) {
            // An error reported through the listener overrides the polled result.
            return -1;
        }

        return code;
    }


    public

    void setCallback(ValidityCallback cb){
        callback = cb;
    }



}
