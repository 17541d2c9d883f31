/*
 * Sends an invoice to the add-invoice endpoint, serializing the whole InvoiceInfo bean with
 * fastjson as the request payload and taking the response as an untyped Map.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.entity.InvoiceInfo;

import java.util.Map;

public class AddInvoiceRequest extends ObjectRequest<Map> {

    private InvoiceInfo invoiceInfo;

    public AddInvoiceRequest(Context context, InvoiceInfo invoiceInfo) {
        super(context, Map.class);
        this.invoiceInfo = invoiceInfo;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/invoice/addInvoice";
    }

    @Override
    protected String getClientInfo() {
        // A null invoiceInfo gives a null payload instead of being serialized.
        return invoiceInfo != null ? JSON.toJSONString(invoiceInfo):null;
    }
}
