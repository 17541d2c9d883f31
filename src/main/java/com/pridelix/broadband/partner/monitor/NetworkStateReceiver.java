/*
 * Reacts to connectivity broadcasts by comparing the type from NetworkUtils with the type stored
 * in the NetworkStateObservable singleton. When the type changes to -1 it shows a toast if the app
 * is in the foreground, then publishes the change. When it changes to any other type it stores the
 * type silently, requests VmsConfigRequest again, logs in again unless no earlier state was
 * recorded, and requests the server time. Observers learn about a recovery only from the login
 * callbacks, which set the connected flag and then republish the stored state.
 */
package com.pridelix.broadband.partner.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.pridelix.broadband.partner.PartnerApplication;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.LoginInfo;
import com.pridelix.broadband.partner.request.vms.VmsConfigRequest;
import com.pridelix.broadband.partner.request.LoginRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.ServerTimeRequest;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.LogUtil;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

/**
 * 网络状态监听类
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only connectivity-change broadcasts are handled; any other intent is ignored.
        if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkStateObservable stateObservable = NetworkStateObservable.getInstance();

            int oldNetState = stateObservable.getNetState(); //上一个网络状态

            int currentNetType = NetworkUtils.getNetworkType(context); //当前网络状态

            LogUtil.info("tag", "NetworkStateReceiver onReceive, oldNetState = " + oldNetState + ", currentNetType = " + currentNetType);

            // Repeated broadcasts with the same type do nothing; for example, old 1 and current 1
            // skip all work.
            if (oldNetState != currentNetType) { //如果当前网络状态与上一个网络状态不相同

                if (currentNetType == -1) { //如果网络断开了

                    if (AppUtils.isAppInForeground(context)) {
                        ToastUtils.showToast(context, R.string.network_failure_toast);
                    }
                    // A disconnect is published to observers at once, with the connected flag left
                    // as it was.
                    stateObservable.setNetState(currentNetType);

                } else { //恢复网络
                    LogUtil.info("tag", "恢复网络。重新取配置");

                    // No notification here; observers hear of the recovery only after the login
                    // callback calls setNetState.
                    stateObservable.setNetStateSilently(currentNetType);
                    handleNetworkRecovered(oldNetState);
                }
            }
        }
    }

    private void loginAfterReconnect() {
        // The login uses the account and password stored in PrefsStore.
        LoginRequest loginRequest = new LoginRequest(PartnerApplication.getAppContext(), PrefsStore.getLoginAccount(), PrefsStore.getLoginPwd());

        loginRequest.setCallback(new ObjectRequest.Callback<LoginInfo>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // An error code of 65535 leaves the flag and observers untouched; any other error
                // marks the session as not connected.
                if (errorCode != 65535) {
                    NetworkStateObservable stateObservable = NetworkStateObservable.getInstance();
                    stateObservable.setConnected(false);
                    // The state is set again with its own value only to trigger a notification
                    // carrying the new connected flag.
                    stateObservable.setNetState(stateObservable.getNetState());
                }
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                NetworkStateObservable stateObservable = NetworkStateObservable.getInstance();
                stateObservable.setConnected(true);
                // Publishes the successful login so observers see isConnected() as true together
                // with the current net state.
                stateObservable.setNetState(stateObservable.getNetState());
            }
        });

        loginRequest.execute();
    }

    private void handleNetworkRecovered(int oldNetState) {
        //重新获取配置
        VmsConfigRequest vmsConfigRequest = new VmsConfigRequest(PartnerApplication.getAppContext());
        vmsConfigRequest.execute();

        // -2 is the value the singleton starts with, so the first recovery after startup skips the
        // login and no observer is notified.
        if (oldNetState != -2) {
            loginAfterReconnect();
        }

        fetchAccountId();
    }

    private void fetchAccountId() {
        new ServerTimeRequest(PartnerApplication.getAppContext()) {
            @Override
            protected void onSuccess(String timeStr) {
                // Only a non-empty, all-digit string is parsed; for example "1234567" is stored,
                // while "12:30" or "" leaves the fixed time unchanged.
                if (!TextUtils.isEmpty(timeStr) && TextUtils.isDigitsOnly(timeStr)) {
                    PartnerApplication.setFixedTime(Long.parseLong(timeStr));
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {

            }
        }.execute();
    }
}
