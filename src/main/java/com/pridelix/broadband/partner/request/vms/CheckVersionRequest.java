/*
 * Asks the version server whether there is an update for this app, sending the package name and
 * the installed version code and parsing the reply as CheckVersion.
 */
package com.pridelix.broadband.partner.request.vms;

import android.content.Context;

import com.pridelix.broadband.partner.entity.CheckVersion;
import com.pridelix.broadband.partner.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionRequest extends VmsTypedRequest<CheckVersion> {

	public CheckVersionRequest(Context context) {
		super(context, CheckVersion.class);
	}

	@Override
	protected String getPath() {
		return "/vms/is/version/checkVersion";
	}

	@Override
	protected String getClientInfo() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// Both values come from the running app, so the request needs no arguments besides the
			// Context.
			json.put("packageName", context.getPackageName());
			json.put("versionCode", AppUtils.getVersionCode(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json != null ? json.toString() : null;
	}
}
