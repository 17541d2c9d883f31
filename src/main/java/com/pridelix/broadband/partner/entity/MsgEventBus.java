/*
 * Wraps one message string, fixed at construction, for passing around as an event.
 */
package com.pridelix.broadband.partner.entity;

/**
 * 通知事件bus
 * 
 */
public class MsgEventBus {

	private String mMsg;
	
	public MsgEventBus(String msg) {
		this.mMsg = msg;
	}
	
	public String getMsg(){
		return mMsg;
	}

}
