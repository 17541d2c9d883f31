/*
 * Asks whether a user can renew onto a given plan and parses the answer into ValidateRenewResult.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.ValidateRenewResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户续费
 */
public class RenewValidateRequest extends ObjectRequest<ValidateRenewResult> {

    private boolean checkUnfinishedApt;
    private long planId;
    private long userId;

    /**
     * The isDocking argument is stored as checkUnfinishedApt, so it sets the
     * unfinished-appointment check flag in the body.
     */
    public RenewValidateRequest(Context context, long userId, long planId, boolean isDocking) {
        super(context, ValidateRenewResult.class);
        this.userId = userId;
        this.planId = planId;
        this.checkUnfinishedApt = isDocking;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/user/validateRenewEnable";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("planId", planId);
            // The boolean goes out as 1 or 0 rather than true or false.
            jsonObject.put("checkUnfinishedApt", (checkUnfinishedApt ? 1 : 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
