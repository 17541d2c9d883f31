/*
 * Fetches one order's full details by orderId and parses them as DetailOrderInfo. It sends the
 * same payload as OrderStatusRequest, but to the detail path.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.DetailOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest extends ObjectRequest<DetailOrderInfo> {

    private long orderId;

    public OrderDetailRequest(Context context, long orderId) {
        super(context, DetailOrderInfo.class);
        this.orderId = orderId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/order/getOrderDetail";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // orderId is a primitive, so it is always present, and an unset id goes out as 0.
            obj.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }

}
