/*
 * Adapter for the canceled-appointments list. It inflates the canceled row layout and extends the
 * base holder with a confirm button, which passes the row's appointment to the fragment's
 * confirmAppointment. It also fills the status view with a fixed label, the cancel reason and the
 * formatted confirm time.
 */
package com.pridelix.broadband.partner.adapter;

import android.view.View;
import android.widget.Button;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.Appointment;
import com.pridelix.broadband.partner.ui.account.AppointmentMgrFragment;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.AppUtils;

import java.util.List;

/**
 * 合作商在预约列表已取消标签下的附加信息
 * 这里会多一个客服确认按钮
 */
public class CanceledAppointmentAdapter extends AppointmentBaseAdapter {

    public CanceledAppointmentAdapter(AppointmentActivity activity, AppointmentMgrFragment listener, List<Appointment> appointments) {
        super(activity, listener, appointments);
    }

    @Override
    protected View createItemView() {
        // With a null parent, the layout params declared on the XML root are not applied to the
        // inflated row.
        return inflater.inflate(R.layout.adapter_appointment_canceled_item, null);
    }

    @Override
    protected AppointmentViewHolder createViewHolder() {
        // Returning the subclass makes getView's bindViews and fillData calls run the overrides
        // below.
        return new CanceledViewHolder();
    }

    class CanceledViewHolder extends AppointmentViewHolder {
        Button confirmButton;

        @Override
        public void bindViews(View parent, final Appointment appointment) {
            super.bindViews(parent, appointment);

            confirmButton = (Button) parent.findViewById(R.id.btn_client_confirm);

            confirmButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    listener.confirmAppointment(appointment);
                }

            });
        }

        @Override
        public void fillData(Appointment appointment) {
            // The base fill runs first, so the name, contact and address are set before the status
            // texts.
            super.fillData(appointment);

            statusView.setLabelText("确认");
            statusView.setHintText(appointment.getCancelReason());
            statusView.setInfoText(AppUtils.formatTime(appointment.getConfirmTime(), "yyyy-MM-dd HH:mm"));
        }
    }

}
