/*
 * Keeps one process-wide Volley queue, built from the application context, and registers Contexts
 * against it. getQueue must run for a Context before sendRequest or addRequest, because those look
 * the queue up without creating it. Requests are tagged with their Context so that cancelAll can
 * drop them together.
 */
package com.pridelix.broadband.partner.manager;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.WeakHashMap;
import java.util.Map;

public class RequestManager {

    private static RequestManager instance;
    /**
     * Every Context key maps to one shared queue; keys are held weakly. Neither this map nor
     * getInstance is synchronized, so use them from a single thread.
     */
    private Map<Context, RequestQueue> queues = new WeakHashMap<Context, RequestQueue>();
    private RequestQueue sharedQueue;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestQueue getQueue(Context context) {
        RequestQueue queue = queues.get(context);
        if (queue == null) {
            if (sharedQueue == null) {
                // Using the application context keeps the shared queue from holding on to the
                // caller's context.
                sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            queue = sharedQueue;
            queues.put(context, queue);
        }
        return queue;
    }

    public <T> void sendRequest(Context context, int method, String url, Map<String, String> params,
                                Class<T> type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        JsonRequest<T> jsonRequest = new JsonRequest<>(method, url, type, params, listener, errorListener);
        jsonRequest.setShouldCache(false);
        // Tagging with the context is what lets cancelAll(context) find these requests.
        jsonRequest.setTag(context);
        //设置更新的timeout 为20秒，重试0次，退避倍数为1
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queues.get(context).add(jsonRequest);
    }

    public <T> void addRequest(Context context, Request<T> request) {
        // A request that already has a tag keeps it, so cancelAll(context) reaches it only if that
        // tag equals the context.
        if (request.getTag() == null) {
            request.setTag(context);
        }
        queues.get(context).add(request);
    }

    public void cancelAll(Context context) {
        RequestQueue queue = queues.get(context);
        if (queue != null) {
            queue.cancelAll(context);
        }
    }
}
