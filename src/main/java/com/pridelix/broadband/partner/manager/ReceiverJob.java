/*
 * Specializes UploadJob for a receiver endpoint: the host comes from the server URL held in
 * PrefsStore, and the path is fixed. Redirects are ignored and no extra params are supplied.
 * Subclasses still provide onSuccess and onError.
 */
package com.pridelix.broadband.partner.manager;

import android.content.Context;

import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.Map;

public abstract class ReceiverJob extends UploadJob {

    public ReceiverJob(Context context, String filePath, String md5, String targetHost) {
        super(context, filePath, md5, targetHost);
    }

    @Override
    public String getHost() {
        return PrefsStore.getSrsServerUrl();
    }

    @Override
    public String getPath() {
        return "/srs/is/receiver/";
    }

    @Override
    public void onRedirect(String redirectUrl) {
        //this method is override, so it's blank.
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
