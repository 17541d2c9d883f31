/*
 * Shows one client's online-log details. Name, contact, address, account and plan name come from
 * intent extras, while IP, online and offline times, the authentication result and the last
 * authentication time come from an OnlineLogRequest made with userId in initData. A progress view
 * covers the request; failure shows the load-failure view, and success fills every field through
 * bindLogInfo. The call button dials the contact number from the intent.
 */
package com.pridelix.broadband.partner.ui.activity.operator;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.ClientOnlineLogInfo;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.OnlineLogRequest;
import com.pridelix.broadband.partner.ui.base.SimpleActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.AppUtils;

/**
 * <br>
 * 类描述：客户上网日志页面<br>
 * 功能详细描述：<br>
 */
public class ClientOnlineLogActivity extends SimpleActivity {
    
	/**
	 * 客户ID
	 */
    private long userId;
    
    /**
     * 客户账号
     */
    private String account;
    
    /**
     * 客户姓名
     */
    private String userName;
    
    /**
     * 联系方式
     */
    private String contact;
    
    /**
     * 地址
     */
    private String address;
    
    /**
     * 套餐名称
     */
    private String planName;
    
    /**
     * 客户姓名
     */
    private TextView userNameView;
    
    /**
     * 联系方式
     */
    private TextView contactView;
    
    /**
     * 地址
     */
    private TextView addressView;
    
    /**
     * 客户账号
     */
    private TextView accountView;
    
    /**
     * 套餐名称
     */
    private TextView planView;
    
    /**
     * IP地址
     */
    private TextView ipView;
    
    /**
     * 上线时间
     */
    private TextView onlineTimeView;
    
    /**
     * 下线时间
     */
    private TextView offlineTimeView;
    
    /**
     * 认证结果
     */
    private TextView authResultView;
    
    /**
     * 最后一次认证时间
     */
    private TextView lastAuthTimeView;
    
    /**
     * 拨打按钮
     */
    private ImageView callButton;
    
    /**
     * 格式化时间<br>
     *
     * @param time
     * @return 时间字符串
     */
    private String formatTime(long time) {
    	// Times of 0 or below show the no-data text instead of a formatted date.
    	if (time > 0) {
    		return AppUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss");
    	} else {
    		return "暂无数据";
    	}
    }
    
    /**
     * The intent fields are written here too, so none of the screen's text is set unless the
     * request succeeds.
     */
    private void bindLogInfo(ClientOnlineLogInfo logInfo) {
    	userNameView.setText(userName);
    	contactView.setText(contact);
    	addressView.setText(address);
    	accountView.setText(account);
    	planView.setText(planName);
    	// A null or empty IP shows the no-data text.
    	ipView.setText(TextUtils.isEmpty(logInfo.getLanIP()) ? "暂无数据" : logInfo.getLanIP());
    	onlineTimeView.setText(formatTime(logInfo.getOnlineTime()));
    	offlineTimeView.setText(formatTime(logInfo.getOfflineTime()));
    	// Any value other than 1 or 0, for example -1 or 2, shows the no-data text.
    	if (logInfo.getAuthResult() == 1) { //1为成功
    		authResultView.setText("成功");
    	} else if (logInfo.getAuthResult() == 0) { //0为失败
    		authResultView.setText("失败");
    	} else {
    		authResultView.setText("暂无数据");
    	}
    	lastAuthTimeView.setText(formatTime(logInfo.getLastAuthTime()));
    }
    
	@Override
	protected int getLayoutId() {
		return R.layout.activity_client_online_log;
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.online_log);
	}

	@Override
	public void initParams() {
		Intent intent = getIntent();
	    // userId falls back to 0 when the extra is missing, and that value is still sent in the
	    // request.
	    userId = intent.getLongExtra("userId", 0);
	    // This key is capitalised, unlike the others, so callers must use "UserName" exactly.
	    userName = intent.getStringExtra("UserName");
	    contact = intent.getStringExtra("contact");
		address = intent.getStringExtra("address");
		account = intent.getStringExtra("account");
		planName = intent.getStringExtra("planName");
	}

	@Override
	protected void initContentView(View contentView) {
		userNameView = (TextView) contentView.findViewById(R.id.tv_user_name);
		contactView = (TextView) contentView.findViewById(R.id.tv_contact);
		addressView = (TextView) contentView.findViewById(R.id.tv_address);
	    accountView = (TextView) contentView.findViewById(R.id.tv_account);
	    planView = (TextView) contentView.findViewById(R.id.tv_plan);
	    ipView = (TextView) contentView.findViewById(R.id.tv_ip);
	    onlineTimeView = (TextView) contentView.findViewById(R.id.tv_online_time);
	    offlineTimeView = (TextView) contentView.findViewById(R.id.tv_offline_time);
	    authResultView = (TextView) contentView.findViewById(R.id.tv_auth_result);
	    lastAuthTimeView = (TextView) contentView.findViewById(R.id.tv_last_auth_time);
	    callButton = (ImageView) contentView.findViewById(R.id.iv_call);
	}

	@Override
	public void initViews() {
		callButton.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				AppUtils.dialPhone(ClientOnlineLogActivity.this, contact);
			}
		});
	}

	@Override
	public void initData() {
		// Both callbacks hide this progress view, so it goes away whatever the outcome.
		showProgress();
		OnlineLogRequest request = new OnlineLogRequest(this, userId);
		request.setCallback(new ObjectRequest.Callback<ClientOnlineLogInfo>() {
			@Override
			public void onError(int code, String error) {
				hideProgress();
				// The error code and message are not shown; the user sees only the generic failure
				// view.
				showLoadFailure();
			}

			@Override
			public void onSuccess(ClientOnlineLogInfo data) {
				hideProgress();
				bindLogInfo(data);
			}
		});
		request.execute();
	}

	@Override
	public void initListeners() { }
}
