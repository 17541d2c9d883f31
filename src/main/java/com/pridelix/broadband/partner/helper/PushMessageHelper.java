/*
 * Gathers stateless helpers for push messages: parsing a message's custom JSON into
 * PushCustomContentInfo, testing its businessType against a fixed list of appointment types,
 * reporting the device's push channel for the stored user, and starting either the appointment
 * screen or the splash screen with the message's type and id.
 */
package com.pridelix.broadband.partner.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridelix.broadband.partner.SplashActivity;
import com.pridelix.broadband.partner.entity.PushCustomContentInfo;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.request.PushBindRequest;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.util.JsonUtil;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.Arrays;
import java.util.List;

/**
 * Push message rules and navigation.
 */
public class PushMessageHelper {

    /**
     * Compared exactly and case-sensitively; the strings must match what the server sends, as
     * written.
     */
    private static final List<String> APPOINTMENT_TYPES = Arrays.asList("newAppontment",
            "overTimeAppointment", "renewOrderAppointment", "troubleAppointment");

    public static boolean isAnyAppointmentType(String type) {
        return APPOINTMENT_TYPES.contains(type);
    }

    /**
     * Returns the type only when it is in the list: "troubleAppointment" comes back unchanged,
     * while null or any other string gives null.
     */
    public static String validateAppointmentType(String businessType) {
        return isAnyAppointmentType(businessType) ? businessType : null;
    }

    public static PushCustomContentInfo parsePushMessage(String json) {
        return JsonUtil.parseObject(json, PushCustomContentInfo.class);
    }

    /** Binds (0) or unbinds (1) the stored push channel for the logged-in user. */
    public static void reportPushChannel(Context context, int operateType) {
        // Nothing is sent without a stored channel id or while the stored user id is -1.
        String channelId = PrefsStore.getString("baidu_push_channel_id", context, null);
        long userId = PrefsStore.getUserId();
        if (TextUtils.isEmpty(channelId) || userId == -1) {
            return;
        }
        // The queue is fetched before the request is built; its return value is not used here.
        RequestManager.getInstance().getQueue(context);
        // Both callbacks are empty, so success and failure look the same to the caller.
        new PushBindRequest(context, operateType, channelId, userId) {
            @Override
            protected void onSuccess(String content) {
            }

            @Override
            protected void onError(int code, String msg) {
            }
        }.execute();
    }

    public static void openAppointmentActivity(Context context) {
        Intent intent = new Intent(context, AppointmentActivity.class);
        // NEW_TASK allows starting from a context that is not an activity; SINGLE_TOP with
        // CLEAR_TOP reuses an AppointmentActivity already in the task and removes activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message_enter_into_appointment", true);
        context.startActivity(intent);
    }

    /**
     * info must not be null; its type and id travel to SplashActivity as extras.
     */
    public static void launchAppWithPushMessage(Context context, PushCustomContentInfo info) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push_message_type", info.getBusinessType());
        intent.putExtra("push_message_id", info.getId());
        context.startActivity(intent);
    }
}
