/*
 * Fetches a user's online log information by posting {"userId": n}, and parses the reply into
 * ClientOnlineLogInfo for the callback.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.ClientOnlineLogInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上线信息
 */
public class OnlineLogRequest extends ObjectRequest<ClientOnlineLogInfo> {
    private long userId;

    /**
     * With no callback set through setCallback, a successful reply is still parsed and passed to
     * onParsed, but nobody is notified.
     */
    public OnlineLogRequest(Context context, long userId) {
        super(context, ClientOnlineLogInfo.class);
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/user/onlineLog";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }

}
