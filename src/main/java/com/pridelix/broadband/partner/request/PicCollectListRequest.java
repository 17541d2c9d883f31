/*
 * Fetches the picture-collection list for a user, each item parsed as PicCollectInfo, by sending
 * only the user id to the hall path.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.PicCollectInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PicCollectListRequest extends ListRequest<PicCollectInfo> {

    private long userId;

    public PicCollectListRequest(Context context, long userId) {
        super(context, PicCollectInfo.class);
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/hall/picCollectList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // No page number is sent, unlike paged list requests such as MyPlanListRequest.
            obj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
