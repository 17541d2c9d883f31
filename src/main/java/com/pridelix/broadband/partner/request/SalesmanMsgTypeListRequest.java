/*
 * Fetches the list of salesman message types for a user, each parsed as SalesmanMsgTypeInfo, by
 * sending only the user id to the push path.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.SalesmanMsgTypeInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesmanMsgTypeListRequest extends ListRequest<SalesmanMsgTypeInfo> {

    private long userId;

    public SalesmanMsgTypeListRequest(Context context,long userId) {
        super(context, SalesmanMsgTypeInfo.class);
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/push/salesmanMsgTypeList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // The id is always present because it is a primitive. The payload is never null
            // because obj is assigned before put.
            obj.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null?obj.toString():null;
    }
}
