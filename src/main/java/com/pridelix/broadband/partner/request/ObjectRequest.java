/*
 * Base for requests whose reply is one JSON object. onSuccess turns the response text into
 * dataClass via JsonUtil, runs onParsed, then hands the result to the callback; error codes from
 * SignedRequest pass to the callback as they are.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.util.JsonUtil;

public abstract class ObjectRequest<T> extends SignedRequest {

    public ObjectCallback<T> callback;
    private Class<T> dataClass;

    public ObjectRequest(Context context, Class<T> c) {
        super(context);
        this.dataClass = c;
    }

    @Override
    protected void onError(int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    public void setCallback(ObjectCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(String string) {
        // Void marks an endpoint with no useful payload, so parsing is skipped and success is
        // reported with null. onParsed is not called in this case.
        if (dataClass == Void.class) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            T t = JsonUtil.parseObject(string, dataClass);
            if (t != null) {
                onParsed(string, t);
                if (callback != null) {
                    callback.onSuccess(t);
                }
            } else {
                // A null parse result becomes onError(-4, ...), the same code ListRequest uses.
                if (callback != null) {
                    callback.onError(-4, "Json解析失败");
                }
            }
        }
    }

    public void onParsed(String string, T t) {

    }

    public interface ObjectCallback<T> {

        void onSuccess(T data);

        void onError(int code, String msg);
    }

    public interface Callback<T> extends ObjectCallback<T> {
    }
}
