/*
 * Asks the server whether a client's plan can be renewed and opens the next screen based on the
 * answer. renew shows a loading dialog and sends the user id, plan id and unpaid-order flag. On
 * success, an unpaid order takes precedence and opens its detail screen; otherwise an enabled plan
 * opens the renewal screen, and a disabled plan prompts the user to open package management
 * instead. Screens started with request code 1 go through the fragment when one was supplied, so
 * the fragment receives the result; otherwise they go through the activity.
 */
package com.pridelix.broadband.partner.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.entity.ValidateRenewResult;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.RenewValidateRequest;
import com.pridelix.broadband.partner.ui.activity.OrderDetailActivity;
import com.pridelix.broadband.partner.ui.activity.PackageManageActivity;
import com.pridelix.broadband.partner.ui.activity.operator.PlanRenewActivity;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.util.ToastUtils;

public class PlanRenewHandler {
    /**
     * May be null; it then falls back to the activity for result-returning launches.
     */
    private Fragment fragment;

    private Activity activity;

    public PlanRenewHandler(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * 打开套餐管理界面
     */
    private void openPackageManage(ClientDetailInfo clientDetailInfo, String address) {
        Bundle bundle = new Bundle();
        bundle.putInt("sceneType", 2);
        bundle.putLong("userId", clientDetailInfo.getUserId());
        bundle.putString("UserName", clientDetailInfo.getName());
        bundle.putString("contact", clientDetailInfo.getContact());
        bundle.putString("address", address);
        bundle.putLong("communityId", clientDetailInfo.getCommunityId());
        Intent intent = new Intent(activity, PackageManageActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * hasUnpaidOrder is only forwarded to the request; the routing below depends solely on the
     * returned result.
     */
    public void renew(final ClientDetailInfo info, final String address, boolean hasUnpaidOrder) {
        // A new dialog is created on each call and dismissed in both callbacks.
        final LoadingDialog loadingDialog = new LoadingDialog(activity, "正在处理");
        loadingDialog.show();
        RenewValidateRequest request = new RenewValidateRequest(activity,info.getUserId(),
                info.getPlanId(),hasUnpaidOrder);
        request.setCallback(new ObjectRequest.ObjectCallback<ValidateRenewResult>() {
            @Override
            public void onSuccess(ValidateRenewResult result) {
                loadingDialog.dismiss();
                // Checked first, so the plan status is ignored whenever an unpaid order id comes
                // back.
                if(result.getUnpaidOrder() != null) {
                    // 存在未支付订单时先打开订单详情
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("orderId", result.getUnpaidOrder());
                    if(fragment != null) {
                        fragment.startActivityForResult(intent,1);
                    } else {
                        activity.startActivityForResult(intent,1);
                    }
                } else if(result.getPlanEnableStatus()) {
                    // Carries the same client fields as the package-management launch, with planId
                    // in place of sceneType.
                    Bundle bundle = new Bundle();
                    bundle.putLong("planId", info.getPlanId());
                    bundle.putLong("userId", info.getUserId());
                    bundle.putString("UserName", info.getName());
                    bundle.putString("contact", info.getContact());
                    bundle.putString("address", address);
                    bundle.putLong("communityId", info.getCommunityId());
                    Intent intent2 = new Intent(activity, PlanRenewActivity.class);
                    intent2.putExtras(bundle);
                    if(fragment != null) {
                        fragment.startActivityForResult(intent2,1);
                    } else {
                        activity.startActivityForResult(intent2,1);
                    }
                } else {
                    // Not cancelable, so the user must answer; "是" opens package management and
                    // "否" only closes the dialog.
                    new CustomDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitle(R.string.custom_dialog_title).setMessage(R.string.renew_plan_deactivated)
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    openPackageManage(info, address);
                                }

                            }).setNegativeButton("否",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }

            @Override
            public void onError(int httpStatus, String message) {
                loadingDialog.dismiss();
                // The server message is shown as is; no navigation happens on error.
                ToastUtils.showToast(activity, message);
            }
        });
        request.execute();
    }
}
