/*
 * Hosts the home screen: a sliding menu wrapped around a HomeFragment and a user view. On creation
 * it sets up the shared request queue, puts the fragment in place, subscribes to network-state
 * changes and routes any push-notification extras to the message screen. Unless the launch intent
 * says the user is already logged in, it re-checks the stored credentials with a login request. A
 * successful login runs a version check whose completion refreshes the user view. A login error
 * other than code 65535, or a matching network callback, shows a non-cancelable expired-session
 * dialog that clears the stored password.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.LoginInfo;
import com.pridelix.broadband.partner.helper.MessageHelper;
import com.pridelix.broadband.partner.helper.PushMessageHelper;
import com.pridelix.broadband.partner.monitor.NetworkStateObservable;
import com.pridelix.broadband.partner.monitor.NetworkStateObserver;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.request.LoginRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.base.BaseFragmentActivity;
import com.pridelix.broadband.partner.ui.fragment.HomeFragment;
import com.pridelix.broadband.partner.ui.view.SlidingMenu;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;
import com.pridelix.broadband.partner.ui.widget.HomeUserView;
import com.pridelix.broadband.partner.update.VersionUpdater;
import com.pridelix.broadband.partner.util.ActivityStack;
import com.pridelix.broadband.partner.util.AppManager;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

public class MainActivity extends BaseFragmentActivity {
    private SlidingMenu slidingMenu;
    private HomeFragment homeFragment;

    private AppManager appManager = new AppManager();
    /**
     * Registered in onCreate and removed in onDestroy. It shows the expired dialog only when
     * called with an i other than -1 together with b false.
     */
    private NetworkStateObserver connectionListener = new NetworkStateObserver() {
        @Override
        public void onNetworkChanged(int i, boolean b) {
            if (i != -1 && !b) {
                showExpiredDialog();
            }
        }
    };

    private HomeUserView homeUserView;

    private void bindViews() {
        slidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
        homeUserView = (HomeUserView) findViewById(R.id.home_user_view);
    }

    /**
     * Forwards the menu's scroll fraction to the fragment so its header fades along with the menu.
     * homeFragment is assigned only after this listener is installed in onCreate, so the callback
     * relies on no scroll arriving before then.
     */
    private void setupSlidingMenu() {
        slidingMenu.setScrollChangeListener(new SlidingMenu.ScrollChangeListener() {
            @Override
            public void onScrolled(float scrolledPercent) {
                homeFragment.updateHeaderFade(scrolledPercent);
            }
        });
    }

    /**
     * The user view is refreshed only when the updater reports it has finished, not when
     * checkVersion returns. The constructor arguments false and null are passed as they stand.
     */
    private void refreshHomeData() {
        VersionUpdater updater = new VersionUpdater(MainActivity.this, false, null);
        updater.setFinishListener(new VersionUpdater.UpdateListener() {
            @Override
            public void onUpdateFinished() {
                homeUserView.refresh();
            }
        });
        updater.checkVersion();
    }

    /**
     * Logs in again with the account and password saved in PrefsStore. Success continues to
     * refreshHomeData. Any error code except 65535 is treated as an expired identity.
     */
    private void verifyLogin() {
        LoginRequest request = new LoginRequest(this, PrefsStore.getLoginAccount(), PrefsStore.getLoginPwd());
        request.setCallback(new ObjectRequest.ObjectCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                refreshHomeData();
            }

            @Override
            public void onError(int i, String s) {
                if (i != 65535) {
                    showExpiredDialog();
                }
            }
        });

        request.execute();
    }

    /**
     * 账号已过期时，给出提示，并清除本地登录信息，并退回到登录页面。
     */
    private void showExpiredDialog() {
        // The password is cleared before the dialog appears, so it is gone however the dialog is
        // left, whether by the button or by the back key.
        PrefsStore.setLoginPwd("");

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // setCancelable(false) stops an outside touch from closing the dialog. The single button
        // finishes every activity tracked by ActivityStack and then opens LoginActivity.
        CustomDialog customDialog = builder.setCancelable(false).setTitle("身份过期").setMessage("账号身份已过期，请重新登录").setSingleButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityStack.getInstance().finishAll();
                AppUtils.startPage(MainActivity.this, LoginActivity.class);
            }
        }).create();

        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so a single press does not trigger this twice. Returning
                // false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {// “返回键”抬起时
                    dialog.dismiss();
                    AppUtils.exitApp();
                }
                return false;
            }
        });

        customDialog.show();
    }

    /**
     * toggle flips the menu, so this closes it only when it is currently open.
     */
    public void closeSlidingMenu() {
        slidingMenu.toggle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 初始化App全局请求队列
        RequestManager.getInstance().getQueue(this);

        bindViews();
        setupSlidingMenu();

        homeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, homeFragment).commit();

        NetworkStateObservable.getInstance().addObserver(connectionListener);

        Intent intent = getIntent();
        // noLogin holds the "alreadyLogin" extra. When that is true, verifyLogin is skipped. When
        // the extra is absent it defaults to false, so verification runs.
        boolean noLogin = intent.getBooleanExtra("alreadyLogin", false);

        handlePushIntent(intent);

        if (!noLogin) {
            verifyLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal, the singleton observable would keep calling into a destroyed
        // activity.
        NetworkStateObservable.getInstance().deleteObserver(connectionListener);
    }

    /**
     * For the back key: if the menu is open, it is closed; otherwise appManager handles the press.
     * Either way the key is consumed, so the default finish never runs. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isSlidingMenuOpen()) {
                slidingMenu.toggle();
            } else {
                appManager.handleBackPress(this);

            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A running instance receives later push taps here. The new intent is handled directly;
        // getIntent is not updated.
        handlePushIntent(intent);
    }

    // 处理点击“推送”通知后，跳转到相关页面。
    public void handlePushIntent(Intent intent) {

        if (intent == null || intent.getExtras() == null) return;

        String msType = intent.getExtras().getString("push_enter_main_type");
        long msId = intent.getExtras().getLong("push_enter_main_id");

        // Only non-empty types that PushMessageHelper accepts as appointment types open a message.
        // getLong gives 0 when the id extra is missing.
        if (TextUtils.isEmpty(msType) || !PushMessageHelper.isAnyAppointmentType(msType))
            return;

        MessageHelper.showMessage(this, msType, msId);
    }

    public boolean isSlidingMenuOpen() {
        return slidingMenu.isLeftPaneShown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so user data changed on other screens is shown on return.
        homeUserView.refresh();
    }
}
