/*
 * Splash screen that stays up for one second and then finishes itself. It opens the main screen
 * when a login account and password are both stored, and the login screen otherwise. Push extras
 * read from the launching intent are forwarded to the main screen only when both a type and an id
 * are present.
 */
package com.pridelix.broadband.partner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.pridelix.broadband.partner.ui.activity.LoginActivity;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.util.PrefsStore;

public class SplashActivity extends BaseActivity {
    private final int splashDelayMs = 1000;  // 启动页面显示的延迟毫秒数
    private String pushMessageType;
    private long pushMessageId = -1;
    private Handler enterHandler;


    private void enterHome() {
        String accountname = PrefsStore.getLoginAccount();
        String password = PrefsStore.getLoginPwd();
        if (TextUtils.isEmpty(accountname) || TextUtils.isEmpty(password)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // 直接跳转到主页
            Intent intent = new Intent(this, MainActivity.class);
            // Both values are needed; a type that arrives without an id, so the id is still -1, is
            // not forwarded.
            if (!TextUtils.isEmpty(pushMessageType) && pushMessageId != -1) {
                intent.putExtra("push_enter_main_type", pushMessageType);
                intent.putExtra("push_enter_main_id", pushMessageId);
            }
            startActivity(intent);

        }
        finish();
    }

    private void readPushExtras() {
        String type = getIntent().getStringExtra("push_message_type");
        long id = getIntent().getLongExtra("push_message_id", -1);
        if (!TextUtils.isEmpty(type)) {
            pushMessageType = type;
        }
        // -1 is also the default that getLongExtra returns when the extra is absent, so an id of
        // exactly -1 cannot be passed through.
        if (id != -1) {
            pushMessageId = id;
        }
    }

    public void scheduleEnter() {
        enterHandler = new Handler();
        enterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enterHome();
            }
        }, splashDelayMs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        readPushExtras();
        scheduleEnter();
    }

    @Override
    protected void onDestroy() {
        if (enterHandler != null) {
            // Removing the pending callback keeps enterHome from starting an activity and calling
            // finish after this splash has already been destroyed.
            enterHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
