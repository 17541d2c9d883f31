/*
 * Assigns a work order to another user and parses the reply into AssignAppointInfo. Unlike most
 * requests here, the caller passes the result class in. It builds the body with fastjson's
 * JSONObject, so the catch clause takes fastjson's JSONException, not org.json's.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.pridelix.broadband.partner.entity.AssignAppointInfo;

/**
 * 指派工单
 */
public class AssignAppointRequest extends ObjectRequest<AssignAppointInfo> {

    private long userId;
    private long appointId;
    private long assignUserId;

    /**
     * Arguments come in the order userId, assignUserId, appointId, which differs from the field
     * order and the JSON key order. Swapping the last two longs compiles without complaint.
     */
    public AssignAppointRequest(Context context, Class<AssignAppointInfo> c, long userId, long assignUserId, long appointId) {
        super(context, c);
        this.userId = userId;
        this.appointId = appointId;
        this.assignUserId = assignUserId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/assignAppoint";
    }

    @Override
    protected String getClientInfo() {
        com.alibaba.fastjson.JSONObject jsonObject = null;
        try {
            jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("appointId", appointId);
            jsonObject.put("assignUserId", assignUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
