/*
 * Submits a new order by serializing CreateOrderParams with fastjson into the signed body. It
 * extends SignedRequest directly and stays abstract with no response handling, so each use
 * supplies that in a subclass.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.entity.CreateOrderParams;

public abstract class CreateOrderRequest extends SignedRequest {

    private CreateOrderParams createOrderParams;

    public CreateOrderRequest(Context context, CreateOrderParams createOrderParams) {
        super(context);
        this.createOrderParams = createOrderParams;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/order/createOrder";
    }

    @Override
    protected String getClientInfo() {
        if (createOrderParams != null) {
            return JSON.toJSONString(createOrderParams);
        }
        return null;
    }
}
