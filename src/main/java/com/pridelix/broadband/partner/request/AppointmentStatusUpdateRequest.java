/*
 * Posts an appointment status change by serializing the whole AppointmentStatusUpdateInfo with
 * fastjson, so the body's keys follow that entity's properties. The Void result means success
 * carries no data.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.entity.AppointmentStatusUpdateInfo;

public class AppointmentStatusUpdateRequest extends ObjectRequest<Void> {

    private AppointmentStatusUpdateInfo statusInfo;

    public AppointmentStatusUpdateRequest(Context context, AppointmentStatusUpdateInfo statusInfo) {
        super(context, Void.class);
        this.statusInfo = statusInfo;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/operator/appointmentStatus";
    }

    @Override
    protected String getClientInfo() {
        // A null info returns no body text, and SignedRequest then signs an empty string.
        if (statusInfo != null) {
            return JSON.toJSONString(statusInfo);
        }
        return null;
    }
}
