/*
 * Fetches the details of one broadband user and parses them into ClientDetail.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.ClientDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户详情
 */
public class UserDetailsRequest extends ObjectRequest<ClientDetail> {

    private long userId;

    public UserDetailsRequest(Context context, long userId) {
        super(context, ClientDetail.class);
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/user/userDetails";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The constructor's userId is sent under the key broadbandUserId, not the userId key
            // the other requests here use.
            jsonObject.put("broadbandUserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
