/*
 * Holds a remote configuration bundle: two service URLs, a fetch cycle, Alipay and WeChat Pay
 * parameter sets and a service hotline.
 */
package com.pridelix.broadband.partner.entity;

public class VmsConfig {
    private String bossUrl;
    private String srsUrl;
    /**
     * A primitive long with no unit given here; it reads 0 when never set.
     */
    private long configFetchCycle;
    /**
     * The nested parameter objects and every string are null until set, so readers must check
     * them.
     */
    private AliPayParams aliPayParams;
    private WxPayParams wxPayParams;
    private String serviceHotline;

    public String getBossUrl() {
        return bossUrl;
    }

    public void setBossUrl(String bossUrl) {
        this.bossUrl = bossUrl;
    }

    public String getSrsUrl() {
        return srsUrl;
    }

    public void setSrsUrl(String srsUrl) {
        this.srsUrl = srsUrl;
    }

    public long getConfigFetchCycle() {
        return configFetchCycle;
    }

    public void setConfigFetchCycle(long configFetchCycle) {
        this.configFetchCycle = configFetchCycle;
    }

    public AliPayParams getAliPayParams() {
        return aliPayParams;
    }

    public void setAliPayParams(AliPayParams aliPayParams) {
        this.aliPayParams = aliPayParams;
    }

    public WxPayParams getWxPayParams() {
        return wxPayParams;
    }

    public void setWxPayParams(WxPayParams wxPayParams) {
        this.wxPayParams = wxPayParams;
    }

    public String getServiceHotline() {
        return serviceHotline;
    }

    public void setServiceHotline(String serviceHotline) {
        this.serviceHotline = serviceHotline;
    }
}
