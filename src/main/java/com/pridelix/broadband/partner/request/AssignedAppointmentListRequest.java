/*
 * Fetches one page of assigned appointment work orders, filtered by user, status, salesperson and
 * type, and parses each list item as clazz. The constructor only stores the filters, and
 * getClientInfo turns them into a JSON payload each time it is called.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.WorkOrderAssignInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignedAppointmentListRequest extends ListRequest<WorkOrderAssignInfo> {

    private Long userId;
    private Long salesPeopleId;
    private Integer status;
    private Integer type;

    private int pageNo;

    /**
     * Arguments come as userId, status, salesPeopleId, type, pageNo, so status comes before
     * salesPeopleId, unlike the field order.
     */
    public AssignedAppointmentListRequest(Context context,Class<WorkOrderAssignInfo> clazz, Long userId, Integer status, Long salesPeopleId,  Integer type, int pageNo) {
        super(context, clazz);
        this.userId = userId;
        this.status = status;
        this.salesPeopleId = salesPeopleId;
        this.pageNo = pageNo;
        this.type = type;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/operator/getAssignedAppointmentList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // The boxed filters may be null, and org.json's put removes the key for a null value,
            // so a null filter is left out of the payload.
            obj.put("userId", userId);
            obj.put("status",status);
            obj.put("salesPeopleId",salesPeopleId);
            obj.put("type", type);
            obj.put("pageNo", pageNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
