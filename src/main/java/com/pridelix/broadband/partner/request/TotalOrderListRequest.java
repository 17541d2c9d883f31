/*
 * Fetches one page of a user's orders as a single TotalOrderInfo object, with listVariant choosing
 * between two order-list endpoints. Sentinel values mark optional fields to leave out: 255 for
 * type and -1 for the time bounds.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.TotalOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TotalOrderListRequest extends ObjectRequest<TotalOrderInfo> {

    private long userId;
    private int type;
    private int pageNo;
    private long startTime;
    private long endTime;

    /**
     * 0 selects the getPartnerOrderList path; any other value selects partnerGetOrderList.
     */
    private int listVariant;

    public TotalOrderListRequest(Context context, int listVariant, long userId, int type, int pageNo) {
        super(context, TotalOrderInfo.class);
        // Both bounds start at -1, which getClientInfo treats as unset.
        startTime = endTime = -1;
        this.listVariant = listVariant;
        this.userId = userId;
        this.type = type;
        this.pageNo = pageNo;
    }

    @Override
    protected String getPath() {
        return listVariant == 0 ? "/boss-server/is/order/getPartnerOrderList"
                : "/boss-server/is/order/partnerGetOrderList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("userId", userId);
            // For example, type 255 with pageNo 1 sends only userId and pageNo, with no type key.
            if (type != 255)
                obj.put("type", type);

            obj.put("pageNo", pageNo);

            if (startTime != -1) obj.put("startTime", startTime);
            if (endTime != -1) obj.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
