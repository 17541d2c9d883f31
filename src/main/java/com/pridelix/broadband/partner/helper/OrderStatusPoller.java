/*
 * Polls one order's status on a Timer until the server reports status 1 or 2, which stops polling
 * and calls onOrderStatus, or until the tick count passes maxCount, which posts message 1 to a
 * Handler that cancels polling and calls onPollTimeout. pollTimer and pollTask are shared by
 * startPolling, cancelPolling and the query callbacks, and the current pollTask marks which
 * replies are still wanted. checkOpenLimit is a separate lookup that reduces the open-limit
 * figures to a code for the subclass.
 */
package com.pridelix.broadband.partner.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pridelix.broadband.partner.entity.GetOrderStatusResult;
import com.pridelix.broadband.partner.entity.OpenLimitInfo;
import com.pridelix.broadband.partner.request.OpenLimitRequest;
import com.pridelix.broadband.partner.request.OrderStatusRequest;
import com.pridelix.broadband.partner.ui.base.LoadingView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 订单状态轮询，失败提示消息
 */
public abstract class OrderStatusPoller {
    private LoadingView baseView;

    private Context context;
    private long orderId;
    private Timer pollTimer;
    private TimerTask pollTask;
    /**
     * A PollHandler, so timeout callbacks run on the looper of the thread that built the poller,
     * not on the Timer thread.
     */
    private Handler handler;

    public OrderStatusPoller(Context context, LoadingView baseView, long orderId) {
        this.context = context;
        this.baseView = baseView;
        this.orderId = orderId;
        this.handler = new PollHandler(this);
    }

    static class PollHandler extends Handler {
        /**
         * Weak, so a pending timeout does not keep the poller alive; a collected poller drops the
         * message.
         */
        WeakReference<OrderStatusPoller> pollerRef;

        public PollHandler(OrderStatusPoller poller) {
            pollerRef = new WeakReference<>(poller);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderStatusPoller poller = pollerRef.get();
            if (poller == null) return;

            switch (msg.what) {
                case 1:
                    poller.cancelPolling();
                    poller.onPollTimeout();
                    break;
            }
        }
    }

    /**
     * 轮询回调结果通知
     */
    public abstract void onOrderStatus(GetOrderStatusResult result);

    /**
     * 轮询超时调用
     */
    public abstract void onPollTimeout();

    /**
     * 取消轮询
     */
    public void cancelPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            // Nulling pollTask makes replies to queries already sent stale.
            pollTask = null;
        }
        // Drops a queued timeout so onPollTimeout cannot fire after polling was cancelled or a
        // final status arrived.
        handler.removeMessages(1);
    }

    /**
     * 开始定时查询订单状态，isSync为true时显示加载提示
     */
    public void startPolling(final int maxCount, long delay, long period, boolean isSync) {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (pollTask != null) {
            pollTask.cancel();
        }

        pollTimer = new Timer();

        if (isSync)
            baseView.showLoading("正在同步数据...");

        pollTask = new TimerTask() {
            private int ticks = 0;

            @Override
            public void run() {
                // A maxCount of zero or less polls without limit. With maxCount 30, delay 1 and
                // period 1000, ticks 1 to 30 only query; tick 31, about 30 s in, posts the timeout
                // and still sends one query, whose reply is ignored once the handler has nulled
                // pollTask.
                if (maxCount > 0) {
                    ticks++;
                    if (ticks > maxCount) {
                        handler.sendEmptyMessage(1);
                    }
                }

                queryOrderStatus(false);
            }
        };
        pollTimer.schedule(pollTask, delay, period);

    }

    /**
     * 查询订单状态
     * 查询后续需要判断是否取消循环查询
     */
    public void queryOrderStatus(final boolean reportError) {

        // Captured at call time; a one-off query sent while no poll runs captures null and is
        // reported as long as pollTask is null again when the reply comes.
        final TimerTask issuedBy = pollTask;
        OrderStatusRequest orderStatusRequest = new OrderStatusRequest(context, orderId);
        orderStatusRequest.setCallback(new OrderStatusRequest.ObjectCallback<GetOrderStatusResult>() {
            @Override
            public void onSuccess(GetOrderStatusResult result) {
                // Only statuses 1 and 2 end polling. Any other status keeps the timer running, and
                // ends a single query with reportError like a timeout.
                // A query issued by a poll that has since ended or been replaced is not reported.
                if (issuedBy != pollTask) return;
                if (result.getOrderStatus() == 1 || result.getOrderStatus() == 2) {
                    cancelPolling();
                    onOrderStatus(result);
                } else if (reportError) {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Without reportError a failed tick is ignored and the next tick retries.
                if (reportError) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
        orderStatusRequest.execute();
    }

    /**
     * 开户额度查询结果回调
     */
    public abstract void onOpenLimitResult(int agencyType, int amount);

    /**
     * 异步查询开户额度
     */
    public void checkOpenLimit() {
        baseView.showProgress();
        OpenLimitRequest openLimitRequest = new OpenLimitRequest(context, OpenLimitInfo.class);
        openLimitRequest.setCallback(new OpenLimitRequest.ObjectCallback<OpenLimitInfo>() {

            @Override
            public void onSuccess(OpenLimitInfo result) {
                baseView.hideProgress();

                int amount = 0;

                int availableAmount = result.getAvailable();
                int total = result.getTotal();

                // Only agency type 1 gets a quota code; every other type gets -2.
                if (result.getAgencyType() != 1) {
                    amount = -2;
                } else {
                    // 无剩余额度为 -1，剩余百分比高于阈值为 1，否则为 0
                    if (availableAmount <= 0) {
                        amount = -1;
                    } else if (availableAmount * 100 / total > result.getAmount()) {
                        amount = 1;
                    } else {
                        amount = 0;
                    }
                }

                onOpenLimitResult(result.getAgencyType(), amount);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                baseView.hideProgress();
                // On failure onOpenLimitResult is not called; the view shows its failure state
                // instead.
                baseView.showLoadFailure();
            }
        });
        openLimitRequest.execute();
    }
}
