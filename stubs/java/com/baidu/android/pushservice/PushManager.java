// Stand-in for the Baidu push service: binding answers the app's push receiver with a channel id.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    public static void startWork(Context context, int bindType, String apiKey) {
        String pkg = context.getPackageName();
        // Ids are derived from the package name and key here rather than assigned by the Baidu
        // server, and bindType is ignored.
        long id = (pkg + ":" + apiKey).hashCode() & 0x7fffffffL;
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(pkg);
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, String.valueOf(id % 10000000L));
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, String.valueOf(id * 1000003L));
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, String.valueOf(id * 1000000007L));
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_UNBIND);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }
}
