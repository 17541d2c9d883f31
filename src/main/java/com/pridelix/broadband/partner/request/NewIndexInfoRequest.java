/*
 * Loads the newer home-page data for a user and caches the raw response text in PrefsStore under
 * its own key, separate from what IndexInfoRequest stores.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.NewIndexInfo;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class NewIndexInfoRequest extends ObjectRequest<NewIndexInfo> {

    private long userId;

    public NewIndexInfoRequest(Context context, long userId) {
        super(context, NewIndexInfo.class);
        this.userId = userId;
    }

    @Override
    public void onParsed(String rawContent, NewIndexInfo data) {
        // Only rawContent is stored and the parsed data is not read, so unlike IndexInfoRequest no
        // counts are updated here.
        PrefsStore.setNewIndexInfo(rawContent);
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/partner/operator/newIndexInfo";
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
