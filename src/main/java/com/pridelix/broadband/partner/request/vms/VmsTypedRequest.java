/*
 * Adds typed results to VmsBaseRequest. The reply JSON is parsed into the given class, passed
 * first to the onParsed hook and then to an optional Callback. Errors from the base request and
 * from parsing both go to the callback's onError. With no callback set, results and errors are
 * dropped without notice.
 */
package com.pridelix.broadband.partner.request.vms;

import android.content.Context;

import com.pridelix.broadband.partner.util.JsonUtil;

public abstract class VmsTypedRequest<T> extends VmsBaseRequest {
    private Class<T> dataClass;
    public Callback<T> callback;

    public interface Callback<T> {
        void onSuccess(T data);

        void onError(int errorCode, String msg);
    }

    public VmsTypedRequest(Context context, Class<T> clazz) {
        super(context);
        dataClass = clazz;
    }

    @Override
    protected void onError(int code, String message) {
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    /**
     * Hook for subclasses, called with the raw JSON and the parsed object before the callback. It
     * does nothing by default.
     */
    public void onParsed(String json, T data){

    }

    public void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(String json) {
        // With Void as the class, nothing is parsed, onParsed is skipped and the callback receives
        // null.
        if (dataClass == Void.class) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            Object data = JsonUtil.parseObject(json, dataClass);
            if (data != null) {
                T typedData = (T) data;
                onParsed(json, typedData);
                if (callback != null) {
                    callback.onSuccess(typedData);
                }
            } else {
                if (callback != null) {
                    // A parse failure reports code -4, and onParsed is not called in that case.
                    callback.onError(-4, "Json解析失败");
                }
            }
        }
    }
}
