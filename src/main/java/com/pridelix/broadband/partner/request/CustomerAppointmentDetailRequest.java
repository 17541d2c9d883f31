/*
 * Fetches the details of one customer appointment by its id, sending {"appointmentId": id} as the
 * body.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.CustomerAppointmentDetailInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAppointmentDetailRequest extends ObjectRequest<CustomerAppointmentDetailInfo>
{
	private long appointmentId;

	/**
	 * The caller supplies the result class, which is passed unchanged to ObjectRequest.
	 */
	public CustomerAppointmentDetailRequest(Context context, Class<CustomerAppointmentDetailInfo> dataClass, long appointmentId)
	{
		super(context, dataClass);
		this.appointmentId = appointmentId;
	}

	@Override
	protected String getPath()
	{
		return "/boss-server/is/appointment/getCustomerAppointmentDetail";
	}

	@Override
	protected String getClientInfo()
	{
		JSONObject json = null;

		try
		{
			json = new JSONObject();
			// appointmentId is sent whatever its value, including 0 or -1.
			json.put("appointmentId", appointmentId);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return json != null ? json.toString() : null;
	}
}
