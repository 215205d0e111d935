/*
 * Converts a raw OkHttp ResponseBody into an AppResponseBody<T>, choosing the parse path from the
 * Type given at construction. A parameterized AppResponseBody type is either parsed whole by Gson
 * or kept as raw text when its data type is String. Any other type is treated as the data type
 * itself. In that case parseApiResult reads the top-level fields with org.json, and Gson parses
 * only the data field.
 */
package com.ixlevex.http.func;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixlevex.http.constant.Constant;
import com.ixlevex.http.exception.ApiException;
import com.ixlevex.http.model.AppResponseBody;
import com.ixlevex.http.util.Utils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：服务端相应的</p>
 * <p>
 * 定义两种解析数据的方式：
 * 自定义的AppResponseBody类型，或自定义数据的类型。
 */
public class ApiResultFunc<T> implements Function<ResponseBody, AppResponseBody<T>> {
    /**
     * Gson skips final, transient and static fields. serializeNulls only affects output, and this
     * class only calls fromJson.
     */
    protected Gson gson = new GsonBuilder()
            //不序列化final、transient、static字段
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            .serializeNulls()//支持序列化null的参数
            .create();
    /**
     * Whether this is a ParameterizedType decides which branch of apply runs.
     */
    protected Type type;

    public ApiResultFunc(Type type) {
        this.type = type;
    }

    @Override
    public AppResponseBody<T> apply(@NonNull ResponseBody responseBody) throws Exception {
        // This fallback result is returned unchanged, with ret -1, whenever no parse replaces it;
        // at most its errorcode is filled in.
        AppResponseBody<T> apiResponseBody = new AppResponseBody<>();
        apiResponseBody.ret = -1;//默认是错误的;
        if (type instanceof ParameterizedType) { //自定义ApiResponseBody;

            Type rawType = ((ParameterizedType)type).getRawType();
            // Only handled when the raw type is AppResponseBody; any other parameterized type
            // returns the default body with ret -1 after closing the stream.
            if (AppResponseBody.class.isAssignableFrom((Class)rawType)) {
                Type[] actualTypeArguments = ((ParameterizedType)type).getActualTypeArguments();
                // dataClass comes from the first type argument, the T in AppResponseBody<T>, and
                // realType from the whole type; Utils.getClass resolves both.
                Class dataClass = Utils.getClass(actualTypeArguments[0], 0);
                Class realType = Utils.getClass(type, 0);
                try {
                    String json = responseBody.string();
                    // String data that is not a List skips JSON parsing entirely. The raw text
                    // becomes data and ret is set to 0, so the server's own ret and errorcode are
                    // never read.
                    if (!List.class.isAssignableFrom(realType) && dataClass.equals(String.class)) {
                        apiResponseBody.data = (T)json;
                        apiResponseBody.ret = 0;
                    } else {
                        // Gson maps the whole body, both the top-level fields and data, onto the
                        // declared type. A null result, which Gson returns for empty input, keeps
                        // the default body with ret -1.
                        AppResponseBody<T> resultBody = gson.fromJson(json, type);
                        if(resultBody != null){
                            apiResponseBody = resultBody;
                        }else{
                            apiResponseBody.errorcode = "json is null";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a Gson syntax error, is rethrown as whatever
                    // ApiException.handleException builds from it; the finally block still closes
                    // the body.
                    throw ApiException.handleException(e);
                } finally {
                    responseBody.close();
                }
            } else {
                responseBody.close();
            }
        } else { //自定义数据的类型;
            try {
                // Only JSONException and IOException are wrapped on this path. A Gson error while
                // parsing the data field leaves apply unwrapped, though finally still closes the
                // body.
                String json = responseBody.string();
                Class realType = Utils.getClass(type, 0);
                if (realType.equals(String.class)) {//如果需要返回字符串;
                    // parseApiResult fills the default body in place. Its data is then overwritten
                    // with the full raw JSON text, not just the data member, while ret and
                    // errorcode keep their parsed values.
                    AppResponseBody parsedBody = parseApiResult(json, apiResponseBody);
                    if (parsedBody != null) {
                        //noinspection unchecked
                        parsedBody.data = (T)json;
                        apiResponseBody = parsedBody;
                    }else{
                        apiResponseBody.errorcode = "json is null";
                    }
                } else {//Json数据;
                    AppResponseBody parsedBody = parseApiResult(json, apiResponseBody);
                    if (parsedBody != null) {
                        if(parsedBody.data != null){
                            // parseApiResult stored data as text, so it is parsed a second time
                            // into realType. For example, {"ret":1001,"data":{"id":5}} yields ret
                            // 1001 and data text {"id":5}, which Gson turns into a realType
                            // instance.
                            parsedBody.data = gson.fromJson(parsedBody.data.toString(), realType);
                        }else{
                            // ret and the other parsed fields are kept; only errorcode is
                            // overwritten.
                            parsedBody.errorcode = "AppResponseBody's data is null";
                        }
                        apiResponseBody = parsedBody;
                    }else {
                        apiResponseBody.errorcode = "json is null";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                throw ApiException.handleException(e);
            } catch (IOException e) {
                e.printStackTrace();
                throw ApiException.handleException(e);
            } finally {
                responseBody.close();
            }

        }

        return apiResponseBody;
    }

    /**
     * Returns null for null or empty text. Otherwise it copies each key present (code, data, ret,
     * time, errorcode) into the passed body and returns that same instance. Absent keys leave
     * fields unchanged, so ret stays -1 when missing. Text that is not a JSON object, or a
     * non-numeric ret, throws JSONException.
     */
    @SuppressWarnings("unchecked")
    private AppResponseBody parseApiResult(final String json, AppResponseBody apiResponseBody)
            throws JSONException {
        if(TextUtils.isEmpty(json)){
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has(Constant.CODE))
            apiResponseBody.code = jsonObject.getString(Constant.CODE);
        if (jsonObject.has(Constant.DATA))
            apiResponseBody.data = jsonObject.getString(Constant.DATA);
        if (jsonObject.has(Constant.RET))
            apiResponseBody.ret = jsonObject.getInt(Constant.RET);
        if (jsonObject.has(Constant.TIME))
            apiResponseBody.time = jsonObject.getString(Constant.TIME);
        if (jsonObject.has(Constant.ERROR_CODE))
            apiResponseBody.errorcode = jsonObject.getString(Constant.ERROR_CODE);
        return apiResponseBody;
    }
}
