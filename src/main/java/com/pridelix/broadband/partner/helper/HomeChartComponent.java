/*
 * Builds the home page header, a monthly line chart and two counters, then fills it from the index
 * info cached in PrefsStore or from a fresh IndexInfoRequest for the stored user. createView must
 * run first, because both loading paths end in bind, which writes to the chart and text views it
 * finds. A failed request changes nothing, so whatever the cache showed stays on screen.
 */
package com.pridelix.broadband.partner.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.IndexInfo;
import com.pridelix.broadband.partner.request.IndexInfoRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.view.ChartMarkerView;
import com.pridelix.broadband.partner.util.JsonUtil;
import com.pridelix.broadband.partner.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作方首页顶部：按月的数据曲线（dataList 为与 month 对应的数值 JSON 数组）和待确认/待处理数
 */
public class HomeChartComponent implements ScheduleView {

    private Context context;
    private LineChart chart;
    private TextView unconfirmedCount;
    private TextView processingCount;

    public HomeChartComponent(Context context) {
        this.context = context;
    }

    @Override
    public View createView() {
        // Inflated without a parent; the caller attaches the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_chart, null);
        chart = (LineChart) view.findViewById(R.id.line_chart);
        unconfirmedCount = (TextView) view.findViewById(R.id.tv_chart_unconfirmed);
        processingCount = (TextView) view.findViewById(R.id.tv_chart_processing);
        chart.setDescription("");
        chart.setNoDataText("暂无数据");
        // The marker view is what shows a value when an entry is highlighted, including the one
        // bind highlights.
        chart.setMarkerView(new ChartMarkerView(context, R.layout.custom_marker_view));
        return view;
    }

    @Override
    public void loadCachedData() {
        // A missing or unparsable cache gives null, which bind ignores.
        bind(JsonUtil.parseObject(PrefsStore.getIndexInfo(), IndexInfo.class));
    }

    @Override
    public void fetchRemoteData() {
        IndexInfoRequest request = new IndexInfoRequest(context, PrefsStore.getUserId());
        request.setCallback(new ObjectRequest.Callback<IndexInfo>() {
            @Override
            public void onSuccess(IndexInfo result) {
                bind(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
        request.execute();
    }

    /**
     * Ignores null, so a later call with real data still fills the view.
     */
    private void bind(IndexInfo info) {
        if (info == null) {
            return;
        }
        unconfirmedCount.setText(String.valueOf(info.getAppointmentWCCount()));
        processingCount.setText(String.valueOf(info.getAppointmentWHCount()));
        // dataList is JSON text, parsed here into one float per month.
        List<Float> values = JsonUtil.parseArray(info.getDataList(), Float.class);
        List<String> months = info.getMonth() != null ? info.getMonth() : new ArrayList<String>();
        List<Entry> entries = new ArrayList<>();
        // Stops at the shorter list: with 6 months and 4 values it makes 4 entries at x 0 to 3,
        // and a null value is plotted as 0.
        for (int i = 0; values != null && i < values.size() && i < months.size(); i++) {
            entries.add(new Entry(values.get(i) == null ? 0 : values.get(i), i));
        }
        LineDataSet set = new LineDataSet(entries, "");
        // 0xffffffff is opaque white, used for the line and its circles.
        set.setColor(0xffffffff);
        set.setCircleColor(0xffffffff);
        // All months are passed as x labels even when there are fewer values, so in the example
        // above the last two months have no point.
        chart.setData(new LineData(months, set));
        // 默认选中最近一个月，显示其数值
        chart.highlightValue(entries.size() - 1, 0);
        chart.invalidate();
    }
}
