/*
 * Submits an install-and-open-account operation by serializing the whole InstallOpenAccountInfo
 * bean with fastjson as the payload, and takes the response as an untyped Map. A null info gives a
 * null payload.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.entity.InstallOpenAccountInfo;

import java.util.Map;

public class InstallOpenAccountRequest extends ObjectRequest<Map> {

    private InstallOpenAccountInfo accountInfo;

    public InstallOpenAccountRequest(Context context, InstallOpenAccountInfo accountInfo) {
        super(context, Map.class);
        this.accountInfo = accountInfo;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/operator/installOpenAccount";
    }

    @Override
    protected String getClientInfo() {
        return accountInfo!=null?JSON.toJSONString(accountInfo):null;
    }
}
