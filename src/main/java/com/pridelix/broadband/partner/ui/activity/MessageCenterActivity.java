/*
 * Lists one row per message type for the current user, showing the unread count, the last time,
 * and a title and icon picked from the type string. Every load goes through loadMessages: on each
 * onStart, on pull-to-refresh or load-more, on retry, and when an EventBus MsgEventBus with an
 * appointment type arrives. Its callbacks replace the shared messages list, switch the loading,
 * empty and failure layouts, and call finishRefresh to clear the loading flag. Tapping a row that
 * has unread messages opens that type's messages.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.MsgEventBus;
import com.pridelix.broadband.partner.entity.SalesmanMsgTypeInfo;
import com.pridelix.broadband.partner.helper.MessageHelper;
import com.pridelix.broadband.partner.helper.PushMessageHelper;
import com.pridelix.broadband.partner.request.ListRequest;
import com.pridelix.broadband.partner.request.SalesmanMsgTypeListRequest;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.ui.view.xlistview.XListView;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageCenterActivity extends BaseActivity {
    private TitlebarLayout titleBar;
    private XListView listView;
    public ProgressLayout loadingLayout;
    public DataLoadFailureLayout failureLayout;
    public ViewGroup noDataLayout;

    private MessageAdapter adapter;

    /**
     * This starts as true, so pull gestures are ignored until the first load ends in
     * finishRefresh.
     */
    private boolean loading = true;

    /**
     * Shared by the adapter and the click listener. Each successful load replaces it as a whole.
     * It is null before the first load and after a null response.
     */
    List<SalesmanMsgTypeInfo> messages = null;

    private void initViews() {
        setContentView(R.layout.activity_message_center);
        titleBar = (TitlebarLayout) findViewById(R.id.rl_top_bar);
        listView = (XListView) findViewById(R.id.listview);
        loadingLayout = (ProgressLayout) findViewById(R.id.pg_load);
        failureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
        noDataLayout = (ViewGroup) findViewById(R.id.nodata_layout);
    }

    private void setListeners() {
        titleBar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });

        // loadMessages shows the loading layout again itself, so the call here only makes the
        // switch visible sooner.
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                failureLayout.hide();
                loadingLayout.show();
                loadMessages();
            }
        });

        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (messages != null && messages.size() > 0) {
                    // List positions are offset by one, so tapping the first entry gives i = 1,
                    // which maps to messages.get(0).
                    SalesmanMsgTypeInfo salesmanMsgTypeInfo = messages.get(i - 1);
                    // Rows with zero unread messages do nothing when tapped.
                    if (salesmanMsgTypeInfo.getNoReadCount() > 0) {
                        MessageHelper.showTypeMessages(MessageCenterActivity.this, salesmanMsgTypeInfo.getBusinessType());
                    }
                }

            }
        });
    }

    private void setupList() {
        // Load-more starts enabled, but every successful load turns it off again, because the
        // whole list comes back in one response.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(refreshListener);

        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * The empty and failure layouts are hidden before each request so that only the outcome of the
     * latest request is shown.
     */
    private void loadMessages() {
        loadingLayout.show();
        noDataLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        SalesmanMsgTypeListRequest messageListRequest = new SalesmanMsgTypeListRequest(MessageCenterActivity.this, PrefsStore.getUserId());
        messageListRequest.setCallback(new ListRequest.ListCallback<SalesmanMsgTypeInfo>() {
            @Override
            public void onSuccess(List<SalesmanMsgTypeInfo> list) {
                loadingLayout.hide();
                messages = list;
                if (messages != null && messages.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    listView.setPullLoadEnable(false);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    listView.setPullLoadEnable(false);
                }
                // A load started before setupList would find adapter null. The check skips the
                // notify in that case.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                finishRefresh();
            }

            @Override
            public void onError(int i, String s) {
                loadingLayout.hide();
                // The failure layout chooses how to present itself from the current network
                // status.
                failureLayout.showByNetworkStatus(MessageCenterActivity.this);
                finishRefresh();
            }
        });
        messageListRequest.execute();
    }

    /**
     * The loading flag stops gesture-triggered loads from overlapping. A pull while a request is
     * pending returns early without stamping a time. Loads from onStart and retry call
     * loadMessages directly and do not set the flag.
     */
    private XListView.XListViewListener refreshListener = new XListView.XListViewListener() {
        @Override
        public void onRefresh() {
            if (loading) {
                return;
            } else {
                loading = true;
            }
            loadMessages();
            // The refresh time records when the request started, not when it finished, formatted
            // as year-month-day hour:minute:second.
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            listView.setRefreshTime(format.format(date));
        }

        @Override
        public void onLoadMore() {
            if (loading) {
                return;
            } else {
                loading = true;
            }
            loadMessages();
        }
    };

    /**
     * Stops both pull indicators and clears the flag. If listView is still null, the flag is left
     * unchanged.
     */
    protected void finishRefresh() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            loading = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to this activity's
        // lifetime. The onEventMainThread naming makes EventBus deliver events on the main thread.
        EventBus.getDefault().register(this);

        initViews();
        setListeners();
        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(MsgEventBus eventBus) {
        if (PushMessageHelper.isAnyAppointmentType(eventBus.getMsg())) {
            // The event goes through the refresh listener, so the loading guard applies and an
            // event that arrives mid-load is dropped.
            refreshListener.onRefresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads every time the screen becomes visible, so unread counts reflect anything read on
        // the type screen.
        loadMessages();
    }

    public class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The list shows zero rows while messages is null.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row view is inflated once and its child views are cached in a tag. A recycled
            // convertView reuses those lookups.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(MessageCenterActivity.this, R.layout.adapter_message_center, null);
                viewHolder = new ViewHolder();
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_message_center_time);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_message_center_icon);
                viewHolder.redPointView = (ImageView) convertView.findViewById(R.id.iv_message_center_has_no_read_point);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_message_center_title);
                viewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_message_center_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SalesmanMsgTypeInfo msgInfo = messages.get(position);
            String msType = msgInfo.getBusinessType();

            // The red point is made visible for every row, whatever the unread count.
            viewHolder.redPointView.setVisibility(View.VISIBLE);

            viewHolder.timeView.setText(AppUtils.formatTime(msgInfo.getLastTime(), "yyyy-MM-dd"));
            viewHolder.numberView.setText(String.valueOf(msgInfo.getNoReadCount()));

            // A type string matching none of these four leaves the title and icon as they were in
            // the recycled row or the inflated layout.
            if (msType.equals("newAppontment")) {
                viewHolder.titleView.setText("新装预约提醒");
                viewHolder.iconView.setBackgroundResource(R.drawable.open_account_work_order);
            } else if (msType.equals("overTimeAppointment")) {
                viewHolder.titleView.setText("超时未确认提醒");
                viewHolder.iconView.setBackgroundResource(R.drawable.over_time_work_order);
            } else if (msType.equals("renewOrderAppointment")) {
                viewHolder.titleView.setText("续费提醒");
                viewHolder.iconView.setBackgroundResource(R.drawable.renew_work_order);
            } else if (msType.equals("troubleAppointment")) {
                viewHolder.titleView.setText("故障维修");
                viewHolder.iconView.setBackgroundResource(R.drawable.trouble_work_order);
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView iconView;
            TextView titleView;
            TextView timeView;
            ImageView redPointView;
            TextView numberView;
        }
    }

}
