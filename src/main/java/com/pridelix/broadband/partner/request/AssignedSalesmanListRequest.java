/*
 * Requests the salespeople assigned to an appointment and parses each item as SalesManListInfo. It
 * builds the same userId and appointId payload for the same path as AssignedSalesmanClassRequest,
 * and differs only in fixing the item class in its constructor.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.SalesManListInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignedSalesmanListRequest extends ListRequest<SalesManListInfo> {

    private long userId;
    private long appointId;

    public AssignedSalesmanListRequest(Context context, long userId, long appointId) {
        super(context, SalesManListInfo.class);
        this.userId = userId;
        this.appointId = appointId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/getAssignedSalesPeopleList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("appointId", appointId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
