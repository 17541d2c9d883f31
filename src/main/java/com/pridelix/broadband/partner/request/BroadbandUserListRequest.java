/*
 * Requests one page of broadband users for a given userId, parsed as a single ClientInfo object.
 * The request body is a JSON string built in getClientInfo.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.ClientInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadbandUserListRequest extends ObjectRequest<ClientInfo>
{

	private long userId;
	private Integer type;
	private int pageNo;

	public BroadbandUserListRequest(Context context, long userId, Integer type, int pageNo)
	{
		super(context, ClientInfo.class);
		this.userId = userId;
		this.type = type;
		this.pageNo = pageNo;
	}

	@Override
	protected String getPath()
	{
		return "/boss-server/is/partner/getBroadbandUserList2";
	}

	@Override
	protected String getClientInfo()
	{
		JSONObject json = null;
		try
		{
			json = new JSONObject();

			// When type equals ClientInfo.ALL, the type key is left out so no type filter is sent.
			// Otherwise userId, type and pageNo are all sent.
			if (type == ClientInfo.ALL)
			{
				json.put("userId", userId);
				json.put("pageNo", pageNo);
			} else
			{
				json.put("userId", userId);
				json.put("type", type);
				json.put("pageNo", pageNo);
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json != null ? json.toString() : null;
	}
}
