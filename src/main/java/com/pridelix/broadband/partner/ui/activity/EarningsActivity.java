/*
 * Shows a paged list of profit details for one selected month in an XListView with pull-to-refresh
 * and pull-to-load-more. onCreate builds the views, wires the listeners, then readIntentAndLoad
 * fills the month header from the extras, stores the startTime/endTime range and requests page 1.
 * loadEarnings sends a ChiefProfitDetailsRequest and parses its string result from a detailsList
 * array. The isRefreshing flag decides whether that page replaces profitDetails or is appended to
 * it, and onLoadFinished clears both load flags after every response. EarningsAdapter reads
 * profitDetails directly, so the rows follow that field.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.ChiefProfitDetailsRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.entity.ChiefProfitDetails;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.LogUtil;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.util.ToastUtils;
import com.pridelix.broadband.partner.ui.view.xlistview.XListView;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 收益详情页面
 */
public class EarningsActivity extends Activity{
    /**
     * Backing list for the adapter. Null means nothing is loaded, and the error path uses that to
     * show the full failure layout instead of a toast.
     */
    protected List<ChiefProfitDetails> profitDetails;

    private ImageView backButton;
    private XListView listView;
    private TextView yearText;
    private TextView monthText;
    private TextView monthEarningsText;
    private EarningsAdapter adapter;
    public ProgressLayout progressLayout;
    public DataLoadFailureLayout failureLayout;
    public ViewGroup noDataLayout;

    /**
     * Range read from the extras and sent unchanged with every page request.
     */
    private Long startTime, endTime;

