/*
 * Hosts AccountPayFragment and receives WeChat SDK callbacks for payment. onCreate loads page 0
 * with the launch extras, and loadPage keeps the fragment in payFragment. When WeChat returns,
 * onNewIntent hands the intent to the SDK, which calls onResp. A successful pay response starts
 * the fragment's order status poller. The back button and the title back action both go to the
 * fragment's handleBack while it is visible.
 */
package com.pridelix.broadband.partner.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.helper.OrderStatusPoller;
import com.pridelix.broadband.partner.ui.account.AccountPayFragment;
import com.pridelix.broadband.partner.ui.base.SimpleFragmentActivity;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends SimpleFragmentActivity implements IWXAPIEventHandler {

    /**
     * Replaces the content area with a new fragment each time and keeps it in payFragment, which
     * onResp reads later.
     */
    @Override
    public void loadPage(int pageType, Bundle bundle) {
        payFragment = new AccountPayFragment();
        payFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, payFragment).commit();
    }

    @Override
    public void initParams() {
    }

    AccountPayFragment payFragment;

    /**
     * Lets the visible pay fragment handle back itself; for any other fragment the default back
     * action applies.
     */
    @Override
    public void onBackClick() {
        Fragment fragment = getVisibleFragment();
        if (fragment instanceof AccountPayFragment) {
            ((AccountPayFragment) fragment).handleBack();
        } else {
            super.onBackClick();
        }
    }

    /**
     * Creates the API lazily and returns true only when WeChat is installed and supports the API;
     * every false result also shows a toast explaining why.
     */
    public boolean isWeixinPayAvailable() {
        boolean response = false;
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WxPayConfig.appId);
        }

        if (wxApi != null) {
            if (wxApi.isWXAppInstalled()) {
                if (wxApi.isWXAppSupportAPI()) {
                    response = true;
                } else {
                    // 微信版本太低
                    ToastUtils.showToast(this, "您的微信版本太低，请先升级！");
                }
            } else {
                // 提示未安装微信
                ToastUtils.showToast(this, "检测到您尚未安装微信");
            }
        } else {
            ToastUtils.showToast(this, "检测到您尚未安装微信");
        }
        return response;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.pay_title);
    }

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the launch extras through as the fragment's arguments.
        switchPage(0, getIntent().getExtras());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Returns true after handleBack to consume the key, so the default back action never also
        // runs for the pay fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getVisibleFragment();
            if (fragment instanceof AccountPayFragment) {
                ((AccountPayFragment) fragment).handleBack();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the one WeChat sent back.
        setIntent(intent);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, WxPayConfig.appId);
        }
        // The SDK reads the intent and calls onReq or onResp on this activity.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // nonsupport
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            // Failed or cancelled payments do nothing here; only success goes on.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                OrderStatusPoller poller = payFragment.getOrderStatusPoller();
                if (poller != null) {
                    // A null poller is skipped, so no polling happens in that case.
                    poller.startPolling(30, 1L, 1000L, true);
                }
            }
        }
    }
}
