/*
 * Implements double-back-to-exit: the first press shows a toast, and a second press within two
 * seconds exits the app.
 */
package com.pridelix.broadband.partner.util;

import android.app.Activity;
import android.os.SystemClock;

/** Double back to exit. */
public class AppManager {

    private long lastBackTime;

    public void handleBackPress(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        // A lastBackTime of 0 means no earlier press. Presses at 10000 and 11500 ms exit; presses
        // at 10000 and 12500 ms show the toast again and restart the window.
        if (lastBackTime > 0 && now - lastBackTime < 2000) {
            AppUtils.exitApp();
        } else {
            lastBackTime = now;
            ToastUtils.showToast(activity, "再按一次退出程序");
        }
    }
}
