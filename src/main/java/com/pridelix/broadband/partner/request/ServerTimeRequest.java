/*
 * Fetches the server time with an empty signed body. It is abstract with no response handling, so
 * a subclass reads the result.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

public abstract class ServerTimeRequest extends SignedRequest {

    public ServerTimeRequest(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/server/getTime";
    }

    @Override
    protected String getClientInfo() {
        return null;
    }
}
