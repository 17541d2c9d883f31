/*
 * Holds the counts and money totals for a partner's home screen. These include today's pending and
 * handled jobs, all jobs waiting for confirmation or photo collection, and pictures collected
 * today. All counts are primitive ints that read 0 until set, so an unfilled object looks like a
 * day with no activity.
 */
package com.pridelix.broadband.partner.entity;

public class IndexData {
    private int todayWaitHandleCount;
    private int todayHasHandleCount;
    private int allWaitConfirmCount;
    private int allWaitCollectPicCount;
    private int todayHasCollectPicCount;
    /**
     * Money amounts are kept as text, not numbers, so this class does no arithmetic or formatting
     * on them. Callers that need sums must parse them, and an unset value is null rather than "0".
     */
    private String todayWaitHandleMoney;
    private String todayAllPaidMoney;

    public int getAllWaitCollectPicCount() {
        return allWaitCollectPicCount;
    }

    public int getAllWaitConfirmCount() {
        return allWaitConfirmCount;
    }

    public String getTodayAllPaidMoney() {
        return todayAllPaidMoney;
    }

    public int getTodayHasCollectPicCount() {
        return todayHasCollectPicCount;
    }

    public int getTodayHasHandleCount() {
        return todayHasHandleCount;
    }

    public int getTodayWaitHandleCount() {
        return todayWaitHandleCount;
    }

    public String getTodayWaitHandleMoney() {
        return todayWaitHandleMoney;
    }

    public void setAllWaitCollectPicCount(int allWaitCollectPicCount) {
        this.allWaitCollectPicCount = allWaitCollectPicCount;
    }

    public void setAllWaitConfirmCount(int allWaitConfirmCount) {
        this.allWaitConfirmCount = allWaitConfirmCount;
    }

    public void setTodayAllPaidMoney(String todayAllPaidMoney) {
        this.todayAllPaidMoney = todayAllPaidMoney;
    }

    public void setTodayHasCollectPicCount(int todayHasCollectPicCount) {
        this.todayHasCollectPicCount = todayHasCollectPicCount;
    }

    public void setTodayHasHandleCount(int todayHasHandleCount) {
        this.todayHasHandleCount = todayHasHandleCount;
    }

    public void setTodayWaitHandleCount(int todayWaitHandleCount) {
        this.todayWaitHandleCount = todayWaitHandleCount;
    }

    public void setTodayWaitHandleMoney(String todayWaitHandleMoney) {
        this.todayWaitHandleMoney = todayWaitHandleMoney;
    }

}
