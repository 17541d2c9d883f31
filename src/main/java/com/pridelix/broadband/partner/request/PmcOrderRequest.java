/*
 * Performs a PMC review action on an order by sending the channel type and order id, and parses
 * the reply into PmcOrderResult.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.PmcOrderResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PMC审核操作
 */
public class PmcOrderRequest extends ObjectRequest<PmcOrderResult> {

    private String channelType;
    private long orderId;

    public PmcOrderRequest(Context context, String channelType, long orderId) {
        super(context, PmcOrderResult.class);
        this.channelType = channelType;
        this.orderId = orderId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/order/pmcOrder";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // channelType is a String and is left out of the body when null, whereas orderId, a
            // primitive, is always sent.
            jsonObject.put("channelType", channelType);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
