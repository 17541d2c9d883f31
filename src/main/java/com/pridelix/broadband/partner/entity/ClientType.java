/*
 * Shared int codes: the STATUS values are the keys ClientInfo.getCountOfType switches on, and
 * VALUE_YES and VALUE_NO stand for 1 and 0.
 */
package com.pridelix.broadband.partner.entity;

public class ClientType {
    public static final int STATUS_ALL = 0xff;
    public static final int STATUS_MONTH_INSERT = 0x01;
    public static final int STATUS_RUN_OUT = 0x02;
    public static final int STATUS_HAVED_RUN_OUT = 0x03;
    public static final int STATUS_CANCEL = -1;

    public static final int VALUE_YES = 1;
    public static final int VALUE_NO = 0;
}
