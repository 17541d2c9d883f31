/*
 * Shows the installed version name and a new-version hint. The hint starts visible when PrefsStore
 * reports that an update is needed. Tapping the update row runs a VersionUpdater with this
 * activity's handler, and the handler shows or hides the hint as the check posts messages back.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.update.VersionUpdater;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.lang.ref.WeakReference;

public class AboutActivity extends BaseActivity {

    private TitlebarLayout titlebar;

    private TextView newVersionTip;
    private TextView versionInfo;
    private ViewGroup updateLayout;
    /**
     * Created before the views in onCreate. The no-argument Handler constructor binds it to the
     * main thread's looper, so handleMessage can touch views.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MessageHandler(this);
        setContentView(R.layout.activity_about);
        updateLayout = (ViewGroup) findViewById(R.id.update_layout);
        updateLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each tap creates a new updater, which reports back through handler rather than
                // returning a result.
                new VersionUpdater(AboutActivity.this, true, handler).checkVersion();
            }
        });
        newVersionTip = (TextView) findViewById(R.id.new_version_tip);
        versionInfo = (TextView) findViewById(R.id.verison_info);
        versionInfo.setText("版本号：" + AppUtils.getVersionName(AboutActivity.this));
        titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        if (PrefsStore.isNeedUpdateVersion()) {
            newVersionTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static and holding only a WeakReference, so a pending message does not keep a finished
     * activity in memory. Once the activity has been collected, messages are dropped.
     */
    static class MessageHandler extends Handler {

        WeakReference<AboutActivity> activityRef;

        public MessageHandler(AboutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AboutActivity activity = activityRef.get();
            if (activity != null) {
                // messages posted by the version check
                switch (msg.what) {
                    // 2 shows the hint and 5 hides it. Every other code is ignored.
                    case 2:
                        activity.newVersionTip.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        activity.newVersionTip.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
