/*
 * Uploads the account's ID photos one at a time and then submits the account opening, handing the
 * new order id to the subclass through onOrderCreated. Each upload result is posted to a Handler;
 * on success the server path is stored in the activity's accountInfo and uploadPendingPhotos runs
 * again, skipping any photo whose path already holds the server directory, so the chain goes
 * front, back, then the optional handheld photo. submitOpenAccount uses the install request when
 * payMoney is 1 and the direct request otherwise. One loading dialog spans the flow and is
 * dismissed on failure or when a submit request returns.
 */
package com.pridelix.broadband.partner.helper;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.InstallOpenAccountInfo;
import com.pridelix.broadband.partner.entity.OpenAccountInfo;
import com.pridelix.broadband.partner.entity.OpenAccountResult;
import com.pridelix.broadband.partner.manager.ReceiverJob;
import com.pridelix.broadband.partner.request.InstallOpenAccountRequest;
import com.pridelix.broadband.partner.request.OpenAccountRequest;
import com.pridelix.broadband.partner.ui.activity.operator.OpenAccountActivity;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 开户流程：上传证件照片并提交开户
 */
public abstract class OpenAccountFlow {

    /**
     * Reads and writes the activity's accountInfo directly; local photo paths in it are replaced
     * by server paths as uploads finish.
     */
    private OpenAccountActivity activity;
    private LoadingDialog loadingDialog;

    public OpenAccountFlow(OpenAccountActivity activity) {
        this.activity = activity;
        this.handler = new UploadResultHandler(this);
        // Created with an empty message; each step sets its own text.
        loadingDialog = new LoadingDialog(activity, "");
    }

    /**
     * Assigned in the constructor through the no-argument Handler constructor, so messages are
     * handled on the looper of the thread that built the flow.
     */
    private Handler handler;

    /**
     * 上传单张证件照片，成功后以 nextStep 通知下一步
     */
    private void uploadIdcardPhoto(String localPath, final String serverDir, final int nextStep) {
        File idcardPhoto1 = new File(localPath);
        final String fileName = idcardPhoto1.getName();
        ReceiverJob receiverJob = new ReceiverJob(activity, localPath, serverDir, fileName) {
            @Override
            public void onError(int code, String message) {
                // Posts 4 so the failure toast is shown from the handler; the dialog is dismissed
                // here and again in case 4.
                handler.sendEmptyMessage(4);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String filePath) {
                Message msg = Message.obtain();
                msg.what = nextStep;
                // The server copy keeps the local file name: a local "/sdcard/a.jpg" becomes
                // "/boss/user/idcard/a.jpg".
                msg.obj = serverDir + "/" + fileName;
                handler.sendMessage(msg);
            }
        };
        receiverJob.upload();
    }

    /**
     * 上传剩余证件照
     */
    public void uploadPendingPhotos() {
        loadingDialog.show();
        // A path already containing the server directory counts as uploaded, so each call uploads
        // at most one photo and the handler's reply calls back in for the next.
        if (!activity.accountInfo.getIdcardPic1().contains("/boss/user/idcard")) {
            loadingDialog.setMessage("正在上传证件正面照片...");
            uploadIdcardPhoto(activity.accountInfo.getIdcardPic1(), "/boss/user/idcard", 1);
        } else if (!activity.accountInfo.getIdcardPic2().contains("/boss/user/idcard")) {
            loadingDialog.setMessage("正在上传证件背面照片...");
            uploadIdcardPhoto(activity.accountInfo.getIdcardPic2(), "/boss/user/idcard", 2);
        } else if (!TextUtils.isEmpty(activity.accountInfo.getUserPic()) && !activity.accountInfo.getUserPic().contains("/boss/user/idcard")) {
            loadingDialog.setMessage("正在上传手持证件照片...");
            uploadIdcardPhoto(activity.accountInfo.getUserPic(), "/boss/user/idcard", 3);
        } else {
            loadingDialog.setMessage("正在进行开户...");
            submitOpenAccount();
        }
    }

