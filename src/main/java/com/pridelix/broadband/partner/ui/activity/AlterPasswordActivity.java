/*
 * Lets the signed-in partner change their password. The click handler copies the three fields,
 * checkInput validates them locally, and alterPassword sends a ChangePasswordRequest behind a
 * loading dialog. On success it clears the session, finishes every activity in ActivityStack and
 * opens LoginActivity, so the user has to sign in again with the new password. On failure it
 * dismisses the dialog and shows the server's message.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.ChangePasswordRequest;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.EncryptUtils;
import com.pridelix.broadband.partner.util.ActivityStack;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.SessionManager;
import com.pridelix.broadband.partner.util.ToastUtils;

public class AlterPasswordActivity extends BaseActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button alterButton;
    private TitlebarLayout titlebar;
    private LoadingDialog loadingDialog;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    /**
     * Reads the fields at click time, so the values checked and the values sent are the same. The
     * reads in onCreate are always overwritten here.
     */
    private View.OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            oldPassword = oldPasswordEdit.getText().toString();
            newPassword = newPasswordEdit.getText().toString();
            confirmPassword = confirmPasswordEdit.getText().toString();
            if (checkInput()) {
                alterPassword();
            }
        }
    };

    /**
     * The checks run in order, and the first one that fails shows its message and returns false.
     * The old password is checked locally by encrypting the typed text and comparing it with the
     * stored password, so the stored value must have been encrypted the same way. Example: new
     * "abc" and confirm "abd" stop at the mismatch check with the password_same message. The
     * strength rule in AppUtils.isValidPassword runs last.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast(this, R.string.empty_old_password);
            return false;
        } else if (!TextUtils.equals(EncryptUtils.encrypt(oldPassword, "YOUR_PASSWORD_KEY"), PrefsStore.getPassword())) {
            ToastUtils.showToast(this, R.string.password_wrong);
            return false;
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToast(this, R.string.empty_new_password);
            return false;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(this, R.string.empty_confirm_new_password);
            return false;
        } else if (!TextUtils.equals(newPassword, confirmPassword)) {
            ToastUtils.showToast(this, R.string.password_same);
            return false;
        } else if (TextUtils.equals(newPassword, oldPassword)) {
            ToastUtils.showToast(this, R.string.password_unchanged);
            return false;
        } else if (AppUtils.isValidPassword(newPassword)) {
            return true;
        } else {
            ToastUtils.showToast(this, R.string.password_check);
            return false;
        }
    }

    /**
     * Sends the user id from PrefsStore and the three strings exactly as typed. The dialog stays
     * up until one of the callbacks dismisses it.
     */
    public void alterPassword() {
        this.loadingDialog = new LoadingDialog(this, "处理中...");
        this.loadingDialog.show();
        ChangePasswordRequest request = new ChangePasswordRequest(1, this, PrefsStore.getUserId(), this.oldPassword, this.newPassword, this.confirmPassword);
        request.setCallback(new ChangePasswordRequest.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                loadingDialog.dismiss();
                // The session is cleared before every activity is finished and login is opened, so
                // no screen is left running with the old credentials.
                SessionManager.getInstance().clear();
                ToastUtils.showToast(AlterPasswordActivity.this, R.string.password_modif_success);
                ActivityStack.getInstance().finishAll();
                AlterPasswordActivity.this.startActivity(new Intent(AlterPasswordActivity.this, LoginActivity.class));
            }

            @Override
            public void onError(int code, String message) {
                loadingDialog.dismiss();
                ToastUtils.showToast(AlterPasswordActivity.this, message);
            }
        });
        request.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_psw);
        this.oldPasswordEdit = (EditText) findViewById(R.id.old_psw);
        this.newPasswordEdit = (EditText) findViewById(R.id.new_psw);
        this.confirmPasswordEdit = (EditText) findViewById(R.id.new_psw_again);
        this.alterButton = (Button) findViewById(R.id.alter_password);
        // Only these initial values exist before the first click; the click handler replaces them.
        this.oldPassword = this.oldPasswordEdit.getText().toString();
        this.newPassword = this.newPasswordEdit.getText().toString();
        this.confirmPassword = this.confirmPasswordEdit.getText().toString();
        this.alterButton.setOnClickListener(this.clickListener);
        this.titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
        this.titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                AlterPasswordActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
