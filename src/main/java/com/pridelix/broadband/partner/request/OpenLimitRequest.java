/*
 * Asks for the open-account limit of the logged-in user, with the caller supplying the result
 * class.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.OpenLimitInfo;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenLimitRequest extends ObjectRequest<OpenLimitInfo> {

    public OpenLimitRequest(Context context, Class<OpenLimitInfo> clazz) {
        super(context, clazz);
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/openLimit";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // The user id is read from PrefsStore each time the payload is built, not passed to
            // the constructor. It therefore reflects whatever LoginRequest.onParsed last stored.
            obj.put("userId", PrefsStore.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
