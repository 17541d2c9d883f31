/*
 * The user page: it shows the stored user name and account and sends its three action rows to the
 * change-password page, the about page and a logout dialog. One debounced listener dispatches on
 * the id of the clicked view. updateAboutIcon sets the about row's end icon according to
 * PrefsStore.isNeedUpdateVersion, and refresh reads the name and account again before doing the
 * same. The context saved in initView is used for navigation and is cast to Activity for the
 * logout dialog.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.activity.AboutActivity;
import com.pridelix.broadband.partner.ui.activity.AlterPasswordActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

public class HomeUserView extends LinearLayout {

    private TextView aboutView;

    private Context context;

    /**
     * A field initializer, so the listener exists before the constructor calls initView.
     */
    private OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_change_pwd:
                    AppUtils.startPage(HomeUserView.this.context, AlterPasswordActivity.class);
                    break;
                case R.id.tv_user_about:
                    AppUtils.startPage(HomeUserView.this.context, AboutActivity.class);
                    break;
                case R.id.tv_exit:
                    // The cast throws ClassCastException if the view was inflated with a context
                    // that is not an Activity.
                    AppUtils.showLogoutDialog((Activity) HomeUserView.this.context);
                    break;
            }
        }
    };

    public HomeUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The start icon stays the about drawable; only the end icon changes. initView does not call
     * this, so the layout's icons stay until updateAboutIcon or refresh runs.
     */
    public void updateAboutIcon() {
        if (PrefsStore.isNeedUpdateVersion()) {
            aboutView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.about, 0, R.drawable.user_red_hint, 0);
        } else {
            aboutView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.about, 0, R.drawable.arrow, 0);
        }
    }

    /**
     * Looks the two text views up again by id instead of keeping them as fields.
     */
    public void refresh() {
        ((TextView) findViewById(R.id.tv_user_name)).setText(PrefsStore.getUserName());
        ((TextView) findViewById(R.id.tv_user_account)).setText(PrefsStore.getUserAccount());
        updateAboutIcon();
    }

    /**
     * 初始化视图
     */
    public void initView(Context context) {
        // Saved before any listener is registered, since every click reads this field.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_user, this, true);
        TextView tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        TextView tvUserAccount = (TextView) view.findViewById(R.id.tv_user_account);
        TextView changePwd = (TextView) view.findViewById(R.id.tv_change_pwd);
        aboutView = (TextView) view.findViewById(R.id.tv_user_about);
        TextView exit = (TextView) view.findViewById(R.id.tv_exit);
        // Name and account are read at inflation; refresh() reads them again.
        tvUserName.setText(PrefsStore.getUserName());
        tvUserAccount.setText(PrefsStore.getUserAccount());
        changePwd.setOnClickListener(clickListener);
        aboutView.setOnClickListener(clickListener);
        exit.setOnClickListener(clickListener);
    }

}
