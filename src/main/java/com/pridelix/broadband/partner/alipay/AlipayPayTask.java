/*
 * Signs a payment order with the partner's RSA key and passes it to the Alipay SDK, then turns the
 * SDK's answer into one of three abstract callbacks. pay parses the stored parameters, builds a
 * quoted key="value" order string, appends the URL-encoded signature and sign type, and runs the
 * blocking PayTask.pay on a new thread. The status is extracted on that thread, and only the
 * choice of callback is posted back through the activity. The one callback that runs at once, on
 * the caller's thread, is onPayFailed when no parameters are stored.
 */
package com.pridelix.broadband.partner.alipay;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.pridelix.broadband.partner.entity.AliPayParams;
import com.pridelix.broadband.partner.util.JsonUtil;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝移动支付: builds and signs the order from the stored AliPayParams, pays off the main thread and
 * reports resultStatus 9000 / 8000 / other on the UI thread.
 */
public abstract class AlipayPayTask {
    /**
     * Used both to build the SDK's PayTask and to post the callbacks with runOnUiThread.
     */
    private Activity activity;

    public AlipayPayTask(Activity activity) {
        this.activity = activity;
    }

    public abstract void onPaySuccess();

    public abstract void onPayConfirming();

    public abstract void onPayFailed();

    public void pay(AlipayOrderInfo orderInfo) {
        // A missing or unparsable stored value yields null here, which fails the payment before
        // any thread starts.
        AliPayParams params = JsonUtil.parseObject(PrefsStore.getAliPayParams(), AliPayParams.class);
        if (params == null) {
            onPayFailed();
            return;
        }
        String order = buildOrder(params, orderInfo);
        // The signature covers the order text exactly as built; Base64 output can contain +, / and
        // =, so only the signature is URL-encoded before it is appended.
        final String payInfo = order + "&sign=\"" + encode(sign(order, params.getPartnerRsaPrivateKey()))
                + "\"&sign_type=\"RSA\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the SDK returns, which is why this runs on its own
                // thread rather than on the caller's.
                final String status = resultStatus(new PayTask(activity).pay(payInfo));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 means success and 8000 means still confirming; any other code,
                        // including a null status from an unreadable result, is treated as a
                        // failure.
                        if ("9000".equals(status)) {
                            onPaySuccess();
                        } else if ("8000".equals(status)) {
                            onPayConfirming();
                        } else {
                            onPayFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Only notify_url is URL-encoded; payNo, subject, body and price go in as they are, so a price
     * of 0.01f is written as total_fee="0.01".
     */
    private String buildOrder(AliPayParams params, AlipayOrderInfo info) {
        return "partner=\"" + params.getPartnerId() + "\"&seller_id=\"" + params.getSellerId()
                + "\"&out_trade_no=\"" + info.getPayNo() + "\"&subject=\"" + info.getSubject()
                + "\"&body=\"" + info.getBody() + "\"&total_fee=\"" + info.getPrice()
                + "\"&notify_url=\"" + encode(params.getNotifyUrl())
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
    }

    private static String sign(String content, String privateKey) {
        try {
            // DEFAULT decoding accepts a key text that contains line breaks; the decoded bytes
            // must be a PKCS#8 private key.
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null value is encoded as an empty string.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the text between "resultStatus={" and the next closing brace, so
     * "resultStatus={9000};memo={}" gives "9000"; a null result or one without the marker gives
     * null.
     */
    private static String resultStatus(String result) {
        int start = result == null ? -1 : result.indexOf("resultStatus={");
        if (start < 0) {
            return null;
        }
        start += "resultStatus={".length();
        return result.substring(start, result.indexOf('}', start));
    }
}
