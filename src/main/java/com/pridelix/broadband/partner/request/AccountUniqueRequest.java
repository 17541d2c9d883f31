/*
 * Asks the server whether an account string is still unused by posting it as {"account": ...}. The
 * result type is Void, so ObjectRequest skips parsing the reply, and the caller learns the outcome
 * only from onSuccess (with null) versus onError.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUniqueRequest extends ObjectRequest<Void> {

    private String account;

    public AccountUniqueRequest(Context context, String account) {
        super(context, Void.class);
        this.account = account;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/user/validateUserAccountUnique";
    }

    @Override
    protected String getClientInfo() {
        // A null account makes org.json drop the key, so the body becomes {}.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
