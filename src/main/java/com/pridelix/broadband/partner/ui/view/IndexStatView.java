/*
 * Builds a home-page stat panel from a layout that holds a ScheduleView and four rows:
 * unconfirmed, waiting for processing, waiting for payment and paid. The constructor's type
 * decides whether the rows get the shared debounced listener, which opens the matching list page.
 * bindIndexData derives totals from IndexData and picks one of three update methods by type. Each
 * update method sets the schedule values and the row counts, and may hide rows.
 */
package com.pridelix.broadband.partner.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.IndexData;
import com.pridelix.broadband.partner.ui.activity.ProfitActivity;
import com.pridelix.broadband.partner.ui.activity.hall.PicCollectListActivity;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.activity.operator.DelegateUnpayOrderListActivity;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

/**
 * 首页预约中，当前正在处理/总数 控件
 */
public class IndexStatView extends RelativeLayout {

	/**
	 * Captured in initViews and used later by the click handler and openAppointment to start
	 * pages.
	 */
	private Context context;

    private TextView unconfirmedCount;
    private TextView waitProcessingCount;
    private TextView waitPayCount;
    private TextView paidCount;
    private TextView unconfirmedLabel;
    private ScheduleView scheduleView;
    
    private ViewGroup unconfirmLayout;
    private ViewGroup waitProcessingLayout;
	private ViewGroup waitPayLayout;
	private ViewGroup paidLayout;
    
    /**
     * Type 1 hides the arrows and leaves the rows not clickable. Other types make the rows open list pages.
     */
    public IndexStatView(Context context, int type, String label) {
        super(context);
        initViews(context, type, label);
    }
    
    private void initViews(Context context, int type, String label) {
    	this.context = context;
        View convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
    			.inflate(R.layout.layout_schedule_stat, this, true);
        scheduleView = (ScheduleView) convertView.findViewById(R.id.schedule_view);
        
        unconfirmedLabel = (TextView) convertView.findViewById(R.id.tv_unconfirmed_lable);
        unconfirmedCount = (TextView) convertView.findViewById(R.id.tv_unconfirmed);
        waitProcessingCount = (TextView) convertView.findViewById(R.id.tv_wait_for_processing);
        waitPayCount = (TextView) convertView.findViewById(R.id.tv_wait_for_pay);
        paidCount = (TextView) convertView.findViewById(R.id.tv_paid);
        
        unconfirmLayout = (ViewGroup) convertView.findViewById(R.id.unconfirm_layout);
        waitProcessingLayout = (ViewGroup) convertView.findViewById(R.id.wait_for_processing_layout);
        waitPayLayout = (ViewGroup) convertView.findViewById(R.id.wait_for_pay_layout);
        paidLayout = (ViewGroup) convertView.findViewById(R.id.paid_layout);
        
        ImageView iv_unconfirm_arrow = (ImageView) convertView.findViewById(R.id.iv_unconfirm_arrow);
    	ImageView iv_wait_for_processing_arrow = (ImageView) convertView.findViewById(R.id.iv_wait_for_processing_arrow);
        // Type 1 hides only the two arrows that are looked up here and attaches no listener to any
        // row.
        if (type == 1) {
        	iv_unconfirm_arrow.setVisibility(View.GONE);
        	iv_wait_for_processing_arrow.setVisibility(View.GONE);
        } else {
        	iv_unconfirm_arrow.setVisibility(View.VISIBLE);
        	iv_wait_for_processing_arrow.setVisibility(View.VISIBLE);
        	unconfirmLayout.setOnClickListener(clickListener);
        	waitProcessingLayout.setOnClickListener(clickListener);
        	waitPayLayout.setOnClickListener(clickListener);
        	paidLayout.setOnClickListener(clickListener);
        }
        
        scheduleView.setLable(label);
    }

