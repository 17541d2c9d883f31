/*
 * Fetches the list of trouble categories, each parsed as TroubleCategory, and takes no parameters
 * beyond the context.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.troubleshooting.entity.TroubleCategory;

public class TroubleTypeListRequest extends ListRequest<TroubleCategory> {

    public TroubleTypeListRequest(Context context) {
        super(context, TroubleCategory.class);
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/trouble/typeList";
    }

    @Override
    protected String getClientInfo() {
        // There are no filters, so the payload is null rather than an empty JSON object.
        return null;
    }
}
