/*
 * Builds a full-width menu pinned to the bottom of the screen for one broadband client, offering
 * renewal, fault report, broadband password change, online log, or close. All five buttons share
 * one debounced listener that switches on the view id. Each branch dismisses the dialog first and
 * then starts the chosen flow with data from the client info and the address given to the
 * constructor. When a fragment is supplied, it receives the result of the password-change screen
 * instead of the activity. createDialog must run before any click, since it assigns the dialog
 * field that every branch dismisses.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.helper.PlanRenewHandler;
import com.pridelix.broadband.partner.troubleshooting.ui.TroubleReportActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AlterClientPasswordActivity;
import com.pridelix.broadband.partner.ui.activity.operator.ClientOnlineLogActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;

/**
 * 客户操作选择对话框
 */
public class ClientActionDialog {
    private Activity activity;
    private Dialog dialog;
    private Button renewButton, troubleReportButton, changePasswordButton, showLogButton,
            cancelButton;// 续费、故障上报、修改宽带密码、上线记录、取消
    private Fragment fragment;// 所属Fragment，从Fragment中弹出时使用
    private ClientDetailInfo clientInfo;// 客户信息
    private String address;// 地址

    /**
     * fragment may be null. clientInfo is read by every action except close, and address is passed
     * unchanged to renewal, fault report and online log.
     */
    public ClientActionDialog(Activity activity, Fragment fragment, ClientDetailInfo clientInfo, String address) {
        this.activity = activity;
        this.fragment = fragment;
        this.clientInfo = clientInfo;
        this.address = address;
    }

    public Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_client_action_selection, null);
        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(layout);
        // Touching outside the dialog closes it, with the same effect as the cancel button.
        dialog.setCanceledOnTouchOutside(true);

        renewButton = (Button) layout.findViewById(R.id.btn_renew);
        troubleReportButton = (Button) layout.findViewById(R.id.btn_trouble_report);
        changePasswordButton = (Button) layout.findViewById(R.id.btn_change_password);
        showLogButton = (Button) layout.findViewById(R.id.btn_show_log);
        cancelButton = (Button) layout.findViewById(R.id.btn_cancel);

        renewButton.setOnClickListener(clickListener);
        troubleReportButton.setOnClickListener(clickListener);
        changePasswordButton.setOnClickListener(clickListener);
        showLogButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth()); // 设置宽度
        // Bottom-left gravity combined with full width pins the menu to the bottom edge of the
        // screen.
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * Created together with the instance, so it is already non-null when createDialog attaches it
     * to all five buttons.
     */
    DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_renew:
                    // Each branch dismisses the dialog before starting its flow, so the menu is
                    // gone when the next screen or the renewal handling begins.
                    dialog.dismiss();

                    PlanRenewHandler handler = new PlanRenewHandler(activity, fragment);
                    // Renewal is delegated with both the activity and the fragment, which may be
                    // null.
                    handler.renew(clientInfo, address, true);
                    break;
                case R.id.btn_trouble_report:
                    dialog.dismiss();

                    Intent intent = new Intent(activity, TroubleReportActivity.class);
                    // Extra keys such as communityId and UserName are case-sensitive strings and
                    // reach the target screen exactly as written.
                    intent.putExtra("communityId", clientInfo.getCommunityId());
                    intent.putExtra("userId", clientInfo.getUserId());
                    intent.putExtra("UserName", clientInfo.getName());
                    intent.putExtra("account", clientInfo.getAccount());
                    intent.putExtra("contact", clientInfo.getContact());
                    intent.putExtra("address", address);
                    intent.putExtra("planName", clientInfo.getPlanName());
                    activity.startActivity(intent);
                    break;
                case R.id.btn_change_password:
                    // 关闭对话框
                    dialog.dismiss();

                    // 修改宽带密码
                    Intent alterPwdIntent = new Intent(activity, AlterClientPasswordActivity.class);
                    alterPwdIntent.putExtra("userId", clientInfo.getUserId());
                    alterPwdIntent.putExtra("account", clientInfo.getAccount());
                    // The client's current broadband password is passed along with the user id and
                    // account.
                    alterPwdIntent.putExtra("password", clientInfo.getBroadbandPwd());

                    // Request code 2 goes through the fragment when there is one, so the
                    // fragment's own onActivityResult receives the result; otherwise the activity
                    // receives it.
                    if (fragment != null) {
                        fragment.startActivityForResult(alterPwdIntent, 2);
                    } else {
                        activity.startActivityForResult(alterPwdIntent, 2);
                    }
                    break;
                case R.id.btn_show_log:
                    // 关闭对话框
                    dialog.dismiss();

                    // 启动查看上线日志页面
                    Intent logIntent = new Intent(activity, ClientOnlineLogActivity.class);
                    // The log screen is started without expecting a result, carrying the same
                    // client fields as the fault report except the community id.
                    logIntent.putExtra("userId", clientInfo.getUserId());
                    logIntent.putExtra("UserName", clientInfo.getName());
                    logIntent.putExtra("contact", clientInfo.getContact());
                    logIntent.putExtra("address", address);
                    logIntent.putExtra("account", clientInfo.getAccount());
                    logIntent.putExtra("planName", clientInfo.getPlanName());
                    activity.startActivity(logIntent);
                    break;
                case R.id.btn_cancel:
                    dialog.dismiss();
                    break;
                // Any other id only closes the dialog, the same as cancel.
                default:
                    // 关闭对话框
                    dialog.dismiss();
            }
        }
    };

}
