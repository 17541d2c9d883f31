package com.pridelix.broadband.partner.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.PartnerApplication;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.CompletedOrderInfo;
import com.pridelix.broadband.partner.entity.OrderInfo;
import com.pridelix.broadband.partner.entity.ProfitInfo;
import com.pridelix.broadband.partner.request.FinishedOrderRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.SalesmanProfitRequest;
import com.pridelix.broadband.partner.ui.activity.OrderDetailActivity;
import com.pridelix.broadband.partner.ui.activity.ProfitActivity;
import com.pridelix.broadband.partner.ui.activity.operator.CompletedOrderListActivity;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.DebouncedItemClickListener;
import com.pridelix.broadband.partner.ui.view.ListViewEx;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a salesman's month sales split into renewal and new installs in a pie chart, with a short
 * list of completed orders.
 */
public class ProfitProductFragment extends BaseTrackedFragment {
    private static final String TAG = ProfitProductFragment.class.getSimpleName();

    private ProfitActivity profitActivity;
    private PackageBenefitsAdapter packageAdapter;
    private ProgressLayout progressLayout;  //进度框
    private DataLoadFailureLayout failureLayout;//网络失败
    private ListViewEx orderListView;     //订单列表
    private RelativeLayout noDataLayout;    //无数据显示
    private ProfitInfo profitInfo;
    private PieChart pieChart;
    private Typeface typeface;
    private List<OrderInfo> orders;

