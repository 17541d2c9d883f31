/*
 * Cancels an order by id by sending {"orderId": n}. The Void result means ObjectRequest reports
 * success with null and never parses the reply body.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销工单
 */
public class OrderCancelRequest extends ObjectRequest<Void> {

    private long orderId;

    public OrderCancelRequest(Context context, long orderId) {
        super(context, Void.class);
        this.orderId = orderId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/order/cancel";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // orderId is a primitive long, so an unset id goes out as 0 rather than being left
            // out.
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
