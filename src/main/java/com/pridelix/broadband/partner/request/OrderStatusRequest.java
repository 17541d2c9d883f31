/*
 * Fetches only the status of an order by orderId and parses it as GetOrderStatusResult. The
 * payload matches OrderDetailRequest; only the path and result type differ.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.GetOrderStatusResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusRequest extends ObjectRequest<GetOrderStatusResult> {

    private long orderId;

    public OrderStatusRequest(Context context, long orderId) {
        super(context, GetOrderStatusResult.class);
        this.orderId = orderId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/order/getOrderStatus";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("orderId", orderId);
        } catch (JSONException e) {
            // If put throws, the trace is printed and the object built so far is still returned.
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
