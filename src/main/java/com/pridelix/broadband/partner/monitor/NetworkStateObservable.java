/*
 * Keeps one lazily created instance that holds the last network type and whether the login after a
 * reconnect succeeded. setNetState stores the type and notifies observers, passing the new type as
 * data. setNetStateSilently stores it without notifying. setConnected also does not notify, so
 * callers follow it with setNetState to publish the new flag.
 */
package com.pridelix.broadband.partner.monitor;

import com.pridelix.broadband.partner.util.LogUtil;

import java.util.Observable;

/**
 * 网络状态通知对象
 */
public class NetworkStateObservable extends Observable {
    private static NetworkStateObservable instance = null;

    /**
     * 当前网络状态
     */
    private int netState = -2;

    /**
     * 重连后重新登录是否成功
     */
    private boolean isConnected = false;

    public static NetworkStateObservable getInstance() {
        if (instance == null) {
            instance = new NetworkStateObservable();
        }
        return instance;
    }

    /**
     * 设置当前网络状态并通知观察者
     */
    public void setNetState(int netState) {
        this.netState = netState;
        // java.util.Observable skips notifyObservers unless the changed flag is set, so this must
        // come before the notify call.
        this.setChanged();
        LogUtil.info("tag", "observer list size = " + this.countObservers());
        this.notifyObservers(netState);
    }

    public int getNetState() {
        return netState;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setNetStateSilently(int currentNetType) {
        netState = currentNetType;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
