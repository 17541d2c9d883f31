/*
 * Fetches one plan's details by planId, optionally scoped by sceneType, and parses them as
 * DetailPlanInfo. It builds the same payload as PlanPriceRequest, which posts to the price path
 * instead.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.DetailPlanInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanDetailRequest extends ObjectRequest<DetailPlanInfo> {

    private long planId;
    private Integer sceneType;

    public PlanDetailRequest(Context context, long planId,Integer sceneType) {
        super(context, DetailPlanInfo.class);
        this.planId = planId;
        this.sceneType = sceneType;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/user/getPlanDetail";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("planId", planId);
            // Here a null sceneType marks it absent, whereas MyPlanListRequest uses -1 for that. A
            // sceneType of -1 would be sent here as it is.
            if (sceneType!=null) {
                obj.put("sceneType", sceneType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
