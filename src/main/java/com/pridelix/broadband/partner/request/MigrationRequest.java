/*
 * Requests a user migration for an appointment, sending only appointmentId and declaring Void as
 * its result type. It builds the payload with fastjson's JSONObject rather than org.json, so the
 * catch handles fastjson's unchecked JSONException.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class MigrationRequest extends ObjectRequest<Void> {

    private long appointmentId;

    public MigrationRequest(Context context,Class<Void> clazz,long appointmentId) {
        super(context, clazz);
        this.appointmentId = appointmentId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/user/migration";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("appointmentId", appointmentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