    /**
     * The field initializer runs before the constructor body, so the listener already exists when
     * initViews attaches it. The debounce means a quick double tap opens one page.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.unconfirm_layout:
				// For user type 3, the unconfirmed row opens the picture collection list instead
				// of the appointment list.
				if (PrefsStore.getUserType() == 3) {
					AppUtils.startPage(context, PicCollectListActivity.class);
				} else {
					// The unconfirmed row passes status 0, while the processing row below passes
					// 1.
					openAppointment(0);
				}
				break;
				
			case R.id.wait_for_processing_layout:
				openAppointment(1);
				break;
			case R.id.wait_for_pay_layout:
				AppUtils.startPage(context, DelegateUnpayOrderListActivity.class);
				break;
			case R.id.paid_layout:
				AppUtils.startPage(context, ProfitActivity.class);
				break;
			}
		}
	};
	
	/**
	 * Sends the status as the "appointmentStatus" extra so the appointment page opens on that
	 * state.
	 */
	public void openAppointment(int subscribeStatus) {
		Intent intent = new Intent(context, AppointmentActivity.class);
		intent.putExtra("appointmentStatus", subscribeStatus);
		context.startActivity(intent);
	}
	
	/**
	 * @param total  总数
	 * @param current 已完成数
	 * @param pending 待确认数
	 * @param processing 待处理数
	 */
	public void updateStatCounts(int total, int current, int pending, int processing) {
		// ScheduleView receives the total and the completed count, and shows progress from these
		// two numbers.
		scheduleView.setValues(total, current);
		unconfirmedCount.setText(String.valueOf(pending));
		waitProcessingCount.setText(String.valueOf(processing));

		// INVISIBLE rather than GONE keeps the hidden payment rows' space, so the visible rows do
		// not shift.
		waitPayLayout.setVisibility(View.INVISIBLE);
		paidLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * @param total  总数
	 * @param current 已完成数
	 * @param pending 待确认数
	 * @param processing 待处理数
	 * @param waitPay 待付款金额
	 * @param paid 已付款金额
	 */
	public void updateMoneyStats(int total, int current, int pending, int processing, String waitPay, String paid) {
		scheduleView.setValues(total, current);
		unconfirmedCount.setText(String.valueOf(pending));
		waitProcessingCount.setText(String.valueOf(processing));

		// Amounts arrive as strings and are shown through AppUtils.formatAmount.
		waitPayCount.setText(AppUtils.formatAmount(waitPay));
		paidCount.setText(AppUtils.formatAmount(paid));
	}

	/**
	 * @param total  总数
	 * @param current 已完成数
	 * @param pending 待确认数
	 * @param label 待确认数的标签文字
	 */
	public void updateLabelStats(int total, int current, int pending, String label) {
		scheduleView.setValues(total, current);
		unconfirmedCount.setText(String.valueOf(pending));
		// The first row's caption is replaced by the given label.
		unconfirmedLabel.setText(label);

		// Only the first row stays visible in this mode.
		waitProcessingLayout.setVisibility(View.INVISIBLE);
		waitPayLayout.setVisibility(View.INVISIBLE);
		paidLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Null data becomes an empty IndexData so the getters can be called. Types not listed in the
	 * switch, including 1, leave the view as it was.
	 */
	public void bindIndexData(int type, IndexData data) {
		if (data == null) {
			data = new IndexData();
		}

		switch (type) {
			case 2:
				// The total is waiting-confirm plus waiting-today plus handled-today. For example,
				// 3, 5 and 2 give a total of 10 with 2 done.
				updateStatCounts(data.getAllWaitConfirmCount() + data.getTodayWaitHandleCount() + data.getTodayHasHandleCount(), data.getTodayHasHandleCount(),
						data.getAllWaitConfirmCount(), data.getTodayWaitHandleCount());
				break;

			case 3:
				// The total is collected plus waiting. For example, 4 collected and 6 waiting give
				// 10 with 4 done, shown under the fixed label "待处理".
				updateLabelStats(data.getTodayHasCollectPicCount() + data.getAllWaitCollectPicCount(), data.getTodayHasCollectPicCount(),
						data.getAllWaitCollectPicCount(), "待处理");
				break;

			case 0:
			case 4:
				// This is the same total as type 2, computed in two steps. This mode also passes
				// the two money strings.
				int total = data.getAllWaitConfirmCount() + data.getTodayWaitHandleCount();
				updateMoneyStats(data.getTodayHasHandleCount() + total, data.getTodayHasHandleCount(),
						data.getAllWaitConfirmCount(), data.getTodayWaitHandleCount(),
						data.getTodayWaitHandleMoney(), data.getTodayAllPaidMoney());
				break;
		}
	}
}
