/*
 * Fetches the repair worker list for a user and community, each item parsed as
 * MaintanceWorkerItem, by sending both ids to the partner path.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.troubleshooting.entity.MaintanceWorkerItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TroubleRepairManListRequest extends ListRequest<MaintanceWorkerItem> {

    private long userId;
    private long communityId;

    public TroubleRepairManListRequest(Context context,long userId ,long communityId){
        super(context, MaintanceWorkerItem.class);
        this.userId = userId;
        this.communityId = communityId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/partner/troubleRepairManList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("userId", userId);
            // Both ids are primitives and always sent, so a community id of 0 is passed through
            // rather than left out.
            obj.put("communityId", communityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
