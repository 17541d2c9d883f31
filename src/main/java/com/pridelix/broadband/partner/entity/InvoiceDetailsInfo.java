/*
 * Adds plan name, price and invoice status to InvoiceInfo. A static helper turns a status code
 * into its display label, covering codes -1 through 2.
 */
package com.pridelix.broadband.partner.entity;

public class InvoiceDetailsInfo extends InvoiceInfo {
    private String planName;
    private float price;
    /**
     * Status defaults to 0, which is INVOICE_STATUS_NOT_OPEN. A new object therefore shows as
     * "未开票" until the status is set.
     */
    private int status;

    /**
     * 未支付
     */
    public static final int INVOICE_STATUS_NOT_CREATE = -1;
    
    /**
     * 未开发票
     */
    public static final int INVOICE_STATUS_NOT_OPEN = 0;
    /**
     * 已开发票
     */
    public static final int INVOICE_STATUS_ALERADY_OPEN = 1;
    /**
     * 已寄送
     */
    public static final int INVOICE_STATUS_ALERADY_SEND = 2;
    
    /**
     * Maps a status code to its label with a switch. Codes -1, 0, 1 and 2 give "未支付", "未开票", "已开票"
     * and "已寄送". Any other value, such as 3, matches no case and returns the empty string, never
     * null.
     */
    public static final String getInvoiceStatusString(final int status) {
        String statusStr = "";
        switch (status) {
        case INVOICE_STATUS_NOT_CREATE:
            statusStr = "未支付";
            break;
        case INVOICE_STATUS_NOT_OPEN:
            statusStr = "未开票";
            break;
        case INVOICE_STATUS_ALERADY_OPEN:
            statusStr = "已开票";
            break;
        case INVOICE_STATUS_ALERADY_SEND:
            statusStr = "已寄送";
            break;
        }
        return statusStr;
    }
    
    public String getPlanName() {
        return planName;
    }

    public float getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
