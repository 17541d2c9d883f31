/*
 * Reports the connectivity state of the active network.
 */
package com.pridelix.broadband.partner.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /** -1 when offline, else the type of the active network (ConnectivityManager.TYPE_*). */
    public static int getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as offline and returns -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
