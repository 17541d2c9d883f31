package com.pridelix.broadband.partner.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.StatusCheck;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.helper.HomeMenuController;
import com.pridelix.broadband.partner.helper.PushMessageHelper;
import com.pridelix.broadband.partner.helper.ScheduleViewHelper;
import com.pridelix.broadband.partner.helper.UnreadBadgeHelper;
import com.pridelix.broadband.partner.monitor.NetworkStateObservable;
import com.pridelix.broadband.partner.monitor.NetworkStateObserver;
import com.pridelix.broadband.partner.ui.activity.MainActivity;
import com.pridelix.broadband.partner.ui.activity.MessageCenterActivity;
import com.pridelix.broadband.partner.ui.base.LayoutFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.PrefsStore;

import de.greenrobot.event.EventBus;

/**
 * 首页fragment
 */
public class HomeFragment extends LayoutFragment {
    private ScrollView scrollView;
    private ImageView iv_user_icon;
    private ImageView iv_message_icon;
    private ImageView iv_red_point;
    /**
     * 装载首页背景的放大对象
     */
    private ViewGroup mainBackground;
    private ScheduleViewHelper topViewHelper;
    private HomeMenuController menuHelper;
    private int userType;
    private MainActivity mainActivity;

    /**
     * Refreshes only when cur is not -1 and the flag is true; any other network change is ignored.
     */
    private NetworkStateObserver monitorObserver = new NetworkStateObserver() {
        @Override
        public void onNetworkChanged(int cur, boolean isError) {
            if (cur != -1 && isError) {
                refreshHomeState();
            }
        }
    };

    /**
     * Runs on every resume and on qualifying network changes. Needs topViewHelper and menuHelper
     * built first. The badge rule matches the message icon rule in initListener.
     */
    private void refreshHomeState() {
        topViewHelper.start();
        if (userType == 1) {
            menuHelper.loadOpenLimit();
        }
        if (StatusCheck.isActiveStatus(userType) || userType == 2) {
            UnreadBadgeHelper.bindUnreadBadge(getActivity(), iv_red_point);
        }
    }

    /**
     * 数据初始化
     */
    @Override
    public void initParams() {
        // userType and topViewHelper must be set here before initContentView reads them to pick
        // layouts and attach the top view.
        mainActivity = (MainActivity) getActivity();
        userType = PrefsStore.getUserType();
        topViewHelper = new ScheduleViewHelper(mainActivity, userType);
        // Paired with unregister and deleteObserver in onDestroyView, so each view lifetime
        // registers once.
        EventBus.getDefault().register(this);
        NetworkStateObservable.getInstance().addObserver(monitorObserver);
    }

    /**
     * 设置头部隐藏
     *
     * @param slideOffset
     */
    public void updateHeaderFade(float slideOffset) {
        // The background is shown only while the offset is above zero, so a fully closed menu
        // leaves it GONE and unclickable.
        mainBackground.setVisibility(slideOffset > 0f ? View.VISIBLE : View.GONE);
        // Passes the complement of the offset, e.g. 0.25 gives 0.75.
        com.nineoldandroids.view.ViewHelper.setAlpha(iv_user_icon, 1 - slideOffset);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initContentView(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        iv_user_icon = (ImageView) view.findViewById(R.id.iv_user);
        iv_message_icon = (ImageView) view.findViewById(R.id.iv_message_center);
        iv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);
        mainBackground = (ViewGroup) view.findViewById(R.id.main_background);
        ViewGroup topPanel = (ViewGroup) view.findViewById(R.id.home_top_layout);
        GridView menuGrid = (GridView) view.findViewById(R.id.gridview_function);
        ViewGroup backLayout = (ViewGroup) view.findViewById(R.id
                .home_divider_layout);
        // Only userType 1 gets the divider, the same type that loads the open limit in
        // refreshHomeState.
        if (userType == 1) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        topPanel.addView(topViewHelper.getView());
        menuHelper = new HomeMenuController(mainActivity, userType, menuGrid);
        // Resets the scroll position after the top panel and menu are filled in.
        scrollView.smoothScrollTo(0, 0);
    }


    /**
     * 所有事件的添加处理
     */
    @Override
    public void initListeners() {
        //指定角色显示消息中心，其他隐藏
        if (userType != 2 && !StatusCheck.isActiveStatus(userType)) {
            // Hidden for every role except type 2 or an active status; onEventMainThread checks
            // this visibility before showing the red point.
            iv_message_icon.setVisibility(View.GONE);
        } else {
            iv_message_icon.setVisibility(View.VISIBLE);
        }
        iv_user_icon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                mainActivity.closeSlidingMenu();
            }
        });

        iv_message_icon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent l_intent = new Intent(mainActivity, MessageCenterActivity.class);
                // Request code 1 is the one onActivityResult checks to rebind the unread badge.
                startActivityForResult(l_intent, 1);
            }
        });
        mainBackground.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                mainActivity.closeSlidingMenu();
            }
        });
    }

    /**
     * 根据具体业务加载数据
     */
    @Override
    public void initData() {
        topViewHelper.refresh();
        menuHelper.setupMenu();
    }

    /**
     * 在本阶段尽量不要去做耗时操作
     */
    @Override
    public void initViews() {
    }

    /**
     * 布局layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * 只有询问消息后，才刷新未读消息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes leave the badge as it is.
        if (requestCode == 1) {
            UnreadBadgeHelper.bindUnreadBadge(mainActivity, iv_red_point);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        NetworkStateObservable.getInstance().deleteObserver(monitorObserver);
    }


    /**
     * Delivered on the main thread by EventBus. The red point is shown only if the message icon is
     * visible, so hidden roles never get a badge.
     */
    public void onEventMainThread(MsgEventBus event) {
        if (PushMessageHelper.isAnyAppointmentType(event.getMsg())) {
            //消息中心有显示，则未读消息有更新
            if (iv_message_icon.getVisibility() == View.VISIBLE) {
                iv_red_point.setVisibility(View.VISIBLE);
            }
            topViewHelper.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHomeState();
    }
}
