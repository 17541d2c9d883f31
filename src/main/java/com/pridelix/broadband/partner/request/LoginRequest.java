/*
 * Logs a partner in with a user name and password. After the LoginInfo response is parsed, it
 * records the session in PrefsStore and starts push registration. The stored user id is what later
 * requests such as OpenLimitRequest read back, so this request has to complete before they can
 * send a meaningful id.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.LoginInfo;
import com.pridelix.broadband.partner.helper.PushMessageHelper;
import com.pridelix.broadband.partner.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends ObjectRequest<LoginInfo> {

    private String userName;
    private String password;

    public LoginRequest(Context context, String userName, String password) {
        super(context, LoginInfo.class);
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onParsed(String rawContent, LoginInfo data) {
        PrefsStore.setUserId(data.getUserId());
        PrefsStore.setUserType(data.getType());
        PrefsStore.setUserName(data.getName());
        PrefsStore.setUserAccount(data.getAccount());
        PrefsStore.setAgencyType(data.getAgencyType());
        PrefsStore.setGenerateAccountType(data.getGenerateAccountType());

        PushManager.startWork(context, 0,
                context.getString(R.string.BAIDU_PUSH_API_KEY));
        PushMessageHelper.reportPushChannel(context, 0);
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/partner/login";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("userName", userName);
            obj.put("password", password);
            obj.put("v", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
