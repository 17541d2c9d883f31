/*
 * Requests the salespeople assigned to an appointment for a user, with the caller passing in the
 * list item class. It posts the same userId and appointId payload to the same path as
 * AssignedSalesmanListRequest, which fixes the item class instead.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.SalesManListInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignedSalesmanClassRequest extends ListRequest<SalesManListInfo> {

    private long userId;
    private long appointId;

    public AssignedSalesmanClassRequest(Context context, Class<SalesManListInfo> clazz, long userId, long appointId) {
        super(context, clazz);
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
            // Both ids are primitives, so both are always sent, and an id of 0 is sent as 0.
            obj.put("userId", userId);
            obj.put("appointId", appointId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
