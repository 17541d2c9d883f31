/*
 * Requests one page of finished orders for a user, optionally filtered by type and by a start and
 * end time, parsed into CompletedOrderInfo. Optional filters are left out of the JSON body rather
 * than sent as placeholder values.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.CompletedOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishedOrderRequest extends ObjectRequest<CompletedOrderInfo>
{

	private int type;
	private int pageNo;
	private long userId;
	/**
	 * -1 marks a time bound as unset, and getClientInfo then leaves it out of the body.
	 */
	private long startTime = -1;
	private long endTime = -1;

	public FinishedOrderRequest(Context context, long userId, int type, int pageNo)
	{
		super(context, CompletedOrderInfo.class);
		this.userId = userId;
		this.type = type;
		this.pageNo = pageNo;
	}

	public FinishedOrderRequest(Context context, long userId, int type, int pageNo, long startTime, long endTime)
	{
		this(context, userId, type, pageNo);
		// Only positive times are kept. Passing 0 or -5 leaves the field at -1, so its key is
		// dropped, while 1500 is stored and sent.
		if (startTime > 0)
			this.startTime = startTime;
		if (endTime > 0)
			this.endTime = endTime;
	}

	@Override
	protected String getPath()
	{
		return "/boss-server/is/order/getFinishOrder";
	}

	@Override
	protected String getClientInfo()
	{
		JSONObject json = null;

		try
		{
			json = new JSONObject();
			json.put("userId", userId);
			// 255 means no type filter
			if (type != 255)
			{
				json.put("type", type);
			}
			json.put("pageNo", pageNo);
			// Each bound is checked on its own, so a start time can be sent without an end time
			// and the reverse.
			if (startTime != -1)
				json.put("startTime", startTime);
			if (endTime != -1)
				json.put("endTime", endTime);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json != null ? json.toString() : null;
	}

}
