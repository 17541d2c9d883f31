/*
 * Requests a payment order for the chosen pay type and hands off to the matching channel: a QR
 * code in the dialog for ALIPAID or WEIXIN, the Alipay SDK for ALIPAID_MOBILE, WeChat prepay for
 * WEIXIN_MOBILE, and a single reported status query through the shared poller for anything else. A
 * successful Alipay SDK payment starts status polling on that same poller, whose subclass receives
 * the outcome.
 */
package com.pridelix.broadband.partner.helper;

import android.app.Activity;

import com.pridelix.broadband.partner.alipay.AlipayOrderInfo;
import com.pridelix.broadband.partner.alipay.AlipayPayTask;
import com.pridelix.broadband.partner.entity.PmcOrderResult;
import com.pridelix.broadband.partner.entity.PrepareThirdPartyPayInfo;
import com.pridelix.broadband.partner.request.PmcOrderRequest;
import com.pridelix.broadband.partner.ui.account.AccountPayFragment;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.wxapi.WxPayHelper;

/**
 * 支付流程
 */
public class PaymentFlow {
    private Activity activity;
    /**
     * Supplies the order id for the payment request, and subject, body and price for Alipay.
     */
    private PrepareThirdPartyPayInfo payInfo;
    private AccountPayFragment payDialog;
    private OrderStatusPoller poller;

    public PaymentFlow(Activity activity, PrepareThirdPartyPayInfo payInfo, OrderStatusPoller poller, AccountPayFragment payDialog) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.poller = poller;
        this.payDialog = payDialog;
    }

    /**
     * 根据不同的支付方式，发起第三方订单申请，续跳转到对应的支付sdk页面
     */
    public void pay(String payType) {
        // In the final else branch loading stays visible while the order status is queried once
        // with errors reported; the result or the failure view then hides it.
        payDialog.showLoading("正在处理...");
        PmcOrderRequest pmcOrderRequest = new PmcOrderRequest(activity, payType, payInfo.getOrderId());
        pmcOrderRequest.setCallback(new PmcOrderRequest.ObjectCallback<PmcOrderResult>() {
            @Override
            public void onSuccess(PmcOrderResult result) {
                // Pay types are compared ignoring case.
                if ("ALIPAID".equalsIgnoreCase(payType)
                        || "WEIXIN".equalsIgnoreCase(payType)) {
                    payDialog.hideLoading();
                    payDialog.showQrCode(result.getQrUrl());
                } else if ("ALIPAID_MOBILE".equalsIgnoreCase(payType)) {
                    startAlipaySdk(result.getPayNo());
                    payDialog.hideLoading();
                } else if ("WEIXIN_MOBILE".equalsIgnoreCase(payType)) {
                    startWeixinPay(result.getPayNo());
                    payDialog.hideLoading();
                } else {
                    poller.queryOrderStatus(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed order request reaches no channel; its message is shown as a toast.
                payDialog.hideLoading();

                ToastUtils.showToast(activity, errorMessage);
            }
        });

        pmcOrderRequest.execute();
    }

    /**
     * 调用支付宝第三方支付移动端sdk
     */
    public void startAlipaySdk(String orderInfo) {
        AlipayOrderInfo alipayOrderInfo = new AlipayOrderInfo();
        // The server's payNo goes into the order info; the rest comes from payInfo.
        alipayOrderInfo.setPayNo(orderInfo);
        alipayOrderInfo.setSubject(payInfo.getSubject());
        alipayOrderInfo.setBody(payInfo.getBody());
        alipayOrderInfo.setPrice(payInfo.getPrice());

        AlipayPayTask payTask = new AlipayPayTask(activity) {
            @Override
            public void onPaySuccess() {
                // Polls at most 30 times, a second apart, starting after 1 ms and showing the sync
                // loading view; the 31st tick times out, about 30 seconds in.
                poller.startPolling(30, 1l, 1 * 1000l, true);
            }

            // Confirming and failed results only show a toast; no polling starts.
            @Override
            public void onPayConfirming() {
                ToastUtils.showToast(activity, "支付结果确认中");
            }

            @Override
            public void onPayFailed() {
                ToastUtils.showToast(activity, "支付失败");
            }
        };

        payTask.pay(alipayOrderInfo);
    }

    /**
     * 调用微信第三方支付移动端sdk
     */
    public void startWeixinPay(String orderInfo) {
        // Unlike the Alipay path, no polling is started here.
        WxPayHelper weixinPayTask = new WxPayHelper(activity, orderInfo, payInfo);
        weixinPayTask.startPrepay();
    }
}
