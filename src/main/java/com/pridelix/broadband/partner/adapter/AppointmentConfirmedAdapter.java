/*
 * Renders the rows of appointments in the confirmed state, supplying the base adapter with this
 * state's row layout and a holder. In bindViews the holder looks up three action buttons and an
 * assign button and attaches click handlers. Each handler calls a method on the inherited
 * listener, choosing it by appointment type, payMoney and orderId. fillData then sets the status
 * texts and picks each button's label and visibility from those same fields. The labels and the
 * click branches must be changed together, or a button will show one action and perform another.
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
 * 已确认状态
 */
public class AppointmentConfirmedAdapter extends AppointmentBaseAdapter {

    public AppointmentConfirmedAdapter(AppointmentActivity activity,
        AppointmentMgrFragment fragment, List<Appointment> items) {
        super(activity, fragment, items);
    }

    @Override
    protected View createItemView() {
        // With a null parent the root layout parameters from the XML are not applied at inflation
        // time.
        return inflater.inflate(R.layout.adapter_appointment_confirmed_item, null);
    }

    @Override
    protected AppointmentViewHolder createViewHolder() {
        return new ConfirmedHolder();
    }

    /**
     * Its button fields are assigned only in bindViews and read in fillData, so bindViews must run
     * on a holder before fillData or the buttons are null.
     */
    class ConfirmedHolder extends AppointmentViewHolder {

        Button firstButton;

        Button secondButton;

        Button thirdButton;

        Button assignButton;

        @Override
        public void bindViews(View view, final Appointment appointment) {
            super.bindViews(view, appointment);

            firstButton = (Button) view.findViewById(R.id.btn_first);
            secondButton = (Button) view.findViewById(R.id.btn_second);
            thirdButton = (Button) view.findViewById(R.id.btn_third);
            assignButton = (Button) view.findViewById(R.id.btn_appointment_assign);
            // Type 1 renews, type 0 opens an account and type 3 opens migration. Any other type,
            // such as 2, does nothing; fillData keeps the first button invisible for type 2
            // anyway.
            firstButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (appointment.getAppointmentType() == 1) {
                        listener.renewPlan(appointment);
                    } else if (appointment.getAppointmentType() == 0) {
                        listener.openAccountPage(appointment);
                    } else if (appointment.getAppointmentType() == 3) {
                        listener.openMigrationPage(appointment);
                    }
                }
            });
            // When payMoney is 1, fillData hides the first button and labels this one with the
            // type's main action, so the click repeats the first button's branches. Otherwise the
            // label is client cancel and the click shows the unbind dialog for the appointment id.
            secondButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View arg0) {
                    if (appointment.getPayMoney() == 1) {
                        if (appointment.getAppointmentType() == 1) {
                            listener.renewPlan(appointment);
                        } else if (appointment.getAppointmentType() == 0) {
                            listener.openAccountPage(appointment);
                        } else if (appointment.getAppointmentType() == 3) {
                            listener.openMigrationPage(appointment);
                        }
                    } else {
                        listener.showUnbindDialog(appointment.getId());
                    }
                }
            });
            // Branches follow the labels from fillData. Type 2 opens the detail page with 1. For
            // types 0 and 1, an existing order (orderId > 0) with payMoney not 1 opens the order
            // detail. Any other case opens the cancel dialog.
            thirdButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View arg0) {
                    if (appointment.getAppointmentType() == 2) {
                        listener.openDetailPage(appointment, 1);
                    } else if ((appointment.getAppointmentType() == 0
                        || appointment.getAppointmentType() == 1)
                        && appointment.getOrderId() > 0
                        && appointment.getPayMoney() != 1) {
                        listener.openOrderDetail(appointment.getOrderId());
                    } else {
                        listener.showCancelDialog(appointment.getId());
                    }
                }
            });
            // Only user type 0 sees the assign button; GONE, unlike INVISIBLE, also frees its
            // space in the layout.
            if(PrefsStore.getUserType() == 0){
            	assignButton.setVisibility(View.VISIBLE);
            }else{
            	assignButton.setVisibility(View.GONE);
            }
            // The click opens the close dialog for the appointment id; the listener is attached
            // even when the button is hidden.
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
            statusView.setLabelText("确认");
            // Only a type 2 appointment whose trouble resolve method is 1 shows the in-progress
            // hint; every other case shows the visit-time hint.
            if(appointment.getAppointmentType() == 2 && appointment.getTroubleResolveMethod()==1){
            	 statusView.setHintText("处理中");
            }else {
            	 statusView.setHintText("上门时间");
            }
            statusView.setHintTextColor(0xff666666);
            // The time shown is the confirm time, formatted to minutes.
            statusView.setInfoText(AppUtils.formatTime(appointment.getConfirmTime(),
                "yyyy-MM-dd HH:mm"));

            // Each case sets the texts and visibility of all three buttons. For example, type 0
            // with payMoney 0 and orderId 5 leaves only the third button, labelled pay order, and
            // its click opens order detail 5.
            switch (appointment.getAppointmentType()) {
            case 2:
                thirdButton.setText(R.string.appoint_action_trouble_process);
                // INVISIBLE keeps the hidden buttons' space, so the third button stays in the same
                // place in every row.
                firstButton.setVisibility(View.INVISIBLE);
                secondButton.setVisibility(View.INVISIBLE);
                thirdButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                // For a migration, payMoney 1 puts the move action on the second button; otherwise
                // it moves to the first button and the second becomes client cancel.
                if (appointment.getPayMoney() == 1) {
                    firstButton.setVisibility(View.INVISIBLE);
                    secondButton.setText(R.string.appoint_action_move_machine);
                } else {
                    firstButton.setVisibility(View.VISIBLE);
                    firstButton.setText(R.string.appoint_action_move_machine);
                    secondButton.setText(R.string.appoint_action_client_cancel);
                }
                thirdButton.setText(R.string.appoint_action_reschedule);
                secondButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 0:
                if (appointment.getPayMoney() == 1) {
                    if (appointment.getAppointmentType() == 1) {
                        secondButton.setText(R.string.appoint_action_renew);
                    } else {
                        secondButton.setText(R.string.appoint_action_open_account);
                    }
                    thirdButton.setText(R.string.appoint_action_reschedule);
                    firstButton.setVisibility(View.INVISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    thirdButton.setVisibility(View.VISIBLE);
                } else {
                    if (appointment.getAppointmentType() == 1) {
                        firstButton.setText(R.string.appoint_action_renew);
                    } else {
                        firstButton.setText(R.string.appoint_action_open_account);
                    }
                    // A positive orderId means an order already exists, so the row offers only
                    // payment instead of the type action, cancel and reschedule.
                    if (appointment.getOrderId() > 0) {
                        thirdButton.setText(R.string.appoint_action_pay_order);
                        firstButton.setVisibility(View.INVISIBLE);
                        secondButton.setVisibility(View.INVISIBLE);
                        thirdButton.setVisibility(View.VISIBLE);
                    } else {
                        secondButton.setText(R.string.appoint_action_client_cancel);
                        thirdButton.setText(R.string.appoint_action_reschedule);
                        firstButton.setVisibility(View.VISIBLE);
                        secondButton.setVisibility(View.VISIBLE);
                        thirdButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Any other type leaves the buttons' texts and visibility unchanged.
            default:
                break;
            }
        }
    }
}
