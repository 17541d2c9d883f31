/*
 * Shows a full-width, bottom-anchored dialog with three buttons for choosing how a trouble report
 * is handled, and sends the choice to the server. The on-site button first opens a
 * TimeSelectorDialog and sends status 0 with the chosen time. The off-site and completed buttons
 * send status 1 and 2 right away with no time. updateStatus shows a loading dialog, sends a
 * TroubleStatusUpdateRequest and, on success, closes this dialog and tells the listener.
 * createDialog must run before any click, because it builds the buttons and sets the dialog field
 * that a successful update dismisses.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.TroubleReportStatusUpdateInfo;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.TroubleStatusUpdateRequest;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

/**
 * 故障处理方式选择dialog
 */
public class TroubleResolutionDialog {
    /**
     * Owner of every dialog, request and toast made here.
     */
    private Activity activity;
    private Dialog dialog;
    private Button offSiteButton;
    private Button onSiteButton;
    private Button completedButton;
    private long orderId;

    /**
     * May stay null; a successful update then only closes the dialogs.
     */
    private OnStatusUpdatedListener resolutionListener;

    /**
     * Built once in the constructor and reused for every update, so it is shown and dismissed once
     * per request.
     */
    private LoadingDialog loadingDialog;

    public interface OnStatusUpdatedListener {
        void onUpdated();
    }

    /**
     * All three buttons share this listener and are told apart by view id.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_on_site_service:
                    {
                        // This local shadows the dialog field: the time picker opens on top while
                        // the selection dialog stays open until the update succeeds.
                        TimeSelectorDialog dialog = new TimeSelectorDialog(activity, orderId, false);
                        dialog.setCallback(new TimeSelectorDialog.TimeSelectedCallback() {
                            @Override
                            public void onTimeSelected(long time) {
                                // Sends status 0 only after a time is chosen; closing the picker
                                // without choosing sends nothing.
                                updateStatus(0, time);
                            }
                        });
                        dialog.createDialog().show();
                    }
                    break;
                case R.id.btn_off_site_maintance:
                    // Off-site and completed send a null confirm time, so only the on-site path
                    // carries one.
                    updateStatus(1, null);
                    break;
                case R.id.btn_completed:
                    updateStatus(2, null);
                    break;
            }
        }
    };

    /**
     * Builds the update from the report id, the optional time, the status code and the stored user
     * id, then runs the request asynchronously.
     */
    private void updateStatus(int status, Long time) {
        loadingDialog.show();
        TroubleReportStatusUpdateInfo info = new TroubleReportStatusUpdateInfo();
        info.setId(reportId);
        info.setConfirmTime(time);
        info.setTroubleResolution(status);
        info.setPartnerAccountId(PrefsStore.getUserId());

        TroubleStatusUpdateRequest req = new TroubleStatusUpdateRequest(activity, info);

        req.setCallback(new ObjectRequest.Callback<Void>() {
            @Override
            public void onError(int code, String message) {
                // On error the selection dialog stays open so the user can pick again; only the
                // loading dialog closes.
                loadingDialog.dismiss();
                ToastUtils.showToast(activity, message);
            }

            @Override
            public void onSuccess(Void result) {
                loadingDialog.dismiss();
                // Relies on createDialog having set the dialog field, which is always so because
                // the buttons only exist after it runs.
                dialog.dismiss();
                if (resolutionListener != null) {
                    resolutionListener.onUpdated();
                }
            }
        });

        req.execute();
    }

    /**
     * Only stores the ids and status; no views exist until createDialog is called.
     */
    public TroubleResolutionDialog(Activity activity, long orderId, long troubleReportId, int reportStatus) {
        this.activity = activity;
        this.orderId = orderId;
        this.reportId = troubleReportId;
        this.loadingDialog = new LoadingDialog(activity, "正在更新状态...");
        this.status = reportStatus;
    }

    /**
     * Used only to choose the off-site button's label.
     */
    private int status;
    private long reportId;

    /**
     * Each call inflates a fresh view and replaces the dialog field, so dismissals after success
     * act on the newest dialog.
     */
    public Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.dialog_trouble_resolution_selection, null);
        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(mMenuView);
        dialog.setCanceledOnTouchOutside(true);

        onSiteButton = (Button) mMenuView.findViewById(R.id.btn_on_site_service);
        offSiteButton = (Button) mMenuView.findViewById(R.id.btn_off_site_maintance);
        completedButton = (Button) mMenuView.findViewById(R.id.btn_completed);

        // Status 0 labels the button "开始处理"; any other value labels it "处理中".
        if (status == 0) {
            offSiteButton.setText("开始处理");
        } else {
            offSiteButton.setText("处理中");
        }

        onSiteButton.setOnClickListener(clickListener);
        offSiteButton.setOnClickListener(clickListener);
        completedButton.setOnClickListener(clickListener);

        // 设置弹出窗体的宽
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Makes the window as wide as the display so the dialog spans the screen.
        lp.width = display.getWidth(); // 设置宽度
        // Anchors the dialog to the bottom edge, like a sheet sliding up from below.
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * Call before the user acts; the listener is read when the update succeeds.
     */
    public void setResolutionListener(OnStatusUpdatedListener listener) {
        this.resolutionListener = listener;
    }
}
