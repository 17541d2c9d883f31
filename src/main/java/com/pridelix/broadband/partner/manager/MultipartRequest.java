/*
 * Sends a MultipartEntity as a Volley request body and delivers the raw response text to a string
 * listener. Callers fill the entity through getEntity before queuing. Volley then calls
 * getBodyContentType and getBody, and getBody runs the entity's writeTo, which adds the closing
 * delimiter.
 */
package com.pridelix.broadband.partner.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MultipartRequest extends Request {

	private final Response.Listener<String> listener;

	/**
	 * Created together with the request, so every request gets its own boundary.
	 */
	MultipartEntity entity = new MultipartEntity();

	public MultipartRequest(int method, String url,
                            Map<String, String> params, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
		super(method, url, errorListener);

		this.listener = listener;

	}

	public MultipartEntity getEntity() {
		return entity;
	}

	protected void deliverString(String response) {
		listener.onResponse(response);
	}

	@Override
	protected void deliverResponse(Object response) {
		// The raw Request type passes the response as Object. parseNetworkResponse always produces
		// a String, so this cast holds.
		deliverString((String) response);
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			entity.writeTo(outputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] byteArray = outputStream.toByteArray();
		return byteArray;
	}

	@Override
	public String getBodyContentType() {
		return entity.getContentType().getValue();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset falls back to the platform default instead of failing the
			// request.
			parsed = new String(response.data);
		}
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
