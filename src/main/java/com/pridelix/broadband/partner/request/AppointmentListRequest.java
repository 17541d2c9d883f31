/*
 * Loads one page of installation work orders for a user, filtered by status, and parses the reply
 * into a single TotalAppointment object rather than a list.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.TotalAppointment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装工单
 */
public class AppointmentListRequest extends ObjectRequest<TotalAppointment> {

    private long userId;
    private int pageNo;
    private int status;

    /**
     * The constructor takes status before pageNo. A call like (ctx, id, 2, 1) asks for status 2 on
     * page 1; swapping the two ints still compiles but asks for a different page and status.
     */
    public AppointmentListRequest(Context context, long userId, int status, int pageNo) {
        super(context, TotalAppointment.class);
        this.userId = userId;
        this.status = status;
        this.pageNo = pageNo;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/operator/getAppointmentList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("status", status);
            jsonObject.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
