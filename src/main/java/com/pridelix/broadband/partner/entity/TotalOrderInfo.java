/*
 * Holds an order list with per-status counts; getCountOfType answers a count for an OrderType
 * status code, including a summed total for STATUS_ALL.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class TotalOrderInfo {
    /**
     * Package-private, unlike the counts, so classes in this package can read it directly.
     */
    List<OrderInfo> orderList; // 订单列表
    private int waitPayCount; // 待付款订单数量
    private int successCount; // 已完成订单
    private int failCount; // 失败订单
    private int cancelCount; // 取消订单

    public int getCancelCount() {
        return cancelCount;
    }

    /**
     * Unlisted codes return 0; STATUS_WAIT_FOR_REPAY (2) has no case and so also gives 0.
     */
    public int getCountOfType(int type) {
        int total = 0;
        switch (type) {
            case OrderType.STATUS_PENDING:// 待付款
                total = waitPayCount;
                break;
            case OrderType.STATUS_SUCCESS:// 成功
                total = successCount;
                break;
            case OrderType.STATUS_FAIL:// 失败
                total = failCount;
                break;
            case OrderType.STATUS_CANCEL:// 取消
                total = cancelCount;
                break;
            case OrderType.STATUS_ALL:// 全部
                // Sums the four stored counts: 3 waiting, 10 done, 1 failed and 2 cancelled give
                // 16. No wait-for-repay count is kept, so none is added.
                total = waitPayCount + successCount + failCount + cancelCount;
                break;
        }
        return total;
    }

    public int getFailCount() {
        return failCount;
    }

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getWaitPayCount() {
        return waitPayCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setOrderList(List<OrderInfo> orderList) {
        this.orderList = orderList;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setWaitPayCount(int waitPayCount) {
        this.waitPayCount = waitPayCount;
    }

}
