/*
 * Shows a dialog that fetches cancellation reasons from the server, lists them in a grid, and on a
 * tap sends an appointment status update carrying the chosen reason. createDialog builds the views
 * and starts the first load, so it must run before the dialog is shown. The grid, progress layout
 * and dialog fields it assigns are then shared by both request callbacks. A successful update
 * notifies the optional listener and closes the dialog, while a failed update keeps it open with a
 * toast so another reason can be picked. A failed reason load shows a retry layout that reloads
 * the list.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.AppointmentStatusUpdateInfo;
import com.pridelix.broadband.partner.request.AppointmentStatusUpdateRequest;
import com.pridelix.broadband.partner.request.CancelReasonRequest;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.util.List;

public class CancelReasonDialog {
    private Activity activity;
    private Dialog dialog;
    private GridView reasonGrid;
    private DataLoadFailureLayout failureLayout;
    private ProgressLayout progressLayout;
    /**
     * Holds the last list returned by the server and is replaced on each successful load.
     */
    private List<String> reasons;
    private long appointmentId;
    /**
     * Optional; when it is null, a successful cancel only closes the dialog.
     */
    private OnCancelListener listener;
    public CancelReasonDialog(Activity activity, long appointmentId) {
        this.activity = activity;
        this.appointmentId = appointmentId;
    }

    private void submitCancel(final String reason) {
        AppointmentStatusUpdateInfo info = new AppointmentStatusUpdateInfo();
        info.setAppointmentId(appointmentId);
        info.setCancelReason(reason);
        info.setStatus(-1);

        AppointmentStatusUpdateRequest request = new AppointmentStatusUpdateRequest(activity, info);
        request.setCallback(new ObjectRequest.Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // Re-enables the grid that the item click disabled, so further taps are blocked
                // only while this request is in flight.
                reasonGrid.setEnabled(true);
                progressLayout.hide();
                if (listener != null) {
                    listener.onCancelled();
                }

                dialog.dismiss();
            }

            @Override
            public void onError(int code, String message) {
                // On failure the dialog stays open with the grid enabled again, so the user can
                // choose another reason; the server's message is shown as given.
                reasonGrid.setEnabled(true);
                progressLayout.hide();
                ToastUtils.showToast(activity, message);
            }
        });
        request.execute();
    }

    private void loadReasons() {
        progressLayout.show();

        CancelReasonRequest request = new CancelReasonRequest(activity);
        request.setCallback(new ListRequest.Callback<String>() {
            @Override
            public void onSuccess(List<String> data) {
                progressLayout.hide();
                reasons = data;

                // The list is turned into an array for ArrayAdapter, so each returned string
                // becomes one grid cell using the adapter_cancel_reason layout.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.adapter_cancel_reason, reasons.toArray(new String[reasons.size()]));
                reasonGrid.setAdapter(adapter);
            }

            @Override
            public void onError(int code, String message) {
                progressLayout.hide();
                // Nothing is set on the grid here, so after a failure it keeps whatever adapter an
                // earlier load left, or none on the first load.
                failureLayout.showByNetworkStatus(activity);
            }
        });
        request.execute();
    }

    public Dialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_appointment_cancel_reason, null);
        dialog = new Dialog(activity, R.style.dialog_style);
        dialog.setContentView(layout);
        reasonGrid = (GridView) layout.findViewById(R.id.gv_cancel_reason);
        reasonGrid.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Disabling the grid before the request stops a second tap from sending another
                // update until one of the callbacks re-enables it.
                reasonGrid.setEnabled(false);
                Adapter adapter = adapterView.getAdapter();
                String reason = (String) adapter.getItem(position);

                submitCancel(reason);
            }
        });
        progressLayout = (ProgressLayout) layout.findViewById(R.id.frame_progress);
        failureLayout = (DataLoadFailureLayout) layout.findViewById(R.id.data_load_failure_layout);
        // Retry hides the failure layout and runs the same load again, which shows the progress
        // layout.
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                failureLayout.hide();
                loadReasons();
            }
        });

        ViewGroup confirmBgLayout = (ViewGroup) layout.findViewById(R.id.confirm_bg_layout);
        // Tapping the background layout closes the dialog without sending any request.
        confirmBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Loading starts only after every view field is assigned, because both callbacks use
        // progressLayout, reasonGrid and failureLayout.
        loadReasons();

        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window width is set to the display width in pixels, so the dialog spans the screen.
        lp.width = (int) (display.getWidth()); // 设置宽度
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * May be called before or after createDialog, because the field is read only when a cancel
     * succeeds.
     */
    public void setListener(OnCancelListener listener) {
        this.listener = listener;
    }

    public interface OnCancelListener {
        void onCancelled();
    }

}
