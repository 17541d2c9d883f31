/*
 * Fetches a plan's price by planId, optionally scoped by sceneType. The result is parsed into
 * DetailPlanInfo, the same type PlanDetailRequest uses, and the payload is the same.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.DetailPlanInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanPriceRequest extends ObjectRequest<DetailPlanInfo> {

    private long planId;
    private Integer sceneType;

    public PlanPriceRequest(Context context, long planId,Integer sceneType) {
        super(context, DetailPlanInfo.class);
        this.planId = planId;
        this.sceneType = sceneType;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/operator/getPlanPrice";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("planId", planId);
            // Leaving the key out for null reduces the payload to planId alone; for example,
            // planId 7 with no scene gives {"planId":7}.
            if (sceneType!=null) {
                obj.put("sceneType", sceneType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
