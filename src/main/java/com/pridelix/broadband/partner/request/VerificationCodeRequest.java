/*
 * Requests a verification code for a mobile number, sending only the number to the verification
 * path.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It is declared abstract and built on SignedRequest with no result class, so it can only be used
 * through a subclass.
 */
public abstract class VerificationCodeRequest extends SignedRequest {

    private String mobile;

    public VerificationCodeRequest(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/getVerification";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
