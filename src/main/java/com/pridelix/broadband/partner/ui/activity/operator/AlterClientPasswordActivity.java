/*
 * Lets an operator set a new password for a client account. initParams reads the account, user id
 * and current password from intent extras, initContentView binds the views, and the debounced
 * button validates the input before sending a ChangePasswordRequest. On success the new password
 * goes back to the calling screen as the "password" extra with RESULT_OK and the screen closes; on
 * error the server message is toasted and the screen stays open. initListeners, despite its name,
 * only writes the account into its TextView.
 */
package com.pridelix.broadband.partner.ui.activity.operator;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.ChangePasswordRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.base.SimpleActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.ToastUtils;

/**
 * <br>
 * 类描述：修改客户密码页面<br>
 * 功能详细描述：<br>
 */
public class AlterClientPasswordActivity extends SimpleActivity {
    
	/**
	 * 客户账号
	 */
    private String account;
    
    /**
     * 客户ID
     */
    private long userId;
    
    /**
     * 旧密码
     */
    private String oldPassword;
    
    /**
     * 客户账号
     */
    private TextView accountView;
    
    /**
     * 密码输入框
     */
    private EditText passwordInput;
    
    /**
     * 修改按钮
     */
    private Button alterButton;
    
    /**
     * 输入框内容检查
     * 
     * @return 返回结果
     */
    private boolean inflateContent() {
    	// flag stays false unless both checks pass, and at most one toast is shown; the empty
    	// check comes first, so blank input never reaches isValidPassword.
    	boolean flag = false; //默认输入内容有误
    	String password = passwordInput.getText().toString();
    	if (TextUtils.isEmpty(password)) {
    		 ToastUtils.showToast(this, R.string.empty_new_password);
    	} else if (!AppUtils.isValidPassword(password)) { //密码格式校验
    		ToastUtils.showToast(this, R.string.password_check);
    	} else {
    		flag = true;
    	}
    	return flag;
    }

    /**
     * 
     * 提交新密码<br>
     */
    private void submitNewPassword() {
    	showLoadingDefault();
    	// Read again rather than taken from the check; it is final so the success callback can
    	// send it back to the caller.
    	final String password = passwordInput.getText().toString();
    	// The new password is passed twice, after the stored old password and userId.
    	ChangePasswordRequest request = new ChangePasswordRequest(2, this, userId, oldPassword, password, password);
    	request.setCallback(new ObjectRequest.Callback<Void>() {
			@Override
			public void onError(int code, String error) {
				// Both callbacks hide the loading view shown at the start, so it never stays on
				// screen after a reply.
				hideLoading();
				ToastUtils.showToast(AlterClientPasswordActivity.this, error);
			}

			@Override
			public void onSuccess(Void data) {
				hideLoading();
				Intent intent = new Intent();
				intent.putExtra("password", password); //保存新密码返回给上层页面
				// The caller receives this intent in its onActivityResult and can read the new
				// password from it.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
    	request.execute();
    }
    
	@Override
	protected int getLayoutId() {
		return R.layout.activity_alter_client_account_pwd;
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.alter_client_pwd);
	}

	@Override
	public void initParams() {
		Intent intent = getIntent();
		account = intent.getStringExtra("account");
	    // userId falls back to 0 when the extra is missing.
	    userId = intent.getLongExtra("userId", 0);
	    oldPassword = intent.getStringExtra("password");
	}

	@Override
	protected void initContentView(View contentView) {
		accountView = (TextView) contentView.findViewById(R.id.tv_account);
		passwordInput = (EditText) contentView.findViewById(R.id.et_new_password);
		alterButton = (Button) contentView.findViewById(R.id.btn_alter_password);
	}

	@Override
	public void initViews() {
		alterButton.setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				// Submission happens only when the check returns true; a failed check has already
				// shown its toast.
				if (inflateContent()) { //检查通过
					submitNewPassword(); //提交新密码
				}
			}
		});
	}

	@Override
	public void initData() { }

	@Override
	public void initListeners() {
		accountView.setText(account);
	}
}
