/*
 * Fetches one page of the user's plans as DetailPlanInfo items, optionally narrowed by scene type.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.DetailPlanInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPlanListRequest extends ListRequest<DetailPlanInfo> {

    private long userId;
    private int sceneType;
    private int pageNo;

    /**
     * sceneType: 为 -1 时请求中不带 sceneType
     */
    public MyPlanListRequest(Context context, long userId, int sceneType, int pageNo) {
        super(context, DetailPlanInfo.class);
        this.userId = userId;
        this.sceneType = sceneType;
        this.pageNo = pageNo;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/partner/getMyPlanList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("userId", userId);
            // For example, sceneType 3 gives userId, sceneType 3 and pageNo, while -1 gives only
            // userId and pageNo. Any other negative value is still sent.
            if (sceneType != -1) {
                obj.put("sceneType", sceneType);
            }
            // pageNo is sent as given with no range check.
            obj.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
