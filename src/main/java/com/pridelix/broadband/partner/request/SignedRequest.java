/*
 * Common base for server calls. It points each request at the boss host and adds the signing
 * parameters v, t and token. A stored offset keeps the timestamp in line with the server clock.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.PartnerApplication;
import com.pridelix.broadband.partner.manager.Constants;
import com.pridelix.broadband.partner.manager.RequestJob;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

public abstract class SignedRequest extends RequestJob {

    public SignedRequest(Context context) {
        super(context);
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected String getHost() {
        return PartnerApplication.getBossHost();
    }

    @Override
    protected Map<String, String> getParams() {
        // t is local epoch seconds plus the stored delta, so it tracks server time rather than the
        // device clock.
        long seconds = (int) (System.currentTimeMillis() / 1000) + PrefsStore.getBossServerTimeDelta();
        String now = seconds + "";
        String clientInfo = getClientInfo();
        if (clientInfo == null) {
            clientInfo = "";
        }
        // The token is an MD5 over the shared key, the body text, the version "1" and t, in that
        // order. It is recomputed from getClientInfo on every call, so the body and t must match
        // what is signed.
        String token = AppUtils.md5(Constants.key + clientInfo + "1" + now);
        Map<String, String> params = new HashMap();
        params.put("v", "1");
        params.put("t", now);
        params.put("token", token);
        return params;
    }

    @Override
    protected void onRedirect(String result) {
        // onRedirect reads its result as the server's epoch seconds. If the server reports 1000
        // and the device reads 990, it stores delta 10 and re-executes, so the next t is local
        // time + 10.
        int serverTime = Integer.valueOf(result);
        int localTime = (int) (System.currentTimeMillis() / 1000);
        long delta = serverTime - localTime;
        PrefsStore.setBossServerTimeDelta(delta);
        execute();
    }
}
