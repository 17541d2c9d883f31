/*
 * Base for requests to the VMS host. It signs each call with a timestamp and a token and keeps the
 * local clock aligned with the server. The token is an MD5 of Constants.key, the version "1" and
 * the timestamp. When the server sends its own time through onRedirect, the offset is saved and
 * the request runs again.
 */
package com.pridelix.broadband.partner.request.vms;

import android.content.Context;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.manager.Constants;
import com.pridelix.broadband.partner.manager.RequestJob;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

public abstract class VmsBaseRequest extends RequestJob{

    public VmsBaseRequest(Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return context.getResources().getString(R.string.VMS_HOST);
    }

    @Override
    protected void onRedirect(String now) {
        // For example, with a local time of 1000 and a server value of "1030", a delta of 30 is
        // saved, and the repeated request's t becomes local seconds plus 30. A non-numeric value
        // makes Integer.valueOf throw NumberFormatException.
        int localNow = (int) (System.currentTimeMillis() / 1000);
        int serverNow = Integer.valueOf(now);
        long delta = (long) (serverNow - localNow);
        PrefsStore.setServerTimeDelta(delta);
        execute();
    }

    @Override
    protected int getMethod() {
        return 1;
    }

    @Override
    protected Map<String, String> getParams() {
        String v = "1";
        // Epoch seconds plus the stored delta, as a decimal string. The same t is used in the
        // token, so the two always match.
        String t = ""+(((int)(System.currentTimeMillis() / 1000)) + PrefsStore.getServerTimeDelta());
        String token = AppUtils.md5(Constants.key + v + t);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mac", AppUtils.getMacAddress(context));
        params.put("v", v);
        params.put("t", t);
        params.put("token", token);
        return params;
    }
}
