/*
 * Requests the province list with its community and plan data, parsed as a list of Province
 * objects.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.Province;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaCommunityPlanRequest extends ListRequest<Province>{
	
	private long userId;

	public AreaCommunityPlanRequest(Context context,long userId)
	{
		super(context, Province.class);
		this.userId = userId;
	}


	@Override
	protected String getPath()
	{
		return "/boss-server/is/area/getCommunityPlanList";
	}

	@Override
	protected String getClientInfo()
	{
		JSONObject json = null;
		
		// A userId of -1 skips the body entirely, so getClientInfo returns null instead of an
		// empty JSON object.
		if(userId != -1)
		{
			try
			{
				json = new JSONObject();
				json.put("userId", userId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return json != null ? json.toString() : null;
	}

}
