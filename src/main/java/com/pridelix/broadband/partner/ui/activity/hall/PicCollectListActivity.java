/*
 * Lists the current user's photo-collect records fetched by PicCollectListRequest, showing a
 * no-data view when the list is empty or missing. initData starts the request behind a progress
 * indicator, and onSuccess stores the list and rebuilds the adapter through initViews2. The
 * refresh button simply reruns initData. Through EventBus it reacts to the upload screen and other
 * senders. A posted LocalPicCollectInfo redraws the list and records its collect id, a refresh map
 * reloads from the server, and a camera-failure message shows a toast.
 */
package com.pridelix.broadband.partner.ui.activity.hall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.PicCollectAdapter;
import com.pridelix.broadband.partner.request.PicCollectListRequest;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.entity.LocalPicCollectInfo;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.PicCollectInfo;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.ui.base.MyBaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PicCollectListActivity extends MyBaseActivity {
	private ListView listView;
	private ViewGroup noDataView;
	private List<PicCollectInfo> picCollectInfos;
	private PicCollectAdapter adapter;
	/**
	 * Collect ids whose upload screen has closed; an id is removed again when a refresh event for
	 * it arrives.
	 */
	private Set<String>  collectedIds = new HashSet<String>();
	
	private void initViews2() {
		// Null and empty data both show the no-data view; otherwise a new adapter replaces any
		// earlier one.
		if(picCollectInfos!=null && picCollectInfos.size()>0){
			noDataView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new PicCollectAdapter(this, picCollectInfos);
			listView.setAdapter(adapter);
		}else{
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_pic_collect_list;
	}
	@Override
	public View createHeaderView() {
		View v = LayoutInflater.from(this).inflate(R.layout.layout_pic_list_titlebar, null);
		ImageView iv_refresh = (ImageView) v.findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(new DebouncedClickListener(){
			@Override
			public void onSingleClick(View v) {
				reload();
			}
		});
		
		ImageView iv_back = (ImageView)v.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new DebouncedClickListener(){
			@Override
			public void onSingleClick(View v) {
				inflateContent();
			}
		});
		return v;
	}
	@Override
	public View createFooterView() {
		return null;
	}
	
	private void inflateContent() {
		finish(getNeedRefresh());
	}
	private void reload() {
		initData();
	}
	@Override
	protected void initContentView(View mContentView) {
		listView = (ListView) mContentView.findViewById(R.id.listview);
		noDataView =  (ViewGroup) mContentView.findViewById(R.id.rl_no_data);
	}
	@Override
	public void initViews() {
		
	}
	@Override
	public void initListeners() {
	}
	@Override
	public void initData() {
		showProgress();
		PicCollectListRequest request = new PicCollectListRequest(this,PrefsStore.getUserId());
		request.setCallback(new ListRequest.Callback<PicCollectInfo>() {

			@Override
			public void onError(int code, String msg) {
				hideProgress();
				// On error the previously shown list and views stay unchanged; only the failure
				// indication is added.
				showLoadFailure();
			}

			@Override
			public void onSuccess(List<PicCollectInfo> data) {
				hideProgress();
				picCollectInfos = data;
				initViews2();
			}
		});

		request.execute();
	}
	@Override
	public void initParams() {
		// Registering here lets the three onEventMainThread overloads receive events, such as
		// those posted by PhotoUploadActivity's finish and postRefreshEvent.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	public void onEventMainThread(LocalPicCollectInfo result){
		// Uses the adapter built by a successful load; the collect id is recorded after the
		// redraw.
		adapter.notifyDataSetChanged();
		collectedIds.add(result.getCollectId());
	}
	public void onEventMainThread(MsgEventBus event){
		// Only the CAMERA_OPEN_FAIL message is handled; other messages are ignored.
		if(MSG_CAMERA_OPEN_FAIL.equals(event.getMsg())){
			ToastUtils.showToast(PicCollectListActivity.this, CAMERA_OPEN_FAIL_NOTIFY);
		}
	}
	private static final String CAMERA_OPEN_FAIL_NOTIFY = "相机权限被禁用，请到权限管理中打开";
	private static final String MSG_CAMERA_OPEN_FAIL = "CAMERA_OPEN_FAIL";
	private static final String EVENT_REFRESH = "EVENT_REFRESH";
	public void onEventMainThread(Map<String, String> map){
		String eventType = map.get("eventType");
		String collectId = map.get("picCollectId");
		// Only maps whose eventType is EVENT_REFRESH trigger a reload, and other maps on the bus
		// are ignored. The id is dropped from collectedIds before the list is fetched again.
		if(EVENT_REFRESH.equals(eventType)){
			collectedIds.remove(collectId);
			initData();
		}
	}
}
