/*
 * Requests one page of channel profit detail rows for a user within an optional time range, and
 * delivers the reply as a String result rather than a typed entity.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道总利润明细
 */
public class ChiefProfitDetailsRequest extends ObjectRequest<String> {

    private Long startTime;
    private Long endTime;
    private long userId;
    private int pageNo;

    public ChiefProfitDetailsRequest(Context context, Long startTime, Long endTime, long userId, int pageNo) {
        super(context, String.class);
        this.userId = userId;
        this.pageNo = pageNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/partner/getChiefProfitDetailsList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("pageNo", pageNo);
            // startTime and endTime are boxed Longs. org.json removes a key when its value is
            // null, so a null bound is left out of the body rather than sent as null.
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
