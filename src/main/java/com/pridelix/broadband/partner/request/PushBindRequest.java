/*
 * Sends a push channel id for a user with a caller-chosen operateType, plus fixed values
 * accountType 1 and deviceType 0. It is abstract with no response handling, so a subclass supplies
 * that.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushBindRequest extends SignedRequest {

    private int operateType;
    private String channelId;
    private Long userId;

    public PushBindRequest(Context context, int operateType, String channelId, Long userId) {
        super(context);
        this.operateType = operateType;
        this.channelId = channelId;
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/push/bind";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("operateType", operateType);
            jsonObject.put("channelId", channelId);
            // userId is a boxed Long, so a null userId drops its key, and a null channelId is
            // dropped the same way.
            jsonObject.put("userId", userId);
            jsonObject.put("accountType", 1);
            jsonObject.put("deviceType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
