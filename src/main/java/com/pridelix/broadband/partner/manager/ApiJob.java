/*
 * Describes one API call: where it is sent, which form fields it carries, and the three callbacks
 * that receive its outcome.
 */
package com.pridelix.broadband.partner.manager;

import java.util.Map;

public interface ApiJob {

    public String getHost();

	public String getPath();

	public Map<String, String> getParams();

	public void onSuccess(String response);

	public void onRedirect(String redirectUrl);

	public void onError(int code, String msg);
}
