/*
 * Base list adapter for appointment rows. It recycles convert views and leaves creating the row
 * layout and its holder to subclasses. The holder then finds its views, wires the call button,
 * sets the type and payment icons, and fills in the name, contact and address. Subclasses extend
 * the holder to add their own buttons and status text. setAppointments replaces the list without
 * notifying, so a refresh needs a separate notifyDataSetChanged call.
 */
package com.pridelix.broadband.partner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.Appointment;
import com.pridelix.broadband.partner.ui.account.AppointmentMgrFragment;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.widget.AppointStatusItemView;
import com.pridelix.broadband.partner.util.AppUtils;

import java.util.List;

public abstract class AppointmentBaseAdapter extends BaseAdapter {
	protected AppointmentActivity activity;
	/**
	 * Receives actions from buttons that subclasses add, such as confirmAppointment in the
	 * canceled list.
	 */
	protected AppointmentMgrFragment listener;
	protected LayoutInflater inflater;
	protected List<Appointment> appointments;


	public AppointmentBaseAdapter(AppointmentActivity activity, AppointmentMgrFragment listener, List<Appointment> appointments) {
		this.activity = activity;
		this.listener = listener;
		this.appointments = appointments;
		inflater = LayoutInflater.from(this.activity);
	}


	public void setAppointments(List<Appointment> appointments) {
		this.appointments = appointments;
	}

	@Override
	public int getCount() {
		return appointments != null ? appointments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return appointments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Appointment appointment = (Appointment) getItem(position);
		AppointmentViewHolder holder = null;
		
		if (convertView == null) {
			convertView = createItemView();
			holder = createViewHolder();
			// The holder is stored as the view's tag, so a recycled view reuses it. createItemView
			// and createViewHolder of one subclass must produce a layout and holder that match.
			convertView.setTag(holder);
		} else {
			// Recycled views skip creation, but bindViews below still runs for every row, so the
			// call listener captures the current row's appointment.
			holder = (AppointmentViewHolder) convertView.getTag();
		}
		// 填充数据/绑定监听事件
		holder.bindViews(convertView, appointment);
		holder.fillData(appointment);
		
		return convertView;
	}

	protected abstract AppointmentViewHolder createViewHolder();
	
	protected abstract View createItemView();

	class AppointmentViewHolder {
		ImageView callButton;
		AppointStatusItemView statusView;
		TextView nameView, contactView, addressView;
		ImageView typeIconView, payIconView;

		public void bindViews(View parent, final Appointment appointment) {
			nameView = (TextView) parent.findViewById(R.id.name);
			contactView = (TextView) parent.findViewById(R.id.contact);
			addressView = (TextView) parent.findViewById(R.id.address);
			callButton = (ImageView) parent.findViewById(R.id.call);
			statusView = (AppointStatusItemView) parent.findViewById(R.id.appoint);
			typeIconView = (ImageView) parent.findViewById(R.id.iv_type_icon);
			payIconView = (ImageView) parent.findViewById(R.id.iv_pay_money);
			
			callButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AppUtils.dialPhone(activity, appointment.getContact());
				}

			});
			
			// 类型图标
			int type = appointment.getAppointmentType();
			// Types 0 to 3 each select an icon; any other type leaves whatever icon a recycled row
			// already had.
			if (type == 0) {
				typeIconView.setBackgroundResource(R.drawable.newly_installed);
			} else if (type == 1) {
				typeIconView.setBackgroundResource(R.drawable.renew);
			} else if (type == 2) {
				typeIconView.setBackgroundResource(R.drawable.repair);
			} else if (type == 3) {
				typeIconView.setBackgroundResource(R.drawable.migration);
			}

			// 是否缴费
			int payMoney = appointment.getPayMoney();
			// Any nonzero amount shows the pay icon.
			if (payMoney == 0) {
				payIconView.setVisibility(View.GONE);
			} else {
				payIconView.setVisibility(View.VISIBLE);
			}
		}

		public void fillData(Appointment appointment) {
			nameView.setText(appointment.getName());
			contactView.setText(appointment.getContact());
			
			// 迁移类型显示迁移后的地址
			if (appointment.getAppointmentType() == 3) {
				addressView.setText(appointment.getMigrationCompleteAddress());
			} else {
				addressView.setText(appointment.formatFullAddressInfo());
			}
		}
	}
}
