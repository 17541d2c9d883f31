/*
 * Base for requests whose reply is a JSON array. onSuccess parses the text into a List of
 * dataClass with JsonUtil, calls the onParsed hook, then calls the callback; errors from
 * SignedRequest are forwarded unchanged.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.util.JsonUtil;

import java.util.List;

public abstract class ListRequest<T> extends SignedRequest {

    public ListCallback<T> callback;
    private Class<T> dataClass;

    public ListRequest(Context context, Class<T> c) {
        super(context);
        this.dataClass = c;
    }

    @Override
    protected void onError(int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    public void setCallback(ListCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    protected void onSuccess(String string) {
        // A null list from JsonUtil counts as a parse failure and is reported with code -4.
        // onParsed runs only on success, and before the callback.
        List<T> list = JsonUtil.parseArray(string, dataClass);
        if (list != null) {
            onParsed(string, list);
            if (callback != null) {
                callback.onSuccess(list);
            }
        } else {
            if (callback != null) {
                callback.onError(-4, "Json解析失败");
            }
        }
    }

    public void onParsed(String string, List<T> list) {

    }

    public interface ListCallback<T> {

        void onSuccess(List<T> data);

        void onError(int code, String msg);
    }

    /**
     * Callback adds nothing, so it can be passed wherever a ListCallback is expected.
     */
    public interface Callback<T> extends ListCallback<T> {
    }
}
