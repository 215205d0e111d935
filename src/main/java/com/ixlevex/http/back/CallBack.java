/*
 * Receives the events of one request. The callback's own generic superclass tells the parser which
 * type to build, so the callback has to be an anonymous or named subclass that gives a concrete
 * type argument.
 */
package com.ixlevex.http.back;

import com.ixlevex.http.model.BackData;
import com.ixlevex.http.util.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * <p>描述：请求回调</p>
 * T is the type of the reply's data, read from the type argument the subclass gives (e.g.
 * {@code new AppHttpCallBack<LoginResp>() {}}); without one it is Object.
 */
public abstract class CallBack<T> {

    /**
     * A third-party address: its reply is no gateway envelope and is not checked for ret.
     */
    public boolean thirdRequest;

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onFinish();

    public abstract void onSuccess(T t);

    /**
     * The request did not reach the server or its reply could not be read.
     */
    public abstract void onFail(int code, String message);

    /**
     * The server answered with ret other than success.
     */
    public abstract void onFail(int code, BackData backData);

    public Type getType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            // Reads the first type argument of the direct superclass; a subclass that passes on
            // its own variable (class X<T> extends CallBack<T>) yields a TypeVariable, which is
            // treated as unknown.
            Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (!(type instanceof TypeVariable)) {
                return type;
            }
        }
        return Object.class;
    }

    public Type getRawType() {
        // Erases the type to a class; for example, List<User> gives List.
        return Utils.toClass(getType());
    }
}
