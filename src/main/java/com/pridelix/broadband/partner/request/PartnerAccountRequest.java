/*
 * Queries the accounts attached to a partner user, filtered by a numeric type, and parses the
 * array reply into StaffInfo items through ListRequest.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.StaffInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询账号
 */
public class PartnerAccountRequest extends ListRequest<StaffInfo> {
    private long userId;
    private int type;

    public PartnerAccountRequest(Context context, long userId, int type) {
        super(context, StaffInfo.class);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/partner/getPartnerAccount";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // Both values are primitives, so each is always present in the body, with 0 sent when
            // a value is unset.
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
