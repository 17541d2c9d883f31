/*
 * Submits a collected picture against a collection id, sending both as strings under collectId and
 * collectPic. The Void result skips reply parsing.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片归集
 */
public class PicCollectRequest extends ObjectRequest<Void> {

    private String collectId;
    private String collectPic;

    public PicCollectRequest(Context context, String collectId,String collectPic) {
        super(context,Void.class);
        this.collectId = collectId;
        this.collectPic = collectPic;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/hall/picCollect";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("collectId", collectId);
            // org.json's put drops a key whose value is null, so passing null for the picture
            // sends only collectId.
            jsonObject.put("collectPic", collectPic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
