/*
 * Runs a WeChat app payment in two steps. startPrepay starts PrepayTask, which shows a loading
 * dialog, posts a signed unified-order XML in the background and parses the XML reply into a map.
 * On the UI thread, handlePrepayResult stores that map, fillPayRequest builds and signs a PayReq
 * from its prepay_id, and sendPayRequest hands it to WeChat. The signing reads WxPayConfig's
 * static fields, so applyParams must have run before startPrepay.
 */
package com.pridelix.broadband.partner.wxapi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import com.pridelix.broadband.partner.entity.PrepareThirdPartyPayInfo;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.util.AppUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class WxPayHelper {

    /**
     * Registers the app with WeChat at once, and again before each send.
     */
    public WxPayHelper(Context context, String orderNo, PrepareThirdPartyPayInfo prepareInfo) {
        this.context = context;
        this.wxApi = WXAPIFactory.createWXAPI(context, null);
        this.payRequest = new PayReq();
        wxApi.registerApp(WxPayConfig.appId);
        this.orderNo = orderNo;
        this.prepareInfo = prepareInfo;
    }

    private Context context;
    private final IWXAPI wxApi;
    private PayReq payRequest;
    /**
     * Set only by handlePrepayResult and read by fillPayRequest straight after.
     */
    private Map<String, String> prepayResult;
    private String orderNo;
    private PrepareThirdPartyPayInfo prepareInfo;

    /**
     * 生成签名
     */
    private String createSign(List<NameValuePair> params) {
        // Joins the pairs in list order as name=value&, adds key= and the API key, and upper-cases
        // the hex digest; for example [appid=A, nonce_str=N] with key K signs
        // "appid=A&nonce_str=N&key=K". Callers must add the pairs in the order the signature
        // expects.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(WxPayConfig.apiKey);

         String packageSign = Md5Util.hexDigest(sb.toString().getBytes())
                 .toUpperCase();
        return packageSign;
    }

    /**
     * Shared across instances, so every nonce comes from one seeded generator.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    private String createNonceStr() {
        // 16 fresh random bytes are turned into a hex string, so each call gives a new nonce.
        byte[] bytes = new byte[16];
        NONCE_RANDOM.nextBytes(bytes);
        return Md5Util.hexDigest(bytes);
    }

    /**
     * 构造微信支付统一下单XML格式的请求参数
     */
    private String buildUnifiedOrderXml(String outTradeNo) {
        StringBuffer sb = new StringBuffer();
        String result = null;
        try {
            String nonceStr = createNonceStr();
            sb.append("</xml>");

            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // Pairs are added in ascending name order because createSign joins them as given.
            params.add(new BasicNameValuePair("appid", WxPayConfig.appId));
            params.add(new BasicNameValuePair("body", prepareInfo.getSubject()));

            params.add(new BasicNameValuePair("mch_id", WxPayConfig.mchId));
            params.add(new BasicNameValuePair("nonce_str", nonceStr));
            params.add(new BasicNameValuePair("notify_url", WxPayConfig.notifyUrl));
            params.add(new BasicNameValuePair("out_trade_no", outTradeNo));
            params.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
            // Turns the price into a whole number of cents; for example 12.5 gives 1250.0, and the
            // int cast drops any fraction left.
            int tempValue = (int) (AppUtils.multiplyToFloat(String.valueOf(prepareInfo.getPrice()), "100") + 0);
            params.add(new BasicNameValuePair("total_fee", String.valueOf(tempValue)));
            params.add(new BasicNameValuePair("trade_type", "APP"));

            // The signature covers only the pairs above; sign is added afterwards so it is not
            // part of its own input.
            String sign = createSign(params);
            params.add(new BasicNameValuePair("sign", sign));

            String xmlstring = toXmlString(params);
            // Each byte of the default-charset encoding becomes one char of the result.
            result = new String(xmlstring.toString().getBytes(), "ISO8859-1");
        } catch (Exception e) {
            // Any failure while building returns null instead of the XML.
            return null;
        }
        return result;
    }

    /**
     * 生成签名
     */
    private String createPaySign(List<NameValuePair> params) {
        // Uses the same joining and key scheme as createSign, here on the pay request fields.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(WxPayConfig.apiKey);

        String packageSign = Md5Util.hexDigest(sb.toString().getBytes())
                .toUpperCase();
        return packageSign;
    }

    private long currentTimeSeconds() {
        // Integer division drops the milliseconds; for example 12345 ms gives 12.
        long curTime = System.currentTimeMillis();
        return curTime / 1000;
    }

    private String toXmlString(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        // Each pair becomes <name>value</name> inside one <xml> root; for example [appid=A] gives
        // "<xml><appid>A</appid></xml>".
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    private void fillPayRequest() {
        payRequest.appId = WxPayConfig.appId;
        payRequest.partnerId = WxPayConfig.mchId;
        // Reads the prepay id from the parsed unified-order reply.
        payRequest.prepayId = prepayResult.get("prepay_id");
        payRequest.packageValue = "Sign=WXPay";

        // A new nonce and timestamp are made here, so they differ from the ones in the unified
        // order.
        payRequest.nonceStr = createNonceStr();
        payRequest.timeStamp = String.valueOf(currentTimeSeconds());

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        // The signed keys are added in ascending order: appid, noncestr, package, partnerid,
        // prepayid, timestamp.
        signParams.add(new BasicNameValuePair("appid", payRequest.appId));
        signParams.add(new BasicNameValuePair("noncestr", payRequest.nonceStr));
        signParams.add(new BasicNameValuePair("package", payRequest.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payRequest.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payRequest.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payRequest.timeStamp));
        payRequest.sign = createPaySign(signParams);
    }

    private void sendPayRequest() {
        // Registers the app id again just before sending.
        wxApi.registerApp(WxPayConfig.appId);
        wxApi.sendReq(payRequest);
    }

    public Map<String, String> parseXmlResponse(String strInput) {
        try {
            Map<String, String> result = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(strInput));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // The root "xml" is skipped because it holds child elements, which
                        // nextText cannot read; each other element's text is stored under its tag
                        // name, and a repeated tag keeps the last value.
                        if (!"xml".equals(nodeName)) {
                            result.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }

                // 得到事件类型
                eventType = parser.next();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any parse error is logged and gives null instead of a map.
        return null;
    }

    public void startPrepay() {
        PrepayTask task = new PrepayTask();
        // Each call starts a new task, and with it a new prepay request.
        task.execute();
    }

    private class PrepayTask extends AsyncTask<Void, Void, Map<String, String>> {

        private LoadingDialog loadingDialog;

        /**
         * Runs off the main thread: posts the order XML and decodes the reply bytes with the
         * default charset before parsing.
         */
        protected Map<String, String> requestPrepay(Void... params) {
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            byte[] result = HttpPostUtil.post(url, buildUnifiedOrderXml(orderNo));
            String tot = new String(result);
            return parseXmlResponse(tot);
        }

        @Override
        protected Map<String, String> doInBackground(Void... voids) {
            return requestPrepay(voids);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            handlePrepayResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the background work starts.
            loadingDialog = new LoadingDialog(context, "正在处理...");
            loadingDialog.show();
        }

        protected void handlePrepayResult(Map<String, String> result) {
            // Runs on the UI thread; the loading dialog closes only after the request has been
            // handed to WeChat.
            prepayResult = result;
            fillPayRequest();
            sendPayRequest();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

}
