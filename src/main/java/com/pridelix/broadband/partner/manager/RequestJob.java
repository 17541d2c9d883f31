/*
 * Runs one JSON API call through RequestManager and turns the server's envelope into callbacks.
 * execute builds the URL from getHost and getPath, sends buildParams as the form, and expects a
 * MyResponse. handleResponse then chooses a callback from the return code, decrypting encrypted
 * content first. Transport failures reach onError directly from the Volley error listener.
 */
package com.pridelix.broadband.partner.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelix.broadband.partner.entity.MyResponse;
import com.pridelix.broadband.partner.util.AesUtil;
import com.pridelix.broadband.partner.util.LogUtil;

import java.util.Map;

public abstract class RequestJob {

	protected Context context;

	public RequestJob(Context context) {
		this.context = context;
	}

    /**
     * 接口请求Host
     * @return
     */
    protected abstract String getHost();

    /**
     * 接口请求失败回调
     * @param code
     * @param msg
     */
	protected abstract void onError(int code, String msg);

    /**
     * 接口请求成功回调
     * @param content
     */
	protected abstract void onSuccess(String content);

    /**
     * 接口请求Path
     * @return
     */
	protected abstract String getPath();

    /**
     * 接口需要重定向
     * @param redirectUrl
     */
    protected abstract void onRedirect(String redirectUrl);

	protected abstract int getMethod();

	protected abstract String getClientInfo();

	protected abstract Map<String, String> getParams();

	/**
	 * Adds clientInfo to the map from getParams, overwriting any entry already there. So whenever
	 * getClientInfo is non-null, getParams must return a non-null, mutable map.
	 */
	protected Map<String, String> buildParams() {
		Map<String, String> params = getParams();
		if (this.getClientInfo() != null) {
			params.put("clientInfo", this.getClientInfo());
		}
		return params;
	}

	public void execute() {
        StringBuffer buffer = new StringBuffer();
        // Host and path are joined with no separator, so the path must carry its own leading
        // slash.
        buffer.append(this.getHost()).append(this.getPath());
		RequestManager.getInstance().sendRequest(context, this.getMethod(), buffer.toString(), buildParams(),
				MyResponse.class, new Response.Listener<MyResponse>() {

					@Override
					public void onResponse(MyResponse response) {
						handleResponse(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.debug("tag", "RequestJob failed error = " + error.getCause());
						// A status code exists only when the server answered. Otherwise, as with a
						// timeout or no connection, code 65535 is reported with a fixed message.
						if (error.networkResponse != null) {
							onError(error.networkResponse.statusCode, error.getMessage());
						} else {
							onError(65535, "网络超时");
						}

					}
				});
	}

	private void handleResponse(MyResponse response) {
		// Code 1 means success, 0 and -100 are server errors, and -101 is a redirect whose URL is
		// in content. Any other code reaches no callback.
		int returnCode = response.getReturnCode();
		switch (returnCode) {
		case 1:
			// Type 0 means plain content; any other type means content AES-encrypted with a fixed
			// key. Empty encrypted content passes through as success. A decryption that throws or
			// yields empty text becomes error -3.
			if (response.getType() == 0) {
				onSuccess(response.getContent());
			} else {
				String content = response.getContent();
				if (TextUtils.isEmpty(content)) {
                    onSuccess(content);
                    LogUtil.debug("tag", "url = " + getPath() + "\r\n" + "clientInfo = " + getClientInfo());
                    LogUtil.writeToFile("url = " + getPath() + "\r\n" + "clientInfo = " + getClientInfo());
				} else {
					String decodeContent = null;
					try {
						decodeContent = AesUtil.decrypt(content, "AES_KEY_PLACEHOLDER");
					} catch (Exception e) {
						e.printStackTrace();
					}
                    LogUtil.debug("tag", "url = " + getPath() + "\r\n" + "clientInfo = " + getClientInfo() + "\r\n" + "decodeContent = " + decodeContent);
                    LogUtil.writeToFile("url = " + getPath() + "\r\n" + "clientInfo = " + getClientInfo() + "\r\n" + "decodeContent = " + decodeContent);
					if (!TextUtils.isEmpty(decodeContent)) {
						onSuccess(decodeContent);
					} else {
						onError(-3, "解密失败");
					}
				}
			}
			break;
		case -100:
		case 0:
			onError(response.getReturnCode(), response.getReturnMsg());
            LogUtil.debug("tag", "url = " + getPath() + "\r\n" + "clientInfo = " + getClientInfo() + "\r\n" + "response = " + response.toString());
            LogUtil.writeToFile("url = " + getPath() + "\r\n" + "clientInfo = " + getClientInfo() + "\r\n" + "response = " + response.toString());
			break;
        case -101:
            LogUtil.warning("tag", "requestJob returnCode = -101");
            onRedirect(response.getContent());
            LogUtil.debug("tag", "url = " + getPath() + "\r\n" + "clientInfo = " + getClientInfo() + "\r\n" + "response = " + response.toString());
            LogUtil.writeToFile("url = " + getPath() + "\r\n" + "clientInfo = " + getClientInfo() + "\r\n" + "response = " + response.toString());

			break;
		}
	}

}
