/*
 * Lists the broadband clients of one owner id page by page, with four filter tabs that also show
 * per-category totals. Every fetch goes through loadClients: a fresh load (filter change, retry,
 * result OK, first view) replaces the list, while pull-to-load-more appends the next page. Two
 * flags, isLoading and isRefreshing, both start as true and are cleared only by onLoadFinished, so
 * list gestures are ignored until the first response arrives. isRefreshing also tells the success
 * callback whether to replace or append. The owner id comes from the staff shown by
 * ChargeClientActivity when that is the host, and otherwise from the stored user id.
 */
package com.pridelix.broadband.partner.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.ClientAdapter;
import com.pridelix.broadband.partner.entity.ClientDetailInfo;
import com.pridelix.broadband.partner.entity.ClientInfo;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.request.BroadbandUserListRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.ui.activity.manager.ChargeClientActivity;
import com.pridelix.broadband.partner.ui.activity.manager.ClientSearchActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.xlistview.XListView;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TwoLayerTextView;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClientManageFragment extends BaseTrackedFragment {

    private Activity activity = null;

    /**
     * Owner id sent with every list request, set in onViewCreated before the first load.
     */
    public Long communityId;

    private List<TwoLayerTextView> filterTabs = new ArrayList<TwoLayerTextView>();

    private XListView listView;

    /**
     * Rows currently shown: replaced on a refresh, extended on load-more, and handed to the
     * adapter in updateStatistics.
     */
    public List<ClientDetailInfo> clientList;

    public ClientAdapter adapter;

    /**
     * Last successful response. A fresh load resets it to null, and onError uses that to choose
     * between the full failure view and a toast.
     */
    public ClientInfo clientInfo;
    /**
     * Both flags start true, which blocks pull-to-refresh and load-more until onLoadFinished
     * clears them after the first response.
     */
    private boolean isLoading = true;
    private boolean isRefreshing = true;

    private ImageView backButton, searchButton;
    private TextView titleView;
    private TwoLayerTextView allStat, monthInsertStat, runoutStat, haveRunoutStat;
    private ProgressLayout progressLayout;
    private DataLoadFailureLayout failureLayout;

    // 255表示全部客户
    private int filterType = 255;

    /**
     * Highest page loaded so far. Load-more asks for pageIndex + 1, and the counter only advances
     * when that page returns at least one row.
     */
    private int pageIndex = 1;

    private View.OnClickListener filterClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Asks RequestManager to cancel the activity's outstanding requests, then reloads page
            // 1 with the filter stored in the tapped tab's tag.
            RequestManager.getInstance().cancelAll(activity);
            filterType = (Integer) v.getTag();
            loadClients(1, true);
            updateFilterSelection();
        }
    };

    private XListView.XListViewListener xListListener = new XListView.XListViewListener() {
        @Override
        public void onRefresh() {
            // A refresh starts only when no load of any kind is running. It is not a fresh load,
            // so the progress overlay stays hidden and the old rows stay until the reply arrives.
            if (!isLoading && !isRefreshing) {
                isLoading = true;
                isRefreshing = true;
                loadClients(1, false);
            }

        }

        @Override
        public void onLoadMore() {
            // Load-more is skipped while any load is running. isRefreshing stays false, so the
            // success callback appends instead of replacing.
            if (!isLoading) {
                isLoading = true;
                loadClients(pageIndex + 1, false);
            }
        }
    };

    /**
     * pageNo is the 1-based page to fetch. focusNew marks a fresh load: it sets both flags, drops
     * clientInfo and shows the progress overlay. Callers that pass false set the flags themselves.
     */
    private void loadClients(final int pageNo, boolean focusNew) {
        if (focusNew) {
            isRefreshing = true;
            isLoading = true;
            clientInfo = null;
            progressLayout.show();
        }

        BroadbandUserListRequest req = null;
        // 255 means all clients, and it is sent as a null type; tabs 1, 2 and 3 send their own
        // value.
        if (filterType == 255) {
            req = new BroadbandUserListRequest(activity, communityId, null, pageNo);
        } else {
            req = new BroadbandUserListRequest(activity, communityId, filterType, pageNo);
        }
        req.setCallback(new ObjectRequest.Callback<ClientInfo>() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                progressLayout.hide();
                onLoadFinished();
                // With no response since the last fresh load, the whole failure view is shown.
                // Otherwise the current rows stay, and a toast appears only when NetworkUtils
                // reports type -1.
                if (clientInfo == null) {
                    failureLayout.showByNetworkStatus(activity);
                } else {
                    int networkType = NetworkUtils.getNetworkType(activity);
                    if (networkType == -1) {
                        ToastUtils.showToast(activity, R.string.network_failure_toast);
                    }
                }
            }

            @Override
            public void onSuccess(ClientInfo object) {
                progressLayout.hide();
                failureLayout.setVisibility(View.GONE);
                clientInfo = object;
                // The refresh branch replaces the rows. For example, a page 1 with 20 rows resets
                // pageIndex to 1 and re-enables load-more.
                if (isRefreshing) {
                    clientList = object.getInfos();
                    if (clientList != null) {
                        if (clientList.size() > 0) {
                            pageIndex = 1; //恢复分页数为1
                            listView.setPullLoadEnable(true);
                        } else {
                            // An empty page whose category count is also 0 is real emptiness: show
                            // no-data and stop load-more. A non-zero count with no rows is treated
                            // like a network failure.
                            if (clientInfo.getCountOfType(filterType) == 0) {
                                failureLayout.showNoData();
                                listView.setPullLoadEnable(false);
                            } else {
                                failureLayout.showByNetworkStatus(activity);
                            }
                        }
                    } else {
                        failureLayout.showNoData();
                        listView.setPullLoadEnable(false);
                    }
                } else {

                    // The append branch adds the page's rows and advances pageIndex, so after
                    // pages 1 and 2 the next load-more asks for 3. An empty page shows the no-more
                    // toast and disables load-more.
                    if (clientInfo.getInfos() != null) {
                        if(clientInfo.getInfos().size() > 0){
                            clientList.addAll(clientInfo.getInfos());
                            pageIndex++;
                        } else {
                            Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            listView.setPullLoadEnable(false);
                        }

                    } else {
                        failureLayout.showByNetworkStatus(activity);
                    }
                }
                // Runs on every success, so the tab totals always reflect the latest response
                // before the loading flags are cleared.
                updateStatistics();
                onLoadFinished();
            }
        });
        req.execute();
    }

    /**
     * 更新筛选Tab的选中状态
     */
    private void updateFilterSelection() {
        // Marks as selected only the tab whose integer tag equals filterType, and clears every
        // other tab.
        for (int i = 0; i < filterTabs.size(); i++) {
            TwoLayerTextView item = filterTabs.get(i);
            // 根据Tab中的Tag值判断当前Tab是否被选中
            int filterValue = (Integer) item.getTag();
            if (filterValue == filterType) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceStatea) {
        View viewGroup = inflater.inflate(R.layout.fragment_client_manage, null);

        backButton = (ImageView) viewGroup.findViewById(R.id.iv_back);
        searchButton = (ImageView) viewGroup.findViewById(R.id.iv_serach);
        backButton.setOnClickListener(toolbarClickListener);
        searchButton.setOnClickListener(toolbarClickListener);

        allStat = (TwoLayerTextView) viewGroup.findViewById(R.id.all);
        monthInsertStat = (TwoLayerTextView) viewGroup.findViewById(R.id.month_insert);
        runoutStat = (TwoLayerTextView) viewGroup.findViewById(R.id.runout);
        haveRunoutStat = (TwoLayerTextView) viewGroup.findViewById(R.id.have_runout);

        titleView = (TextView) viewGroup.findViewById(R.id.tv_top_title);

        // These tags are the filter values read by filterClickListener and updateFilterSelection;
        // 255 is the all-clients value.
        allStat.setTag(255);
        monthInsertStat.setTag(1);
        runoutStat.setTag(2);
        haveRunoutStat.setTag(3);

        allStat.setOnClickListener(filterClickListener);
        monthInsertStat.setOnClickListener(filterClickListener);
        runoutStat.setOnClickListener(filterClickListener);
        haveRunoutStat.setOnClickListener(filterClickListener);

        filterTabs.add(allStat);
        filterTabs.add(monthInsertStat);
        filterTabs.add(runoutStat);
        filterTabs.add(haveRunoutStat);

        // Matches the initial filterType of 255.
        allStat.setSelected(true);

        listView = (XListView) viewGroup.findViewById(R.id.listview);
        initListView();

        progressLayout = (ProgressLayout) viewGroup.findViewById(R.id.frame_progress);
        failureLayout = (DataLoadFailureLayout) viewGroup.findViewById(R.id.data_load_failure_layout);
        // Retry always starts again from page 1 as a fresh load.
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                failureLayout.hide();
                progressLayout.show();
                loadClients(1, true);
            }
        });

        return viewGroup;
    }

    private DebouncedClickListener toolbarClickListener = new DebouncedClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.iv_serach:
                    Intent mianIntent = new Intent(getActivity(), ClientSearchActivity.class);
                    // Request code 1. Any OK result is handled by onActivityResult, which reloads
                    // the list.
                    startActivityForResult(mianIntent, 1);
                    getActivity().overridePendingTransition(R.anim.next_in, R.anim.next_out);
                    break;
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any request returning OK reloads from page 1 with
        // the current filter.
        switch (resultCode) {
            case Activity.RESULT_OK:
                isRefreshing = true;
                isLoading = true;
                loadClients(1, true);
                break;

            default:
                break;
        }
    }


    private void initListView() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(xListListener);
        // The adapter wraps whatever clientList holds at this moment; updateStatistics later
        // passes it each new list.
        adapter = new ClientAdapter(this, getActivity(), clientList, false, null);
        listView.setAdapter(adapter);
    }

    private void updateStatistics() {

        // Each tab shows its total from the last response: all, added this month, near expiry and
        // expired.
        allStat.setText("" + clientInfo.getAll());
        monthInsertStat.setText("" + clientInfo.getIncrease());
        runoutStat.setText("" + clientInfo.getAlmost());
        haveRunoutStat.setText("" + clientInfo.getExpire());

        if (adapter != null) {
            adapter.setClients(clientList);
            adapter.notifyDataSetChanged();
        }
    }

    protected void onLoadFinished() {
        // The flags are cleared only when the list view exists, so without it further pull
        // gestures would stay blocked.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();

            Date date = new Date(System.currentTimeMillis());
            // Stamps the refresh time in the "yyyy-MM-dd HH:mm:ss" pattern.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            listView.setRefreshTime(simpledateformat.format(date));

            this.isLoading = false;
            this.isRefreshing = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (activity instanceof ChargeClientActivity) {
            // When ChargeClientActivity is the host, its staff id string must parse as a long, or
            // Long.parseLong throws a NumberFormatException. Search is made INVISIBLE there, so it
            // still keeps its space in the toolbar.
            communityId = Long.parseLong(((ChargeClientActivity) activity).getStaffId());
            searchButton.setVisibility(View.INVISIBLE);
            titleView.setText(((ChargeClientActivity) activity).staffName + "的客户");
        } else {
            communityId = PrefsStore.getUserId();
            searchButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.client_manager);
        }

        initListView();

        // First load, run after communityId is set because every request carries it.
        loadClients(1, true);
    }
}