    /**
     * Entry index 0 is renewal and index 1 is new install. The order must stay in step with xVals
     * and colors.
     */
    private PieData buildPieData(int count, float range, float renewalSales, float newInstalledSales) {
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("续费");
        xVals.add("新安装");
        ArrayList<Entry> yVals1 = new ArrayList<>();
        yVals1.add(new Entry(renewalSales, 0));
        yVals1.add(new Entry(newInstalledSales, 1));
        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(0f);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Groups thousands and keeps at most two decimals, dropping trailing zeros, e.g.
                // 1234.5 becomes "1,234.5" and 1234.567 becomes "1,234.57".
                return new DecimalFormat("###,###.##").format(value);
            }
        });
        ArrayList<Integer> colors = new ArrayList<>();
        // The colors pair with entries by index: the first is for renewal, the second for new
        // install.
        colors.add(Color.rgb(181, 230, 103));
        colors.add(Color.rgb(117, 202, 25));
        set1.setColors(colors);
        float densityDpi = PartnerApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
        // The shift scales with screen density, e.g. densityDpi 480 gives 480 / 200 * 4 = 9.6.
        set1.setSelectionShift(densityDpi / 200 * 4f);
        PieData data = new PieData(xVals, set1);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.rgb(28, 123, 123));
        data.setValueTypeface(typeface);

        return data;
    }

    private void refreshData() {
        loadProfitInfo();
    }

    private void showPieChart(float range, float renewalSales, float newInstalledSales) {
        // The typeface must be loaded before buildPieData and the legend use it. It is re-created
        // from assets each time the chart is shown.
        typeface = Typeface.createFromAsset(profitActivity.getAssets(), "OpenSans-Regular.ttf");
        int count = 2;
        PieData data = buildPieData(count, range, renewalSales, newInstalledSales);
        configurePieChart(pieChart, data);
    }

    private void configurePieChart(PieChart chart, PieData data) {
        chart.setHoleColorTransparent(true);
        chart.setHoleRadius(55f);
        chart.setTransparentCircleRadius(50f);
        chart.setDescription(null);
        chart.setDrawCenterText(true);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColorTransparent(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setUsePercentValues(false);
        // Reads profitInfo, so this runs only after a successful profit load.
        chart.setCenterText(AppUtils.formatAmount(profitInfo.getMonthSales()) + "\r\n销售额");
        chart.setCenterTextSize(14f);
        chart.setCenterTextColor(Color.rgb(28, 123, 123));
        chart.setData(data);

        // customize legends
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setXOffset(10f);
        l.setXEntrySpace(20f);
        l.setYEntrySpace(0f);
        l.setTypeface(typeface);
        l.setTextSize(12f);
        l.setTextColor(Color.rgb(157, 157, 157));
        chart.invalidate();
    }

    //加载套餐收益信息
    private void loadProfitInfo() {
        // The two requests are chained: profit first, then completed orders. The progress view is
        // hidden on either error or once the orders arrive.
        progressLayout.show();
        SalesmanProfitRequest salesmanProfitRequest = new SalesmanProfitRequest(profitActivity,
                PrefsStore.getUserId(), profitActivity.getMonthStartMillis(), profitActivity.getMonthEndMillis());
        salesmanProfitRequest.setCallback(new ObjectRequest.Callback<ProfitInfo>() {
            @Override
            public void onError(int statusCode, String content) {
                progressLayout.hide();
                failureLayout.showByNetworkStatus(profitActivity);
            }

            @Override
            public void onSuccess(ProfitInfo result) {
                profitInfo = result;
                profitActivity.showSales(profitInfo.getMonthSales(), 0.0);
                // Orders are requested only after profit succeeds, so refreshContent always finds
                // profitInfo set.
                loadCompletedOrders();
            }
        });
        salesmanProfitRequest.execute();
    }

    //加载已完成的订单
    private void loadCompletedOrders() {
        FinishedOrderRequest request = new FinishedOrderRequest(profitActivity,
                PrefsStore.getUserId(), 255, 1,
                profitActivity.getMonthStartMillis(), profitActivity.getMonthEndMillis());
        request.setCallback(new ObjectRequest.Callback<CompletedOrderInfo>() {
            @Override
            public void onError(int statusCode, String content) {
                progressLayout.hide();
                failureLayout.showByNetworkStatus(profitActivity);
            }

            @Override
            public void onSuccess(CompletedOrderInfo result) {
                // The adapter reads this field directly, so it must be assigned before
                // refreshContent builds the adapter.
                orders = result.getOrderList();
                progressLayout.hide();
                refreshContent();
            }
        });
        request.execute();
    }

    //如果没有收益数据，就显示空白订单，反之从新绘图
    private void refreshContent() {
        // Zero month sales shows the no-data layout and hides both the list and the chart.
        if (profitInfo.getMonthSales() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            orderListView.setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
        } else {
            orderListView.setVisibility(View.VISIBLE);
            showPieChart(profitInfo.getMonthSales(),
                    profitInfo.getRenewSales(), profitInfo.getNewSales());
            // A new adapter is built on every refresh and reads the current orders list.
            packageAdapter = new PackageBenefitsAdapter();
            orderListView.setAdapter(packageAdapter);
        }
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        profitActivity = (ProfitActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profit_by_product, null);
        progressLayout = (ProgressLayout) view.findViewById(R.id.frame_progress);
        failureLayout = (DataLoadFailureLayout) view.findViewById(R.id.data_load_failure_layout);
        // Retry re-runs the whole chain from the profit request.
        failureLayout.setOnClickListener(new DataLoadFailureLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                failureLayout.hide();
                progressLayout.show();
                refreshData();
            }
        });
        pieChart = (PieChart) view.findViewById(R.id.pie_chart);
        pieChart.setNoDataText("销售额：0");
        orderListView = (ListViewEx) view.findViewById(R.id.order_listview);
        orderListView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewGroup footerLayout = (ViewGroup) view.findViewById(R.id.footer_layout);
                // With more than three orders, the last row is the "more" footer. Clicks on it are
                // ignored here because its own text link handles them.
                if (position == parent.getCount() - 1 && footerLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Visible order rows are the first three, so the position indexes orders directly.
                OrderInfo order = orders.get(position);
                Intent intent = new Intent(profitActivity, OrderDetailActivity.class);
                intent.putExtra("orderId", order.getId());
                startActivityForResult(intent, 0);
            }
        });
        noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts once the view exists, since the callbacks touch the progress, list and
        // chart views.
        refreshData();
    }

    class PackageBenefitsAdapter extends BaseAdapter {
        private final int maxItems = 3;

        @Override
        public int getCount() {
            // Null gives 0 rows. Up to three orders show as they are. More than three gives 4
            // rows, three orders and a footer, e.g. 7 orders give 4 rows.
            return orders == null ? 0 : (orders.size() > maxItems ? maxItems + 1 : orders.size());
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
            PackageItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(profitActivity, R.layout.list_package_benefits_item, null);
                holder = new PackageItemHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_package_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_package_price);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_package_time);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_package_type);
                holder.pointIcon = (ImageView) convertView.findViewById(R.id.iv_point);
                holder.contentLayout = (ViewGroup) convertView.findViewById(R.id.content_layout);
                holder.footerLayout = (ViewGroup) convertView.findViewById(R.id.footer_layout);
                holder.moreText = (TextView) convertView.findViewById(R.id.tv_more);
                // Attached once per inflated row. It does not depend on position, so recycled rows
                // can reuse it.
                holder.moreText.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        Intent intent = new Intent(profitActivity, CompletedOrderListActivity.class);
                        intent.putExtra("startTime", profitActivity.getMonthStartMillis());
                        intent.putExtra("endTime", profitActivity.getMonthEndMillis());
                        profitActivity.startActivity(intent);
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (PackageItemHolder) convertView.getTag();
            }

            // On the footer row this binds orders.get(3), which exists because the footer appears
            // only when there are more than three orders.
            OrderInfo packageInfo = orders.get(position);
            if (packageInfo.getRenew()) {
                holder.pointIcon.setBackgroundResource(R.drawable.point_renewal);
            } else {
                holder.pointIcon.setBackgroundResource(R.drawable.point_new_installed);
            }
            holder.nameText.setText(packageInfo.getPlanName());

            // Types other than 1 and 0 leave whatever text the recycled row last held.
            if (packageInfo.getType() == 1) {
                holder.typeText.setText("包年X" + packageInfo.getTimeLimit());
            } else if (packageInfo.getType() == 0) {
                holder.typeText.setText("包月X" + packageInfo.getTimeLimit());
            }
            holder.priceText.setText("￥" + packageInfo.getPrice());
            holder.timeText.setText(AppUtils.formatTime(packageInfo.getPayTime(), "yyyy-MM-dd HH:mm"));

            // Both visibilities are set on every branch, so a recycled footer row turns back into
            // a normal row.
            if (orders.size() > maxItems) {
                if (position == getCount() - 1) {
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.footerLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.footerLayout.setVisibility(View.GONE);
                }
            } else {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.footerLayout.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class PackageItemHolder {
            TextView nameText;
            TextView typeText;
            TextView priceText;
            TextView timeText;
            TextView moreText;
            ImageView pointIcon;
            ViewGroup contentLayout;
            ViewGroup footerLayout;
        }
    }

}
