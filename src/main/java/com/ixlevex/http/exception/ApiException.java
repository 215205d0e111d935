/*
 * Turns every failure of a request into one exception type that carries a numeric code, a message
 * for display and, for server replies, the reply's BackData. handleException maps errors by their
 * thrown type in a fixed order, and the observers and the retry logic read the code and BackData
 * to decide what to do.
 */
package com.ixlevex.http.exception;

import com.google.gson.JsonParseException;
import com.ixlevex.http.model.AppResponseBody;
import com.ixlevex.http.model.BackData;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * <p>描述：统一的请求错误</p>
 * A server error keeps the reply's ret and BackData; any other error gets one of the ERROR codes
 * (or the HTTP status) and a message.
 */
public class ApiException extends Exception {

    /**
     * Local codes start at 1000, above the HTTP status range, because an HttpException passes its
     * status through as the code.
     */
    public static class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;
        public static final int SSL_ERROR = 1005;
        public static final int TIMEOUT_ERROR = 1006;
        public static final int CAST_ERROR = 1008;
        public static final int UNKNOWN_HOST_ERROR = 1010;
        public static final int NULL_POINTER_EXCEPTION = 1011;
    }

    private final int code;
    private final String message;
    private final BackData backData;

    public ApiException(Throwable cause, int code, String message, BackData backData) {
        super(message, cause);
        this.code = code;
        this.message = message;
        this.backData = backData;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * @return the reply's error data, null when the error did not come from the server's ret
     */
    public BackData getBackData() {
        return backData;
    }

    public static boolean isOk(AppResponseBody appResponseBody) {
        return appResponseBody != null && appResponseBody.isOk();
    }

    public static ApiException handleException(Throwable e) {
        // An ApiException is returned as it is, so mapping an error twice changes nothing.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            return new ApiException(e, se.getErrCode(), se.getMessage(), se.getBackData());
        } else if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            return new ApiException(e, he.code(), "HTTP " + he.code() + " " + he.message(), null);
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, ERROR.PARSE_ERROR, "Data error", null);
        } else if (e instanceof ConnectException) {
            return new ApiException(e, ERROR.NETWORK_ERROR, "Network error, please try again", null);
        } else if (e instanceof SocketTimeoutException) {
            return new ApiException(e, ERROR.TIMEOUT_ERROR, "Network timeout, please try again", null);
        } else if (e instanceof UnknownHostException) {
            return new ApiException(e, ERROR.UNKNOWN_HOST_ERROR, "Network unavailable", null);
        } else if (e instanceof SSLException) {
            return new ApiException(e, ERROR.SSL_ERROR, "Secure connection failed", null);
        } else if (e instanceof ClassCastException) {
            return new ApiException(e, ERROR.CAST_ERROR, "Data error", null);
        } else if (e instanceof NullPointerException) {
            return new ApiException(e, ERROR.NULL_POINTER_EXCEPTION, "Data error", null);
        } else if (e instanceof IOException) {
            return new ApiException(e, ERROR.NETWORK_ERROR, "Network error, please try again", null);
        }
        return new ApiException(e, ERROR.UNKNOWN, "Unknown error", null);
    }
}
