/*
 * Runs a two-page account-opening flow. Page 1 (AccountStepOneFragment) and page 2
 * (ConfirmOrderFragment) are swapped into R.id.content, and the order state is kept in public
 * fields of this activity. When the OpenAccountFlow callback reports a created order, a
 * PrepareThirdPartyPayInfo is built from accountInfo and WXPayEntryActivity is started with
 * request code 2. Its result then finishes this activity with RESULT_OK or RESULT_CANCELED. Photos
 * are taken through CameraActivity with request code 1, and a successful capture is broadcast with
 * its photo type. The local photo files named in accountInfo are deleted in the background once
 * the activity finishes.
 */
package com.pridelix.broadband.partner.ui.activity.operator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.Appointment;
import com.pridelix.broadband.partner.entity.OpenAccountInfo;
import com.pridelix.broadband.partner.entity.OpenAccountResult;
import com.pridelix.broadband.partner.entity.PlanPrice;
import com.pridelix.broadband.partner.entity.PrepareThirdPartyPayInfo;
import com.pridelix.broadband.partner.entity.SelectedCommunityInfo;
import com.pridelix.broadband.partner.helper.OpenAccountFlow;
import com.pridelix.broadband.partner.ui.account.AccountStepOneFragment;
import com.pridelix.broadband.partner.ui.account.ConfirmOrderFragment;
import com.pridelix.broadband.partner.ui.activity.CameraActivity;
import com.pridelix.broadband.partner.ui.base.BaseFragmentActivity;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.ImageUtil;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

/**
 * 开户Activity<br>
 */
public class OpenAccountActivity extends BaseFragmentActivity {
    /**
     * Page number last passed to showFragment: 1 for the first step, 2 for order confirmation.
     */
    private int fragmentType; //页面编号
    /**
     * Photo kind from the latest openCamera call, where 2 means full screen. It is saved across
     * recreation so that the broadcast sent after the camera returns still carries the right kind.
     */
    private int photoType; //当前拍照类型

