/*
 * Fetches one invoice's details by id and parses them as InvoiceDetailsInfo. The single primitive
 * id is always sent, so an id of 0 still yields a payload of the form {"id":0}.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.InvoiceDetailsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDetailRequest extends ObjectRequest<InvoiceDetailsInfo> {

    private long invoiceId;

    public InvoiceDetailRequest(Context context, long invoiceId) {
        super(context, InvoiceDetailsInfo.class);
        this.invoiceId = invoiceId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/invoice/getInvoice";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // The invoice id goes out under the key "id", so renaming the field does not change
            // the key.
            obj.put("id",invoiceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
