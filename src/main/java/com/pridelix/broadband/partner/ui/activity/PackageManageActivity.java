/*
 * Shows a pull-to-refresh list of broadband plans and opens a plan's detail screen when a row is
 * tapped. initParams reads sceneType and communityId from the launching intent, and initData
 * starts the first load through loadPlans. loadPlans uses a paged per-user request when
 * communityId is -1 and a single community request otherwise. The request callbacks fill planList,
 * which PackageAdapter reads directly. Every callback calls stopRefreshing, which clears the
 * loading and replaceOnLoad flags that gate the list's refresh and load-more listeners.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.ViewHolderUtil;
import com.pridelix.broadband.partner.entity.DetailPlanInfo;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.MyPlanListRequest;
import com.pridelix.broadband.partner.request.PlanListRequest;
import com.pridelix.broadband.partner.ui.base.SimpleActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.ui.view.xlistview.XListView;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.image.loader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 宽带套餐
 * 
 */
public class PackageManageActivity extends SimpleActivity {

	private XListView listView;
	
	private PackageAdapter adapter;
	
	// 套餐列表
	private List<DetailPlanInfo> planList;
	
	/**
	 * Last page merged into planList. A successful replacing load resets it to 1 and each appended
	 * page increments it, so load-more always asks for pageIndex + 1.
	 */
	private int pageIndex = 1;
	
	// 地址ID
	private long communityId;
	// 场景
	private int sceneType;
	/**
	 * Extras of the launching intent. When present, this same Bundle gets planId and planName
	 * added and is forwarded whole to the detail screen.
	 */
	private Bundle extras;
	
	// 是否正在获取数据
	private boolean loading = true;
	// 获取数据完成时是否需要替换原数据
	private boolean replaceOnLoad = true;
	
