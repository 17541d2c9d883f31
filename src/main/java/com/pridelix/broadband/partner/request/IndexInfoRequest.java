/*
 * Loads home-page data for a user. Once the response is parsed, it caches the data in PrefsStore:
 * two appointment counts go to separate keys and the raw response text is kept whole.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.IndexInfo;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexInfoRequest extends ObjectRequest<IndexInfo> {

    private long userId;

    public IndexInfoRequest(Context context, long userId) {
        super(context, IndexInfo.class);
        this.userId = userId;
    }

    @Override
    public void onParsed(String rawContent, IndexInfo data) {
        // The WC count is stored as the unconfirmed count and the WH count as the in-process
        // count. rawContent is then stored as it came, not re-serialized from data.
        PrefsStore.setHomeUnconfirmCount(data.getAppointmentWCCount());
        PrefsStore.setHomeProcessCount(data.getAppointmentWHCount());
        PrefsStore.setIndexInfo(rawContent);
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/partner/operator/indexInfo";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
