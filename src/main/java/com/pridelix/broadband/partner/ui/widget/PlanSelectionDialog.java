/*
 * Shows a bottom-anchored, full-width list of plans fetched for one client and category, and
 * reports the tapped plan. createDialog() builds the views, starts loadPlans() and positions the
 * window; the request's callback then shows the list, an empty placeholder, or a failure view with
 * retry. The plans list, filled only on success, is shared by the adapter and the item click
 * handler, and the plan whose id equals selectedPlanId is marked checked as its row is bound.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.DetailPlanInfo;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.PlanListRequest;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;

import java.util.List;

/**
 * 套餐选择框
 *
 */
public class PlanSelectionDialog {

	private Activity activity; // Activity实例
	private Dialog dialog; // 对话框实例
	private PlanSelectedListener listener; // 事件监听(空)
	private ListView listView; // 列表视图
	private ProgressLayout progressLayout; // 加载进度框
	private DataLoadFailureLayout loadFailureLayout; // 数据加载失败
	private ImageView noDataImage; // 方案为空图标
	private List<DetailPlanInfo> plans; // 方案列表
	/**
	 * Taken from the constructor and replaced with the tapped position.
	 */
	private int selectedIndex; // 当前选中的数据选项
	private long clientId; // 客户ID
	/**
	 * Compared with each plan's id while rows are bound, to mark the current plan.
	 */
	private long selectedPlanId; // 选中的方案ID
	private int category; // 分类

	/**
	 * 构造函数
	 * 
	 * @param activity			Activity实例
	 * @param clientId			需要查询的方案所对应的客户ID
	 * @param selectedIndex	默认选中的选项
	 * @param selectedPlanId	选中的方案ID
	 * @param category			分类
	 */
	public PlanSelectionDialog(Activity activity, long clientId, int selectedIndex, long selectedPlanId, int category) {
		this.activity = activity;
		this.selectedIndex = selectedIndex;
		this.clientId = clientId;
		this.selectedPlanId = selectedPlanId;
		this.category = category;
	}

	/**
	 * 初始化组件
	 * 
	 * @return
	 */
	private View createContentView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.layout_plan_selection, null);
		listView = (ListView) contentView.findViewById(R.id.listview);
		listView.setOnItemClickListener(new DebouncedItemClickListener() {
			@Override
			public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is recorded and the dialog dismissed before the listener runs.
				selectedIndex = position;
				dialog.dismiss();
				//回调监听
				if (listener != null && plans != null && position >= 0){
					listener.onPlanSelected(position, plans.get(position));
				}
			}
		});
		// 加载进度框
		progressLayout = (ProgressLayout) contentView.findViewById(R.id.frame_progress);
		// 数据加载失败
		loadFailureLayout = (DataLoadFailureLayout) contentView.findViewById(R.id.data_load_failure_layout);
		loadFailureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
			@Override
			public void onRetry() {
				// Retry swaps the failure view for the progress view and requests the plans again.
				loadFailureLayout.hide();
				progressLayout.show();
				loadPlans();
			}
		});
		// 没数据时占位图片
		noDataImage = (ImageView) contentView.findViewById(R.id.iv_no_data);
		return contentView;
	}

	/**
	 * 加载数据
	 */
	private void loadPlans() {
		// Every load, first or retry, starts by showing progress; both callbacks hide it.
		progressLayout.show();
		PlanListRequest request = new PlanListRequest(activity, clientId, category);
		request.setCallback(new ListRequest.Callback<DetailPlanInfo>() {
			@Override
			public void onError(int errorCode, String errorMsg) {
				progressLayout.hide();
				// On error plans keeps its previous value, which stays null if no load has
				// succeeded.
				loadFailureLayout.showByNetworkStatus(activity);
			}

			@Override
			public void onSuccess(List<DetailPlanInfo> result) {
				progressLayout.hide();
				// Stored before the adapter is made, since the adapter reads this field for every
				// row.
				plans = result; //保存
				// An empty result shows the placeholder image and hides the list instead of
				// setting an adapter.
				if (plans.size() == 0) {
					noDataImage.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					// A new adapter per successful load; it reads plans directly.
					listView.setAdapter(new PlanAdapter());
				}
			}
		});
		request.execute();
	}

	/**
	 * 创建方案选择对话框
	 * 
	 * @return
	 */
	public Dialog createDialog() {
		dialog = new Dialog(activity, R.style.dialog_style);
		dialog.setContentView(createContentView());
		// Touching outside closes the dialog without any callback.
		dialog.setCanceledOnTouchOutside(true);
		
		//加载数据
		loadPlans();

		// 设置显示参数(全屏宽度，左下角)
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		// Anchored to the bottom-left; with full width this places it along the bottom edge.
		lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	/**
	 * 设置方案选择事件监听器
	 * 
	 * @param listener
	 */
	public void setListener(PlanSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 方案适配器
	 * 
	 */
	class PlanAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(activity);

		@Override
		public int getCount() {
			// Zero rows while plans is null.
			return plans != null ? plans.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return plans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailPlanInfo info = (DetailPlanInfo) getItem(position);
			final ViewHolder holder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.plan_selection_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.prodcut);
				holder.priceView = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(info.getName());
			// The price view shows the bandwidth with an 'M' suffix, e.g. 100 becomes '100M'.
			holder.priceView.setText(info.getBandWidth() + "M");
			// Only matching rows are checked here; nothing in the adapter unchecks a row.
			if (selectedPlanId == info.getId()) {
				listView.setItemChecked(position, true);
			}
			return convertView;
		}

		class ViewHolder {
			private TextView nameView;
			private TextView priceView;
		}
	}

	/**
	 * 事件监听
	 * 
	 */
	public interface PlanSelectedListener {
		/**
		 * 选中某个选项
		 * 
		 * @param position 选中的项索引
		 * @param info		选中的方案信息
		 */
		public void onPlanSelected(int position, DetailPlanInfo info);
	}
}
