/*
 * Adapts Volley's Request to send optional form parameters and to turn the response body into an
 * object of a caller-given class using fastjson. Decoding and parsing run in parseNetworkResponse
 * on Volley's worker thread. Volley then hands the object to the listener through deliverResponse.
 */
package com.pridelix.broadband.partner.manager;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class JsonRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;

    private final Class<T> type;

    private Map<String, String> params;

    public JsonRequest(int method, String url, Class<T> type, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map as the form body for methods that carry a body. A null map falls
        // back to the base class default.
        return params != null ? params : super.getParams();
    }

    @Override
    public byte[] getPostBody() throws AuthFailureError {
        return super.getPostBody();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The charset comes from the Content-Type header, or Volley's default when none is
            // named. Only an unknown charset becomes a ParseError here.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(JSON.parseObject(jsonString, type),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
