/*
 * Adapts java.util.Observer to a two-value callback. update ignores the data argument and reads
 * both the net state and the connected flag from the observable itself. That observable must be a
 * NetworkStateObservable, or the cast throws a ClassCastException.
 */
package com.pridelix.broadband.partner.monitor;

import java.util.Observable;
import java.util.Observer;

/**
 * 网络状态观察者抽象类
 */
public abstract class NetworkStateObserver implements Observer {

    public abstract void onNetworkChanged(int netState, boolean isConnected);

    @Override
    public void update(Observable observable, Object data) {
        NetworkStateObservable networkStateObservable = (NetworkStateObservable)observable;
        onNetworkChanged(networkStateObservable.getNetState(), networkStateObservable.isConnected());
    }
}
