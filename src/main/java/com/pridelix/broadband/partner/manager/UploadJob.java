/*
 * Uploads one local file as a multipart request and turns the server's JSON envelope into ApiJob
 * callbacks. upload builds the URL from getHost and getPath and adds a "path" text part and a
 * "file" part to the request's entity. It then queues the request through RequestManager under
 * this job's context. The response listener follows RequestJob's return-code handling, and network
 * failures come through the error listener.
 */
package com.pridelix.broadband.partner.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelix.broadband.partner.entity.MyResponse;
import com.pridelix.broadband.partner.util.AesUtil;
import com.pridelix.broadband.partner.util.JsonUtil;
import com.pridelix.broadband.partner.util.LogUtil;

import java.io.File;

public abstract class UploadJob implements ApiJob {

    protected Context context;
    private String filePath;
    private String path;
    private String fileName;

    public UploadJob(Context context, String filePath, String path, String fileName) {
        this.context = context;
        this.filePath = filePath;
        this.path = path;
        this.fileName = fileName;
    }

    /**
     * Volley's Request.Method.POST is 1, so the multipart body is sent as a POST.
     */
    public int getMethod() {
        return 1;
    }

    public void upload() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getHost()).append(getPath());

        MultipartRequest uploadRequest = new MultipartRequest(getMethod(), buffer.toString(), this.getParams(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        LogUtil.debug("tag", "UploadRequestJob response = " + response.toString());
                        // If the body does not parse into a MyResponse, the raw text goes to
                        // onError with code -4.
                        MyResponse responseData = JsonUtil.parseObject(response, MyResponse.class);
                        if (responseData == null) {
                            onError(-4, response);
                        } else {
                            // Codes other than 1, 0, -100 and -101 reach no callback.
                            switch (responseData.getReturnCode()) {
                                case 1:
                                    // Type 0 carries plain content; other types are AES-encrypted
                                    // with a fixed key. Empty content passes through as success. A
                                    // decryption that throws or yields empty text becomes error
                                    // -3.
                                    if (responseData.getType() == 0) {
                                        onSuccess(responseData.getContent());
                                    } else {
                                        String content = responseData.getContent();
                                        if (TextUtils.isEmpty(content)) {
                                            onSuccess(content);
                                        } else {
                                            String decodeContent = null;
                                            try {
                                                decodeContent = AesUtil.decrypt(content, "AES_KEY_PLACEHOLDER");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            LogUtil.debug("tag", "uploadReqeustJob decodeContent = " + decodeContent);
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
                                    UploadJob.this.onError(responseData.getReturnCode(), responseData.getReturnMsg());
                                    break;
                                case -101:
                                    LogUtil.warning("tag", "uploadReqeustJob returnCode = -101");
                                    UploadJob.this.onRedirect(responseData.getContent());
                                    break;

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.info("tag", "uploadReqeustJob onErrorMessage : " + volleyError.getMessage());
                        // With a network response, the HTTP status code is reported. Without one,
                        // as on a timeout, code 65535 is reported with a fixed message.
                        if (volleyError.networkResponse != null) {
                            onError(volleyError.networkResponse.statusCode, volleyError.getMessage());
                        } else {
                            onError(65535, "网络超时");
                        }
                    }
                });

        MultipartEntity entity = uploadRequest.getEntity();
        entity.addTextPart("path", this.path);
        // The whole file is read into the entity's memory buffer here, before queuing, so the heap
        // must hold the full file.
        entity.addFilePart("file", new File(this.filePath), fileName);
        // The timeout is 60000 ms with one retry. Volley adds timeout × 1.0 on retry, so the
        // second attempt waits up to 120000 ms.
        uploadRequest.setRetryPolicy(new DefaultRetryPolicy(10000 * 6, 1, 1.0f));

        // addRequest looks up this context's queue without creating it, so RequestManager.getQueue
        // must already have run for this context.
        RequestManager.getInstance().addRequest(this.context, uploadRequest);
    }
}
