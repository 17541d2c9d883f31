/*
 * Marks push messages as read, either one message by id or all messages of one business type for a
 * user. It is abstract with no response handling, so a subclass supplies that.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MsgReadRequest extends SignedRequest {

    private Long userId;
    private String businessType;
    /**
     * -1 means no single message. The three-argument constructor leaves it at -1, which selects
     * the by-user branch.
     */
    private long msgId = -1L;

    public MsgReadRequest(Context context, Long userId, String businessType) {
        super(context);
        this.userId = userId;
        this.businessType = businessType;
    }

    public MsgReadRequest(Context context, Long userId, String businessType, long msgId) {
        this(context, userId, businessType);
        this.msgId = msgId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/push/updateMsgRead";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (msgId != -1) {
                // The id is wrapped in a one-element array and serialized by fastjson with pretty
                // formatting, so msgIds holds the array as text, not as a nested JSON array.
                // userId and businessType are then left out.
                jsonObject.put("msgIds", JSON.toJSONString(new long[]{msgId}, true));
            } else {
                jsonObject.put("userId", userId);
                jsonObject.put("businessType", businessType);
            }
            // accountType 1 is added in both branches.
            jsonObject.put("accountType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
