/*
 * Changes a password. The current, new and repeated new passwords are encrypted with AesUtil under
 * one fixed key in the constructor, so the fields hold only the encrypted values. mode picks the
 * endpoint, and the payload is the same in both cases.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.util.AesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends ObjectRequest<Void> {

    private int mode;// 修改密码类型; 1-合作方修改自身登录密码; 其他-修改宽带账号密码

    private long userId;
    private String password;
    private String newPassword;
    private String reNewPassword;

    public ChangePasswordRequest(int mode, Context context, long userId, String password, String newPassword, String reNewPassword) {
        super(context, Void.class);
        this.mode = mode;
        this.userId = userId;
        this.password = AesUtil.encrypt(password, "ENCRYPT_KEY_PLACEHOLDER");
        this.newPassword = AesUtil.encrypt(newPassword, "ENCRYPT_KEY_PLACEHOLDER");
        this.reNewPassword = AesUtil.encrypt(reNewPassword, "ENCRYPT_KEY_PLACEHOLDER");
    }

    @Override
    protected String getPath() {
        // Only mode 1 selects the partner path; any other value, such as 0 or 2, goes to the
        // broadband account path.
        return mode == 1 ? "/boss-server/is/partner/modifyPassword" : "/boss-server/is/user/modifyBroadbandPwd";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("userId", userId);
            obj.put("password", password);
            obj.put("newPassword", newPassword);
            obj.put("reNewPassword", reNewPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
