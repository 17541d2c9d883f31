/*
 * Searches users by contact, name and account alongside a userId, and returns the matching
 * ClientDetailInfo items through ListRequest.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.ClientDetailInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户
 */
public class UserQueryRequest extends ListRequest<ClientDetailInfo>{
    private long userId;
    private String contact;
    private String userName;
    private String account;

    public UserQueryRequest(Context context,long userId, String contact, String userName, String account) {
        super(context,ClientDetailInfo.class);
        this.userId = userId;
        this.contact = contact;
        this.userName = userName;
        this.account = account;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/user/queryUser";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // org.json's put drops each null search string. A contact-only search such as (id,
            // "x", null, null) therefore sends just userId and contact.
            jsonObject.put("contact", contact);
            jsonObject.put("userName", userName);
            jsonObject.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
