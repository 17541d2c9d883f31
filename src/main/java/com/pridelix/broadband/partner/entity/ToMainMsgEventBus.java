/*
 * Wraps one message string that is set at construction and can only be read.
 */
package com.pridelix.broadband.partner.entity;

/**
 * 去主页的msg EventBus
 */
public class ToMainMsgEventBus {

    private String mMsg;

    public ToMainMsgEventBus(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
