/*
 * Holds the completed OrderInfo list with separate counts of new and renewed orders, and
 * getCountOfType returns one count or their sum by a numeric type code.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class CompletedOrderInfo {

    private int newCount;
    private int renewCount;
    List<OrderInfo> orderList;

    /**
     * 255 gives the sum, 0 gives newCount, 1 gives renewCount, and any other code gives 0.
     * Example: newCount 3, renewCount 2 and type 255 return 5.
     */
    public int getCountOfType(int type) {
        switch (type) {
            case 255:
                return newCount + renewCount;
            case 0:
                return newCount;
            case 1:
                return renewCount;
        }
        return 0;
    }

    public int getNewCount() {
        return newCount;
    }

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public int getRenewCount() {
        return renewCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }

    public void setRenewCount(int renewCount) {
        this.renewCount = renewCount;
    }
}
