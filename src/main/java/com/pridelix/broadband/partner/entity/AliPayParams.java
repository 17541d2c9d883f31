/*
 * Holds the five string settings used for Alipay payments: partner id, the Alipay RSA public key,
 * the partner RSA private key, the notify URL and the seller id. It has only getters and setters,
 * with no validation or defaults, so any field can be null until it is set.
 */
package com.pridelix.broadband.partner.entity;

public class AliPayParams{
    private String partnerId;
    private String aliRsaPublicKey;
    private String partnerRsaPrivateKey;
    private String notifyUrl;
    private String sellerId;

    public String getAliRsaPublicKey() {
        return aliRsaPublicKey;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerRsaPrivateKey() {
        return partnerRsaPrivateKey;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setAliRsaPublicKey(String aliRsaPublicKey) {
        this.aliRsaPublicKey = aliRsaPublicKey;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerRsaPrivateKey(String partnerRsaPrivateKey) {
        this.partnerRsaPrivateKey = partnerRsaPrivateKey;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

}
