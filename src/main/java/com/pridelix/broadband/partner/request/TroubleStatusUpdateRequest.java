/*
 * Sets a trouble report's handling status by serializing TroubleReportStatusUpdateInfo with
 * fastjson. The Void result means success is reported with null and the reply body is not parsed.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.entity.TroubleReportStatusUpdateInfo;

public class TroubleStatusUpdateRequest extends ObjectRequest<Void> {

    private TroubleReportStatusUpdateInfo statusInfo;

    public TroubleStatusUpdateRequest(Context context, TroubleReportStatusUpdateInfo statusInfo) {
        super(context, Void.class);
        this.statusInfo = statusInfo;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/trouble/setHandleStatus";
    }

    @Override
    protected String getClientInfo() {
        if (statusInfo != null) {
            return JSON.toJSONString(statusInfo);
        }
        return null;
    }
}
