/*
 * Collects an account and password, checks the network and that both fields are non-empty, then
 * sends a LoginRequest with the password passed through AesUtil.encrypt. One click listener
 * handles both the forgot-password link, which opens FindPasswordActivity, and the login button.
 * On success, the account and the encrypted password are saved through PrefsStore, and
 * MainActivity opens with alreadyLogin set before this activity finishes. On error, the server's
 * message is shown as a toast.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.LoginRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.entity.LoginInfo;
import com.pridelix.broadband.partner.util.AesUtil;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    private TextView accountEdit;     //输入的账号
    private TextView passwordEdit;    //输入的密码
    private TextView forgetPwdView;   //忘记密码的文字
    private TextView loginButton;     //登录按钮
    private LoadingDialog loadingDialog;
    /**
     * Captured on each login tap. The account is trimmed but the password is not, so its spaces
     * are kept as typed.
     */
    private String account;           //输入的账号
    private String password;          //输入的密码

    /**
     * Dispatches in onSingleClick by view id; ids other than the two handled are ignored.
     */
    private View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.forget_pwd:
                    Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.login:
                    // Checked before the fields are read, so with no network (type -1) nothing is
                    // validated or sent.
                    if (NetworkUtils.getNetworkType(LoginActivity.this) == -1) {
                        ToastUtils.showToast(LoginActivity.this, R.string.network_failure_toast);
                        return;
                    }

                    account = accountEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString();
                    boolean validate = validateInput();
                    if (validate) {
                        login();
                    }
                    break;
            }
        }
    };

    /**
     * 验证输入的有效性
     */
    private boolean validateInput() {
        // The account is checked first, so with both fields empty only the empty-account toast
        // appears.
        boolean validate = false;

        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(this, R.string.empty_account);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.empty_password);
        } else {
            validate = true;
        }

        return validate;
    }

    /**
     * 登录操作
     */
    private void login() {
        // A new dialog is created for each attempt and dismissed in both callbacks.
        loadingDialog = new LoadingDialog(this, R.string.login_in_progress);
        loadingDialog.show();

        // Overwrites the field with the encrypted value. From here on, password holds that form,
        // and onSuccess stores it rather than the typed text.
        password = AesUtil.encrypt(password, "YOUR_ENCRYPTION_KEY");
        LoginRequest request = new LoginRequest(this, account, password);
        request.setCallback(new ObjectRequest.Callback<LoginInfo>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(LoginActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(LoginInfo details) {
                loadingDialog.dismiss();

                //登录成功
                PrefsStore.setLoginAccount(account);
                PrefsStore.setLoginPwd(password);

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("alreadyLogin", true);
                startActivity(intent);

                finish();
            }
        });
        request.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        accountEdit = (TextView) findViewById(R.id.account);
        passwordEdit = (TextView) findViewById(R.id.pwd);
        forgetPwdView = (TextView) findViewById(R.id.forget_pwd);
        loginButton = (TextView) findViewById(R.id.login);

        // Masks the typed characters in the password field.
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        forgetPwdView.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);

        // Pre-fills the account field from PrefsStore; the password field starts empty.
        accountEdit.setText(PrefsStore.getUserAccount());
    }
}
