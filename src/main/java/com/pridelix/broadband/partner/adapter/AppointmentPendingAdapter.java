/*
 * Renders the rows of appointments in the pending state, supplying this state's row layout and a
 * holder to the base adapter. The holder binds a confirm button, a cancel button and an assign
 * button, and routes their clicks to the inherited listener. fillData sets the status texts and
 * relabels the cancel button from the appointment type and payMoney, so its click branches must
 * match those labels.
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
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.List;

/**
 * 待确认状态
 */
public class AppointmentPendingAdapter extends AppointmentBaseAdapter {

	public AppointmentPendingAdapter(AppointmentActivity activity,
			AppointmentMgrFragment listener, List<Appointment> items) {
		super(activity, listener, items);
	}

	@Override
	protected View createItemView() {
		return inflater.inflate(R.layout.adapter_appointment_pending_item, null);
	}

	@Override
	protected AppointmentViewHolder createViewHolder() {
		return new PendingHolder();
	}

	/**
	 * bindViews assigns the button fields that fillData later reads, so it must run first on each
	 * holder.
	 */
	class PendingHolder extends AppointmentViewHolder {

        Button confirmButton;
        Button cancelButton;
        Button assignButton;

        @Override
		public void bindViews(View view, final Appointment appointment) {
            super.bindViews(view, appointment);
            
            confirmButton = (Button) view.findViewById(R.id.btn_client_confirm);
            cancelButton = (Button) view.findViewById(R.id.btn_client_cancel);
            assignButton = (Button) view.findViewById(R.id.btn_appointment_assign);
            confirmButton.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onSingleClick(View v) {
				    listener.confirmAppointment(appointment);			    
				}
			});
            // The branches follow fillData's labels: type 2 opens the detail page with mode 0,
            // payMoney 1 confirms, and anything else shows the unbind dialog.
            cancelButton.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onSingleClick(View v) {
				    if (appointment.getAppointmentType() == 2) {
				    	listener.openDetailPage(appointment, 0);
					} else if (appointment.getPayMoney() == 1) {
						listener.confirmAppointment(appointment);
					} else {
						listener.showUnbindDialog(appointment.getId());
					}
				}
			});
            // The assign button is visible only for user type 0; its click shows the close dialog
            // for the appointment id.
            if(PrefsStore.getUserType() == 0){
            	assignButton.setVisibility(View.VISIBLE);
            }else{
            	assignButton.setVisibility(View.GONE);
            }
            assignButton.setOnClickListener(new DebouncedClickListener() {
    			
    			@Override
    			public void onSingleClick(View v) {
    				listener.showCloseDialog(appointment.getId());
    			}
    		});
        }
		
		@Override
		public void fillData(Appointment appointment) {
			super.fillData(appointment);
			// A pending row shows the creation time, where the confirmed row shows the confirm
			// time.
			statusView.setLabelText("预约");
			statusView.setInfoText(AppUtils.formatTime(
					appointment.getCreateTime(), "yyyy-MM-dd HH:mm"));

			// For example, type 0 with payMoney 1 hides the confirm button and labels the cancel
			// button client confirm, which the click handler turns into confirmAppointment.
			if (appointment.getAppointmentType() == 2) {
				cancelButton.setText(R.string.appoint_action_trouble_confirm);
				confirmButton.setVisibility(View.INVISIBLE);
			} else if (appointment.getPayMoney() == 1) {
				cancelButton.setText(R.string.appoint_action_client_confirm);
				confirmButton.setVisibility(View.INVISIBLE);
			} else {
				cancelButton.setText(R.string.appoint_action_client_cancel);
				confirmButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
