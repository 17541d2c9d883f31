/*
 * Requests one page of unpaid orders tied to a user, sending userId and pageNo and parsing the
 * reply as a list of DetailOrderInfo.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.DetailOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpPayUnpaidOrderRequest extends ListRequest<DetailOrderInfo>
{

	private long userId;
	private int pageNo;

	public HelpPayUnpaidOrderRequest(Context context, long userId, int pageNo)
	{
		super(context, DetailOrderInfo.class);

		this.userId = userId;
		this.pageNo = pageNo;
	}

	@Override
	protected String getPath()
	{
		return "/boss-server/is/order/helpPayUnPaidOrder";
	}

	@Override
	protected String getClientInfo()
	{
		JSONObject json = null;
		
		try
		{	
			// Both keys are always sent, and pageNo is passed as given with no range check.
			json = new JSONObject();
			json.put("userId", userId);
			json.put("pageNo", pageNo);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json != null ? json.toString() : null;
	}

}