	/**
	 * Enables both pull-to-refresh and pull-to-load-more, attaches the adapter over planList, and
	 * makes each row open PlanDetailActivity for its plan.
	 */
	private void inflateContent(){
		// 初始化 XListView
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(listViewListener);
		adapter = new PackageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DebouncedItemClickListener() {
			@Override
			public void onSingleItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent intent = new Intent(PackageManageActivity.this, PlanDetailActivity.class);
				// With extras, the detail screen also receives everything this screen was launched
				// with, such as sceneType and communityId. The shared Bundle is overwritten on
				// each tap, so only the latest planId and planName remain in it.
				if (extras != null) {
					DetailPlanInfo plan = (DetailPlanInfo) parent.getAdapter().getItem(position);
					extras.putLong("planId", plan.getId());
					extras.putString("planName", plan.getName());
                    intent.putExtras(extras);
				} else {
				    DetailPlanInfo plan = (DetailPlanInfo) parent.getAdapter().getItem(position);
                    intent.putExtra("planId", plan.getId());
                    intent.putExtra("planName", plan.getName());
				}
					
				startActivity(intent);
			}

		});
	}
	
	/**
	 * Skips the notification while no adapter has been created yet.
	 */
	private void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Starts one request for the given page. replace=true clears the current rows, shows the
	 * progress overlay and makes the result replace planList. replace=false leaves the rows and
	 * replaceOnLoad exactly as the caller set them. Only the per-user request sends a page number;
	 * the community request takes none.
	 */
	public void loadPlans(int pageIndex, boolean replace){
		if (replace) {
			replaceOnLoad = true;
			loading = true;
			// The list is cleared rather than set to null, so once a list has been loaded, a later
			// error keeps the empty list and takes the toast path in onError.
			if (planList != null) {
				planList.clear();
			}
			progressLayout.show();
		}
		// -1 is the default when the launching intent carried no communityId.
		if (communityId == -1) {
		    MyPlanListRequest myPlanListRequest = new MyPlanListRequest(this, PrefsStore.getUserId(), sceneType, pageIndex);
		    myPlanListRequest.setCallback(new ListRequest.Callback<DetailPlanInfo>() {
                
                @Override
                public void onSuccess(List<DetailPlanInfo> model) {
                    progressLayout.hide();
                    // Replacing load: the response becomes planList and pageIndex returns to 1. An
                    // empty or null response shows the no-data view and switches load-more off.
                    if (replaceOnLoad) {
                        planList = model;
                        if (planList != null) {
                            if (planList.size() > 0) {
                                PackageManageActivity.this.pageIndex = 1;  
                                listView.setPullLoadEnable(true);
                            } else if (planList.size() == 0) {
                                loadFailureLayout.showNoData();
                                listView.setPullLoadEnable(false);
                            } else {
                                loadFailureLayout.showByNetworkStatus(PackageManageActivity.this);
                            }
                        } else {
                            loadFailureLayout.showNoData();
                            listView.setPullLoadEnable(false);
                        }
                        
                    } else {
                        // Appending load: a non-empty page is added and pageIndex advances. For
                        // example, after page 1 a load-more requests page 2 and pageIndex becomes
                        // 2. An empty page shows a no-more-data toast and disables load-more.
                        if (model != null) {
                            if (model.size() > 0) {
                                if (planList == null) {
                                    planList = new ArrayList<DetailPlanInfo>();
                                }
                                planList.addAll(model);
                                PackageManageActivity.this.pageIndex++;
                            } else {
                                Toast.makeText(PackageManageActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                                listView.setPullLoadEnable(false);
                            }
                            
                        } else {
                            loadFailureLayout.showByNetworkStatus(PackageManageActivity.this);
                        }
                    }
                    // The adapter is refreshed before stopRefreshing re-arms the refresh and
                    // load-more listeners.
                    refreshAdapter();
                    stopRefreshing();
                }

                @Override
                public void onError(int code, String message) {
                    progressLayout.hide();
                    stopRefreshing();
                    // planList is null before any replacing load has succeeded, or when one
                    // returned null; in that case the full failure layout is shown. Otherwise the
                    // rows stay, and a toast appears only when getNetworkType reports -1.
                    if (planList == null) {
                        loadFailureLayout.showByNetworkStatus(PackageManageActivity.this);
                    } else {
                    	int type = NetworkUtils.getNetworkType(PackageManageActivity.this);
                		if (type == -1) {
                			ToastUtils.showToast(PackageManageActivity.this, R.string.network_failure_toast);
                		}
	                }
                }
                
            });
		    
		    myPlanListRequest.execute();

		} else {
		    // Community branch: no page number is sent, and any non-null replacing result switches
		    // load-more off, so this list is not paged. A non-replacing response only triggers an
		    // adapter refresh.
		    PlanListRequest request = new PlanListRequest(this, communityId, sceneType);
	        request.setCallback(new ListRequest.Callback<DetailPlanInfo>() {
	            @Override
	            public void onSuccess(List<DetailPlanInfo> model) {
	                progressLayout.hide();
	                if (replaceOnLoad) {
	                    planList = model;
	                    if (planList != null) {
	                        if (planList.size() > 0) {
	                            PackageManageActivity.this.pageIndex = 1;  
	                            listView.setPullLoadEnable(true);
	                        } else if (planList.size() == 0) {
	                            loadFailureLayout.showNoData();
	                            listView.setPullLoadEnable(false);
	                        } else {
	                            loadFailureLayout.showByNetworkStatus(PackageManageActivity.this);
	                        }
	                        listView.setPullLoadEnable(false);
	                    } else {
	                        loadFailureLayout.showNoData();
	                        listView.setPullLoadEnable(false);
	                    }
	                }
	                refreshAdapter();
	                stopRefreshing();
	            }

	            @Override
	            public void onError(int code, String message) {
	                progressLayout.hide();
	                stopRefreshing();
	                if (planList == null) {
	                    loadFailureLayout.showByNetworkStatus(PackageManageActivity.this);
	                } else {
	                	int type = NetworkUtils.getNetworkType(PackageManageActivity.this);
	            		if (type == -1) {
	            			ToastUtils.showToast(PackageManageActivity.this, R.string.network_failure_toast);
	            		}
	                }
	                
	            }
	        });
	        request.execute();
		}
	}
	
	/**
	 * Both handlers act only when no request is running. The flags start as true, so pulls are
	 * ignored until the first load finishes and stopRefreshing clears them.
	 */
	private XListView.XListViewListener listViewListener = new XListView.XListViewListener() {

		@Override
		public void onRefresh() {
		    // Refresh sets replaceOnLoad itself and calls loadPlans with replace=false. The old
		    // rows therefore stay visible and no progress overlay appears until the new list
		    // replaces them. The refresh time shown is when the pull started, not when it
		    // finished.
		    if (!loading && !replaceOnLoad) {
                loading = true;
                replaceOnLoad = true;
                loadPlans(1, false);
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",Locale.CHINA);
                String date1 = simpleDateFormat.format(date);
                listView.setRefreshTime(date1);
            }
		}

		@Override
		public void onLoadMore() {
			if (!loading) {
                loading = true;
                // Requests the page after the last merged one. replaceOnLoad is already false from
                // stopRefreshing, so the result is appended.
                loadPlans(pageIndex + 1, false);
            }
		}
	};
	
	/**
	 * Row adapter that reads planList live. getCount tolerates a null list, but getItem and
	 * getView assume a non-null list that contains the position.
	 */
	private class PackageAdapter extends BaseAdapter {

		private ImageLoader imageLoader;

		public PackageAdapter() {
			imageLoader = new ImageLoader(PackageManageActivity.this);
			imageLoader.setLoadingImage(R.drawable.default_load);
		}
		
		@Override
		public int getCount() {
			return planList == null ? 0 : planList.size();
		}

		@Override
		public Object getItem(int position) {
			return planList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates list_package_item otherwise.
			if (convertView == null){
				convertView = View.inflate(PackageManageActivity.this, R.layout.list_package_item, null);
			}

			final DetailPlanInfo planItem = planList.get(position);
			ImageView itemTopImg = (ImageView) ViewHolderUtil.findView(convertView, R.id.iv_package_item_top_img);
			TextView brief = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_brief);
			TextView avgMoney = (TextView) ViewHolderUtil.findView(convertView, R.id.tv_month_avg_price);

			imageLoader.display(itemTopImg, planItem.getIcon());
			brief.setText(planItem.getBrief());
			
			// Equal minimum and maximum average prices show one figure; otherwise a range is
			// shown, e.g. 50 and 80 give "￥50-80".
			if (planItem.getMinAvgPrice() == planItem.getMaxAvgPrice()) {
				avgMoney.setText("￥" + planItem.getMinAvgPrice());

			} else {	
				avgMoney.setText("￥" + planItem.getMinAvgPrice() + "-" + planItem.getMaxAvgPrice());
			}
			return convertView;
		}
		
	}

	@Override
	protected void initContentView(View contentView) {
		listView = (XListView) contentView.findViewById(R.id.lv_package);
	}

	/**
	 * Reads the launch parameters. sceneType and communityId default to -1 when absent, and
	 * communityId -1 selects the per-user request in loadPlans.
	 */
	@Override
	public void initParams() {
		extras = getIntent().getExtras();
		sceneType = extras.getInt("sceneType", -1);
		communityId = extras.getLong("communityId", -1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_package_manage;
	}

	@Override
	public void initViews() {
		inflateContent();
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public String getTitleText() {
		return "宽带套餐";
	}

	/**
	 * The initial load replaces the list and shows the progress overlay.
	 */
	@Override
	public void initData() {
		loadPlans(1, true);
	}
	
	/**
	 * Called by every request callback. Clears both flags so the listeners accept the next pull;
	 * nothing is reset while listView is null.
	 */
	protected void stopRefreshing() {
		if (listView != null) {
			listView.stopRefresh();
			listView.stopLoadMore();
			loading = false;
			replaceOnLoad = false;
		}
	}
	

}