    private void initViews() {
        setContentView(R.layout.earning_activity);
        backButton = (ImageView) findViewById(R.id.iv_back);
        listView = (XListView) findViewById(R.id.lv_earning);
        // Both pulls start enabled. Load-more is turned off when a refresh returns nothing or a
        // load-more page comes back empty, and a refresh with rows turns it on again.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        progressLayout = (ProgressLayout) findViewById(R.id.pg_load);
        failureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
        // Retry restarts from page 1 with retry set, which clears profitDetails and shows the
        // progress layout again.
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                failureLayout.hide();
                progressLayout.show();
                loadEarnings(1, true);
            }
        });
        noDataLayout = (ViewGroup) findViewById(R.id.nodata_layout);

        yearText = (TextView) findViewById(R.id.tv_year);
        monthText = (TextView) findViewById(R.id.tv_month);
        monthEarningsText = (TextView) findViewById(R.id.tv_month_earnings);

        adapter = new EarningsAdapter();
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setXListViewListener(listViewListener);
    }

    private XListView.XListViewListener listViewListener = new XListView.XListViewListener() {
        @Override
        public void onRefresh() {
            // Both flags start true and are cleared only in onLoadFinished, so pulls are ignored
            // until the first request has answered.
            if (isLoading || isRefreshing) {
                return;
            }
            isLoading = true;
            isRefreshing = true;
            loadEarnings(1, false);

            // The refresh time is stamped when the pull starts, not when the response arrives.
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            listView.setRefreshTime(sdf.format(date));
        }

        @Override
        public void onLoadMore() {
            if (isLoading) {
                return;
            }
            isLoading = true;
            // Asks for the page after the last one loaded; for example, with two pages shown it
            // requests page 3. currentPage advances only if that page returns rows.
            loadEarnings(currentPage + 1, false);
        }
    };

    private void readIntentAndLoad() {
        Integer selectYear = (Integer) getIntent().getExtras().get("selectYear");
        Integer selectMonth = (Integer) getIntent().getExtras().get("selectMonth");
        // Extras are read with get and cast, so the caller must store them as Integer, Integer and
        // Float. A missing monthProfit leaves the earnings text as it is in the layout.
        Float monthProfit = (Float) getIntent().getExtras().get("monthProfit");

        yearText.setText(selectYear + "年");
        monthText.setText(String.format("%02d", selectMonth));     //用0填充左侧空位
        if (monthProfit != null) {
            monthEarningsText.setText(AppUtils.formatNumber(monthProfit));
        }
        // These must be stored as Long; they are read after the header is filled and just before
        // the first request.
        startTime = (Long) getIntent().getExtras().get("startTime");
        endTime = (Long) getIntent().getExtras().get("endTime");
        loadEarnings(1, true);
    }

    public boolean isLoading = true;
    public boolean isRefreshing = true;
    /**
     * Page 1 is the first page; a refresh with rows resets it to 1.
     */
    public int currentPage = 1;//当前已加载的页码
    /**
     * 请求数据
     *
     * @param retry 是否清空已有数据并显示加载进度
     */
    private void loadEarnings(int pageIndex, final boolean retry) {
        // Retry marks the request as a refresh, so success replaces rather than appends. Nulling
        // profitDetails makes an error show the failure layout.
        if (retry) {
            isRefreshing = true;
            isLoading = true;
            profitDetails = null;
            progressLayout.show();
        }

        ChiefProfitDetailsRequest request = new ChiefProfitDetailsRequest(this, startTime,
                endTime, PrefsStore.getUserId(), pageIndex);
        request.setCallback(new ObjectRequest.Callback<String>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.error("EarningsActivity", "请求失败了...." + errorCode + ": " + errorMsg);
                progressLayout.hide();
                onLoadFinished();
                // If nothing is listed, the failure layout replaces the list. If rows are already
                // shown, they stay, and a toast appears only when the network type is -1.
                if (profitDetails == null) {
                    failureLayout.showByNetworkStatus(EarningsActivity.this);
                } else if (NetworkUtils.getNetworkType(EarningsActivity.this) == -1) {
                    ToastUtils.showToast(EarningsActivity.this, R.string.network_failure_toast);
                }
            }


            @Override
            public void onSuccess(String resultString) {
                List<ChiefProfitDetails> result = null ;

                // An empty response leaves result null, which a refresh treats as no data. A
                // non-empty one must be a JSON object holding a detailsList array.
                if (!TextUtils.isEmpty(resultString)){
                    JSONObject jsonObject = JSON.parseObject(resultString) ;
                    result = JSON.parseArray(jsonObject.getJSONArray("detailsList").toString() , ChiefProfitDetails.class) ;
                }
                progressLayout.hide();
                noDataLayout.setVisibility(View.GONE);

                //刷新
                if (isRefreshing) {
                    // A refresh replaces the list wholesale. If rows came back it resets
                    // currentPage to 1 and re-enables load-more; an empty or null result shows the
                    // no-data layout and disables load-more.
                    profitDetails = result;
                    if (profitDetails != null) {
                        if (profitDetails.size() > 0) {
                            currentPage = 1;
                            listView.setPullLoadEnable(true);
                        } else if (result.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            listView.setPullLoadEnable(false);
                        } else {
                            failureLayout.showByNetworkStatus(EarningsActivity.this);
                        }
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        listView.setPullLoadEnable(false);
                    }
                }
                //加载
                else {
                    // For example, with two pages loaded, a non-empty third page is appended and
                    // currentPage becomes 3. An empty page ends paging with a toast, and a null
                    // list to append to shows the failure layout.
                    if (profitDetails != null) {
                        if (result != null && result.size() > 0) {
                            profitDetails.addAll(result);
                            currentPage++;
                        } else {
                            Toast.makeText(EarningsActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        failureLayout.showByNetworkStatus(EarningsActivity.this);
                    }
                }
                // Runs after both branches so the adapter re-reads profitDetails, whether it was
                // replaced, appended to or set to null.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                onLoadFinished();
            }

        });

        request.execute();
    }

    /**
     * Called after every response, success or error. It stops both XListView animations and clears
     * the flags so the next pull is accepted.
     */
    protected void onLoadFinished() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            isLoading = false;
            isRefreshing = false;
        }
    }

    private class EarningsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows, so the list is empty before the first load and after a
            // retry clears it.
            return profitDetails == null ? 0 : profitDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(EarningsActivity.this, R.layout.list_earning, null);
                holder = new ViewHolder();
                holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone_number);
                holder.packageText = (TextView) convertView.findViewById(R.id.tv_package_details);
                holder.amountText = (TextView) convertView.findViewById(R.id.tv_billing_amount);
                holder.priceDecimalText = (TextView) convertView.findViewById(R.id.tv_price_decimal);
                holder.priceIntegerText = (TextView) convertView.findViewById(R.id.tv_price_integer);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows come straight from profitDetails by position, so the count and the rows stay in
            // step only while getCount reads the same list.
            ChiefProfitDetails detail = profitDetails.get(position);
            holder.phoneText.setText(detail.getAccount());
            holder.packageText.setText("套餐详情:" + detail.getPlanName());
            holder.amountText.setText("计费金额:" + String.valueOf(detail.getOrderMoney()));

            // Profit is formatted with grouping and two decimals, then split at the point into two
            // views. For example, 12345.6 becomes "12,345.60", shown as "12,345." and "60".
            float income = (float) detail.getProfit();
            String showString = AppUtils.formatNumberWithPattern(income, "###,##0.00");

            int pointPosition = showString.indexOf(".");
            holder.priceIntegerText.setText(showString.substring(0, showString.indexOf(".")) + ".");
            holder.priceDecimalText.setText(showString.substring(pointPosition + 1));
            return convertView;
        }

    }

    private class ViewHolder {
        TextView phoneText;
        TextView packageText;
        TextView amountText;
        TextView priceIntegerText;
        TextView priceDecimalText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gets the request queue for this context before the first request is sent from
        // readIntentAndLoad.
        RequestManager.getInstance().getQueue(this);
        // The order matters: the listeners attach to views found in initViews, and
        // readIntentAndLoad writes to the header views and starts the progress layout.
        initViews();
        bindListeners();
        readIntentAndLoad();
    }

}
