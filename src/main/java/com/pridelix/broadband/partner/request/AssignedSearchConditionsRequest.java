/*
 * Fetches the filter options for assigned work orders. It takes no user argument: userId is read
 * from PrefsStore each time getClientInfo builds the body, so it follows the user stored at send
 * time, not at construction.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.AppointSearchConditionsInfo;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指派查询条件
 */
public class AssignedSearchConditionsRequest extends ObjectRequest<AppointSearchConditionsInfo> {

    public AssignedSearchConditionsRequest(Context context, Class<AppointSearchConditionsInfo> clazz) {
        super(context, clazz);
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/operator/assignedSearchConditions";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", PrefsStore.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
