/*
 * Handles callbacks from the Baidu push SDK. onBind stores the returned channel id in PrefsStore
 * and, when a user id is stored, reports the channel through PushMessageHelper.
 * onNotificationArrived registers this receiver with EventBus, keeps only pushes whose parsed user
 * id matches the stored one and whose business type validates, and then posts a MsgEventBus.
 * onNotificationClicked applies the same user and type filter. It then either shows the message
 * inside the running process or launches the app with the parsed content. The tag, unbind and
 * pass-through message callbacks are empty.
 */
package com.pridelix.broadband.partner.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.PushCustomContentInfo;
import com.pridelix.broadband.partner.helper.MessageHelper;
import com.pridelix.broadband.partner.helper.PushMessageHelper;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 百度推送接收者
 */
public class BroadbandPushReceiver extends PushMessageReceiver {

    // 绑定返回的推送渠道id，保存在本地
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // A bind that returns no channel id leaves any previously stored id untouched.
        if (channelId != null) {
            //保存推送渠道id
            PrefsStore.putString("baidu_push_channel_id", channelId, context);
        }

        // The channel is reported only when a user id other than -1 is stored and this bind
        // produced a channel id; the 0 is passed through as is.
        if (PrefsStore.getUserId() != -1 && channelId != null) {
            PushMessageHelper.reportPushChannel(context, 0);
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    /**
     * 获取标签回调
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    // 解绑返回
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    // 透传消息回调
    @Override
    public void onMessage(Context context, String message, String customContentString) {

    }

    /**
     * 推送通知到达回调函数
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        // Registration needs a subscriber method on this class, which onEventMainThread provides.
        // A receiver instance that gets a second push is registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Registration above runs first, so even pushes dropped here, with no stored user or empty
        // custom content, leave the receiver registered.
        if (PrefsStore.getUserId() == -1 || TextUtils.isEmpty(customContentString)) {
            return;
        }

        //根据业务规则，判断当前推送消息是否是有效的
        PushCustomContentInfo pushCustomContentInfo = PushMessageHelper.parsePushMessage(customContentString);
        // The push is dropped when parsing yields null or when it targets a user id other than the
        // stored one.
        if (null == pushCustomContentInfo
                || pushCustomContentInfo.getUserId() != PrefsStore.getUserId()) {//判断推送消息中的内容: 用户id是否与当前的登录用户id相同
            return;
        }
        // An empty or null result means the business type was not accepted, so no event is posted.
        final String appointmentType = PushMessageHelper.validateAppointmentType(pushCustomContentInfo.getBusinessType());
        if (!TextUtils.isEmpty(appointmentType)) {//消息有效
            //EventBus发布消息
            EventBus.getDefault().post(new MsgEventBus(appointmentType));
        }
    }

    /***
     * 推送通知被用户点击之后的回调函数
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onNotificationClicked(final Context context, String title, String description, String customContentString) {
        // This runs before the user check, so it happens on every click, even when no user is
        // stored.
        RequestManager.getInstance().getQueue(context);
        if (PrefsStore.getUserId() == -1) {
            return;
        }

        final PushCustomContentInfo pushCustomContentInfo = PushMessageHelper.parsePushMessage(customContentString);
        // All three must hold: content parsed, same user id, and a business type accepted by
        // isAnyAppointmentType.
        if (pushCustomContentInfo != null
                && pushCustomContentInfo.getUserId() == PrefsStore.getUserId()//判断推送消息中的内容: 用户id是相同的
                && PushMessageHelper.isAnyAppointmentType(pushCustomContentInfo.getBusinessType())) {//判断推送消息中的内容: 业务类型是有效的
            //根据App的进程是否在运行,从而使用不同的方式跳转: 程序正在运行,程序没在运行
            if (AppUtils.isProcessRunning(context, context.getPackageName())){
                // The process is running, so the message is shown in place, keyed by business type
                // and message id.
                MessageHelper.showMessage(context, pushCustomContentInfo.getBusinessType(), pushCustomContentInfo.getId());
            } else {
                // The process is not running, so the app is started and carries the parsed push
                // content.
                PushMessageHelper.launchAppWithPushMessage(context, pushCustomContentInfo);
            }
        }
    }

    /**
     * 设置标签回调
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    /**
     * Receives the MsgEventBus posted from onNotificationArrived on the main thread; the empty
     * body means the event has no effect here.
     */
    public void onEventMainThread(MsgEventBus msgEventBus) {
        //do nothing
    }
}
