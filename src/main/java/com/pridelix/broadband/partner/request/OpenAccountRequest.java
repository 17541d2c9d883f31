/*
 * Opens an account by serializing the entire OpenAccountInfo bean with fastjson as the payload and
 * parsing the reply as OpenAccountResult, unlike InstallOpenAccountRequest, which takes an untyped
 * Map.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.entity.OpenAccountInfo;
import com.pridelix.broadband.partner.entity.OpenAccountResult;

public class OpenAccountRequest extends ObjectRequest<OpenAccountResult> {

    private OpenAccountInfo openAccountInfo;

    public OpenAccountRequest(Context context, OpenAccountInfo openAccountInfo) {
        super(context, OpenAccountResult.class);
        this.openAccountInfo = openAccountInfo;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/operator/openAccount";
    }

    @Override
    protected String getClientInfo() {
        // A null openAccountInfo gives a null payload instead of a serialized bean.
        return openAccountInfo != null ? JSON.toJSONString(openAccountInfo) : null;
    }
}
