/*
 * Retrieves the list of cancellation reasons as plain strings. It sends no body, so SignedRequest
 * signs an empty client info.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

/**
 * 获取取消原因
 */
public class CancelReasonRequest extends ListRequest<String> {

    public CancelReasonRequest(Context context) {
        super(context, String.class);
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/appointment/getCancelReason";
    }

    @Override
    protected String getClientInfo() {
        return null;
    }
}
