/*
 * Asks whether a user has unread push messages by sending userId with accountType 1. The reply is
 * parsed into a raw Map, so callers read its entries by key and cast the values themselves.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadMsgCountRequest extends ObjectRequest<Map> {

    private long userId;

    public UnreadMsgCountRequest(Context context, long userId) {
        super(context, Map.class);
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/push/hasNoReadMsg";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("accountType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
