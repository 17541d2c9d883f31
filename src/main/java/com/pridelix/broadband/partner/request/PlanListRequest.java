/*
 * Lists the broadband plans for a community as DetailPlanInfo items. The body combines the given
 * community and optional scene type with a fixed clientType of 1 and the userId stored in
 * PrefsStore when the body is built.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.DetailPlanInfo;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宽带计划列表
 */
public class PlanListRequest extends ListRequest<DetailPlanInfo> {

    private long communityId;
    private Integer sceneType;

    public PlanListRequest(Context context, long communityId,Integer sceneType) {
        super(context, DetailPlanInfo.class);
        this.communityId = communityId;
        this.sceneType = sceneType;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/area/getPlanList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("communityId", communityId);
            jsonObject.put("clientType", 1);
            jsonObject.put("userId", PrefsStore.getUserId());
            // sceneType is nullable, and the key is left out when it is null. For example, (7,
            // null) sends only communityId, clientType and userId.
            if (sceneType != null) {
                jsonObject.put("sceneType", sceneType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