    /**
     * Order data built by initData. Its trial flag, pay flag and prices feed buildPayInfo, and its
     * local photo paths are deleted in onDestroy.
     */
    public OpenAccountInfo accountInfo;
    public SelectedCommunityInfo communityInfo;
    /**
     * Set only when the launching intent carries an Appointment under AppointmentInfo.
     */
    public boolean fromAppointment = false; //是否来源于预约
    public ArrayList<PlanPrice> planPrices; //缓存的套餐列表
    public OpenAccountResult accountResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account);
        //创建回调监听
        orderCallback = new OpenAccountFlow(this) {
            @Override
            public void onOrderCreated(long orderId) {
                startPayment(orderId);
            }
        };
        initData();
        if (savedInstanceState == null) {
            // Only a fresh start adds page 1. On recreation the fragment manager already holds the
            // pages and the back stack, and another showFragment call would push a further entry.
            showFragment(1,null);
        } else {
            // A recreated activity gets its pages back from the fragment manager. They make their
            // views in onStart, before onRestoreInstanceState, so the saved values replace the ones
            // initData has just built here.
            accountInfo = savedInstanceState.getParcelable("openAccountInfo");
            planPrices = savedInstanceState.getParcelableArrayList("planPriceInfo");
            photoType = savedInstanceState.getInt("photoType");
        }
    }

    /**
     * Assigned in onCreate before the first page is shown, and null until then.
     */
    public OpenAccountFlow orderCallback;

    /**
     * Creates fresh containers each time it runs. With an Appointment in the intent under
     * AppointmentInfo, both accountInfo and communityInfo are filled from it. Without one, only
     * the partner account id is set, taken from the stored user id.
     */
    private void initData(){
        accountInfo = new OpenAccountInfo();
        communityInfo = new SelectedCommunityInfo();
        planPrices = new ArrayList<PlanPrice>();
        Appointment appointment = getIntent().getParcelableExtra("AppointmentInfo");
        if(appointment != null){
            accountInfo.buildDataFromAppointment(appointment);
            communityInfo.buildDataFromAppointment(appointment);
            fromAppointment = true;
        }else{
            accountInfo.setPartnerAccountId(PrefsStore.getUserId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 开始支付
     * @param orderId 订单ID
     */
    private void startPayment(long orderId){
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PreparePayInfo",buildPayInfo(orderId));
        intent.putExtras(bundle);
        startActivityForResult(intent,2);
    }

    /**
     * 创建一个支付信息实体
     * @param orderId 订单Id
     * @return PrepareThirdPartyPayInfo
     */
    private PrepareThirdPartyPayInfo buildPayInfo(long orderId){
        PrepareThirdPartyPayInfo temp = new PrepareThirdPartyPayInfo();
        temp.setOrderId(orderId);
        if(accountInfo.getWhetherTrial() == 1){
            temp.setResultType(1);
        }else if(accountInfo.getPayMoney() == 1){
            temp.setResultType(3);
        }else{
            temp.setResultType(0);
        }
        temp.setSubject(accountInfo.getPlanName());
        temp.setBody(accountInfo.getPriceText());
        temp.setDeposit(accountInfo.getDeposit());
        temp.setInstallationFees(accountInfo.getInstallationFees());
        temp.setPlanPrice(accountInfo.getTotalPrice());
        temp.setPrice(accountInfo.getTotalPrice());
        temp.setFrom(1);
        return temp;
    }

    /**
     * Records the photo kind before launching so the result can be tagged with it. Type 2 asks for
     * full-screen capture and any other value for a non-full-screen one, both under request code
     * 1. Without a camera only a toast is shown, and photoType keeps its old value.
     */
    public void openCamera(int type){
        if (AppUtils.hasCamera(this)) {
            photoType = type;
            if (photoType == 2) {
                //全屏拍照
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("fullScreen", true);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("fullScreen", false);
                startActivityForResult(intent, 1);
            }
        } else {
            ToastUtils.showToast(this, R.string.no_available_camera);
        }
    }

    /**
     * Replaces the content area with the page for type and pushes the change onto the back stack,
     * so back first returns to the previous page (see handleBack). Only 1 and 2 map to a page, and
     * extraData is not read here. commitAllowingStateLoss lets the switch run even after state has
     * been saved, but such a switch is not kept in that saved state.
     */
    public void showFragment(int type, Object extraData) {
        fragmentType = type;
        BaseTrackedFragment fragment = null;
        switch (type) {
            case 1:
                fragment = new AccountStepOneFragment();
                break;
            case 2:
                fragment = new ConfirmOrderFragment();
                break;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.addToBackStack(null); //页面入栈
        ft.commitAllowingStateLoss();
        AppUtils.hideKeyboard(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1:
                if(resultCode == RESULT_OK){
                    Intent intent = new Intent("com.pridelix.broadband.partner.phototaken");
                    intent.putExtra("photoType",photoType);
                    sendBroadcast(intent);
                }
                break;
            case 2:
                if(resultCode == RESULT_OK){
                    setNeedRefresh(true);
                }else if(resultCode == RESULT_CANCELED){
                    setNeedRefresh(false);
                }
                finishWithResult(getNeedRefresh());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The photos are deleted off the main thread once the activity finishes, using the paths
        // accountInfo holds at that moment. An activity destroyed to be recreated keeps them.
        if (!isFinishing()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //删除多余的图片
                ImageUtil.deleteFile(accountInfo.getLocalFrontPhotoPath());
                ImageUtil.deleteFile(accountInfo.getLocalBackPhotoPath());
                ImageUtil.deleteFile(accountInfo.getLocalUserPhotoPath());
            }
        }).start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only accountInfo, planPrices and photoType survive recreation. communityInfo and
        // fromAppointment are rebuilt by initData from the intent.
        outState.putParcelable("openAccountInfo", accountInfo);
        outState.putParcelableArrayList("planPriceInfo", planPrices);
        outState.putInt("photoType", photoType);
    }
}
