/*
 * Fetches a trouble record by id and parses the reply as TroubleDetail.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.TroubleDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class TroubleReportRequest extends ObjectRequest<TroubleDetail> {

    private long troubleId;

    public TroubleReportRequest(Context context, long troubleId) {
        super(context, TroubleDetail.class);
        this.troubleId = troubleId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/trouble/report";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // The trouble id goes out under the generic key "id", as in InvoiceDetailRequest, and
            // the name troubleId does not appear in the payload.
            obj.put("id", troubleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
