/*
 * Uploads a trouble report by serializing TroubleReportInfo with fastjson as the body, and
 * delivers the reply as a String result. A null report sends no body, and the signature covers an
 * empty string.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.troubleshooting.entity.TroubleReportInfo;

public class TroubleReportUploadRequest extends ObjectRequest<String> {

    private TroubleReportInfo reportInfo;

    public TroubleReportUploadRequest(Context context, TroubleReportInfo reportInfo) {
        super(context, String.class);
        this.reportInfo = reportInfo;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/trouble/upload";
    }

    @Override
    protected String getClientInfo() {
        if (reportInfo != null) {
            return JSON.toJSONString(reportInfo);
        }
        return null;
    }
}