    static class UploadResultHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the flow alive; once the flow is collected its
         * messages are dropped.
         */
        WeakReference<OpenAccountFlow> activityRef;

        public UploadResultHandler(OpenAccountFlow helper) {
            activityRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            OpenAccountFlow helper = activityRef.get();
            if (helper == null) return;

            OpenAccountActivity activity = helper.activity;

            switch (msg.what) {
                case 1:
                    activity.accountInfo.setIdcardPic1((String) msg.obj);
                    helper.uploadPendingPhotos();
                    break;

                case 2:
                    activity.accountInfo.setIdcardPic2((String) msg.obj);
                    helper.uploadPendingPhotos();
                    break;

                // The last photo submits directly instead of running the checks again.
                case 3:
                    helper.loadingDialog.setMessage("相关照片上传成功，转下一步...");
                    activity.accountInfo.setUserPic((String) msg.obj);
                    helper.submitOpenAccount();
                    break;

                case 4:
                    helper.loadingDialog.dismiss();
                    ToastUtils.showToast(activity, R.string.idcard_photo_upload_fail);
                    break;
            }
        }
    }

    /**
     * 后续子类需要实现的订单回调
     */
    public abstract void onOrderCreated(long ordId);

    /**
     * 提交开户请求
     */
    public void submitOpenAccount() {
        // Any payMoney other than 1 takes the direct request.
        if (activity.accountInfo.getPayMoney() == 1) {
            submitInstallOpenAccount();
        } else {
            openAccountDirect();
        }
    }

    /**
     * payMoney 为 1 时提交开户
     */
    private void submitInstallOpenAccount() {
        OpenAccountInfo accountInfo = activity.accountInfo;

        InstallOpenAccountInfo info = new InstallOpenAccountInfo();
        info.setAppointmentId(accountInfo.getId());
        info.setContact(accountInfo.getContact());
        info.setCredentialType(accountInfo.getCredentialType());
        info.setIdcard(accountInfo.getIdcard());
        // Uri.getPath keeps only the path part, dropping any scheme, host or query the stored
        // value carries.
        info.setIdcardPic1(Uri.parse(accountInfo.getIdcardPic1()).getPath());
        info.setIdcardPic2(Uri.parse(accountInfo.getIdcardPic2()).getPath());

        // The handheld photo is sent only when one was given.
        if (!TextUtils.isEmpty(accountInfo.getUserPic())) {
            info.setUserPic(Uri.parse(accountInfo.getUserPic()).getPath());
        }
        InstallOpenAccountRequest openAccountRequest = new InstallOpenAccountRequest(activity, info);
        openAccountRequest.setCallback(new InstallOpenAccountRequest.ObjectCallback<Map>() {

            @Override
            public void onSuccess(Map result) {
                loadingDialog.dismiss();

                // The response map must hold an orderId whose text parses as a whole number.
                long orderId = Long.parseLong(result.get("orderId").toString());

                onOrderCreated(orderId);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadingDialog.dismiss();

                ToastUtils.showToast(activity, errorMessage);
            }
        });
        openAccountRequest.execute();
    }

    /**
     * 直接提交开户
     */
    public void openAccountDirect() {
        OpenAccountRequest openAccountRequest = new OpenAccountRequest(activity, activity.accountInfo);
        openAccountRequest.setCallback(new OpenAccountRequest.ObjectCallback<OpenAccountResult>() {

            @Override
            public void onSuccess(OpenAccountResult result) {
                loadingDialog.dismiss();
                // Stored before onOrderCreated so the subclass can read the full result from the
                // activity.
                activity.accountResult = result;

                onOrderCreated(result.getOrderId());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadingDialog.dismiss();

                ToastUtils.showToast(activity, errorMessage);
            }
        });
        openAccountRequest.execute();
    }
}
