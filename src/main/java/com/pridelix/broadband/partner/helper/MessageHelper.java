/*
 * Marks a message as read on the server and opens the appointment screen.
 */
package com.pridelix.broadband.partner.helper;

import android.content.Context;

import com.pridelix.broadband.partner.request.MsgReadRequest;
import com.pridelix.broadband.partner.util.PrefsStore;

/**
 * 消息处理辅助类
 */
public class MessageHelper {

    public static void showTypeMessages(Context context, String msgId) {
        showMessage(context, msgId, -1);
    }

    public static void showMessage(Context context, String msgId, long businessId) {
        // Long.valueOf converts the stored user id for the request.
        MsgReadRequest msgReadRequest = new MsgReadRequest(context, Long.valueOf(PrefsStore.getUserId()), msgId, businessId) {

            @Override
            protected void onSuccess(String result) {
            }

            @Override
            protected void onError(int errorCode, String errorMessage) {
            }
        };

        // The screen opens before the read request is sent and whatever its outcome; both
        // callbacks ignore the result.
        PushMessageHelper.openAppointmentActivity(context);
        msgReadRequest.execute();
    }
}
