/*
 * Application object that captures the app context, starts the request queue, initialises
 * preferences and analytics, listens for connectivity changes, and installs itself as the default
 * uncaught-exception handler. Static accessors expose the context, a configurable backend host,
 * and a clock that can be pinned to a fixed time. Uncaught exceptions are logged and reported,
 * then passed to the handler that was installed before.
 */
package com.pridelix.broadband.partner;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pridelix.broadband.partner.database.AppointmentCallDao;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.monitor.NetworkStateReceiver;
import com.pridelix.broadband.partner.util.LogUtil;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.umeng.analytics.MobclickAgent;

public class PartnerApplication extends Application implements Thread.UncaughtExceptionHandler {
    private static Context appContext;

    // 大于 0 时替代系统当前时间
    private static long fixedTime = -1;
    private NetworkStateReceiver networkReceiver = new NetworkStateReceiver();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setFixedTime(long f) {
        fixedTime = f;
    }

    private static String bossHost=null;

    public static void setBossHost(String host){
        bossHost=host;
    }

    /**
     * Resolution order: a value set through setBossHost, then the URL stored in preferences
     * (cached in bossHost), then the BOSS_HOST string resource. The resource value is returned
     * without being cached, so later calls read preferences again.
     */
    public static String getBossHost(){
        if (bossHost == null){
            bossHost=com.pridelix.broadband.partner.util.PrefsStore.getBossServerUrl();
            if(bossHost==null)
                return getAppContext().getResources().getString(R.string.BOSS_HOST);
        }
        return bossHost;
    }

    public static long getCurrentTime() {
        if (fixedTime > 0)
            return fixedTime;
        else {
            return System.currentTimeMillis();
        }
    }

    /**
     * The receiver is unregistered only once. Setting it to null makes a second call skip
     * unregisterReceiver, which throws for a receiver that is no longer registered.
     */
    public void release() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        AppointmentCallDao.getInstance(this).close();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        RequestManager.getInstance().getQueue(this);
        PrefsStore.init(this);
        MobclickAgent.updateOnlineConfig(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        // The previous handler is saved before this object replaces it, so uncaughtException can
        // forward to it after logging and reporting.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppointmentCallDao.getInstance(this).close();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        release();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            LogUtil.writeException(ex);
            MobclickAgent.reportError(this, ex);
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
