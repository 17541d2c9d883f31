package com.pridelix.broadband.partner.entity;

/**
 * Holds the WeChat Pay merchant id, API key and notification URL as plain strings, each null until
 * set, and is carried inside VmsConfig.
 */
public class WxPayParams {
    private String mchId;
    private String apiKey;
    private String notifyUrl;

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
