/*
 * Fetches installation analysis figures for one user. The body is {"userId": n}, and ObjectRequest
 * parses the reply into an AppointmentAnalysis before handing it to the callback.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.AppointmentAnalysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装分析
 */
public class AppointmentAnalysisRequest extends ObjectRequest<AppointmentAnalysis> {

    private long userId;

    public AppointmentAnalysisRequest(Context context, long userId) {
        super(context, AppointmentAnalysis.class);
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/appointmentAnalysis";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // userId is a primitive long, so it always appears in the body, with an unset id sent
            // as 0.
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
