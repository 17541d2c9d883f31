/*
 * Loads the current user's appointment analysis, fills two total counts and draws a horizontally
 * scrolling per-person bar chart with a three-column legend whose checkboxes show or hide bar
 * series. initContentView binds every view field that initViews and showAnalysis later use, so it
 * must run before them. initData starts the request, and only a successful response reaches
 * showAnalysis. When the result list is null or empty, the chart area is swapped for a no-data
 * message instead.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.adapter.AnalysisLegendAdapter;
import com.pridelix.broadband.partner.adapter.AppointmentAnalysisAdapter;
import com.pridelix.broadband.partner.entity.AppointmentAnalysis;
import com.pridelix.broadband.partner.request.AppointmentAnalysisRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.activity.operator.AppointmentActivity;
import com.pridelix.broadband.partner.ui.base.SimpleActivity;
import com.pridelix.broadband.partner.ui.view.AppointmentAnalysisAxis;
import com.pridelix.broadband.partner.util.PrefsStore;

/**
 * 团队绩效分析界面
 */
public class TeamAnalysisActivity extends SimpleActivity{
    /**
     * 最终完成数量
     */
    private TextView totalFinishText;
    /**
     * 最终取消数量
     */
    private TextView totalCancelText;
    /**
     * 显示图表Y坐标轴
     */
    private AppointmentAnalysisAxis yAxis;
    /**
     * 分析图表
     */
    private RecyclerView analysisRecycler;
    /**
     * 图例
     */
    private RecyclerView legendRecycler;
    /**
     * Created anew on each successful load with data; the legend listener reads this field when a
     * legend is checked, so toggles always reach the current chart adapter.
     */
    private AppointmentAnalysisAdapter analysisAdapter;
    /**
     * Container whose chart children are removed and replaced by the no-data view when there is
     * nothing to plot.
     */
    private ViewGroup chartLayout;

    @Override
    public void initParams() {
    }

    @Override
    protected void initContentView(View view) {
        totalFinishText = (TextView) view.findViewById(R.id.tv_total_finish_num);
        totalCancelText = (TextView) view.findViewById(R.id.tv_total_cancel_num);
        analysisRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_analysis);
        legendRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_legend);
        yAxis = (AppointmentAnalysisAxis) view.findViewById(R.id.yaxis);
        chartLayout = (ViewGroup) view.findViewById(R.id.chart_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_analyse;
    }

    @Override
    public void initViews() {
        analysisRecycler.setHasFixedSize(false);
        // Horizontal orientation lets the per-person bar groups scroll sideways next to the fixed
        // Y axis.
        LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(this);
        //设置indicatorLayoutManager的摆放方向
        indicatorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        analysisRecycler.setLayoutManager(indicatorLayoutManager);
        legendRecycler.setHasFixedSize(false);
        // Legend entries are laid out three per row.
        legendRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.team_analysis);
    }

    @Override
    public void initData() {
        // Both callbacks below hide this progress indicator before showing their result.
        showProgress();
        AppointmentAnalysisRequest request = new AppointmentAnalysisRequest(this, PrefsStore.getUserId());
        request.setCallback(new ObjectRequest.ObjectCallback<AppointmentAnalysis>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // A failed request shows the failure view; nothing here retries it.
                showLoadFailure();
            }

            @Override
            public void onSuccess(AppointmentAnalysis analysis) {
                hideProgress();
                showAnalysis(analysis);
            }
        });
        request.execute();
    }

    /**
     * Scans every item's five counts and keeps the largest, so the chart scale fits the tallest
     * bar. For example, items with counts (2,5,3,1,0) and (0,1,7,2,4) give 7. All-zero counts give
     * 0. The caller has already checked that the list is non-null and non-empty.
     */
    private int findMaxCount(AppointmentAnalysis analysis) {
        int maxNum = 0;
        AppointmentAnalysis.AppointmentAnalysisItem item;
        for (int i = 0; i < analysis.getAnalysisResultList().size(); i++) {
            item = analysis.getAnalysisResultList().get(i);
            if(item.getWaitConfirmNum()>maxNum) {
                maxNum = item.getWaitConfirmNum();
            }
            if(item.getConfirmNum()>maxNum) {
                maxNum = item.getConfirmNum();
            }
            if(item.getFinishNum()>maxNum) {
                maxNum = item.getFinishNum();
            }
            if(item.getCancelNum()>maxNum) {
                maxNum = item.getCancelNum();
            }
            if(item.getTimeOutNum()>maxNum) {
                maxNum = item.getTimeOutNum();
            }
        }
        return maxNum;
    }

    private void showAnalysis(AppointmentAnalysis analysis) {
        // Totals are filled in even when there is no per-person data to chart.
        totalFinishText.setText(String.valueOf(analysis.getTotalFinishNum()));
        totalCancelText.setText(String.valueOf(analysis.getTotalCancel()));
        if(analysis.getAnalysisResultList()!=null && analysis.getAnalysisResultList().size()>0) {
            int maxCount = findMaxCount(analysis);
            yAxis.setYAxisMax(maxCount);
            // The adapter takes the axis's own maximum rather than maxCount, so bar heights and
            // axis labels share one scale.
            analysisAdapter = new AppointmentAnalysisAdapter(analysis.getAnalysisResultList(), yAxis.getYAxisMax());
            analysisAdapter.setUserClickListener(new AppointmentAnalysisAdapter.OnUserClickListener() {
                @Override
                public void onUserClick(long userId) {
                    // Tapping a person opens AppointmentActivity with that person's userId and a
                    // fragmentType of 1.
                    Intent intent = new Intent(TeamAnalysisActivity.this, AppointmentActivity.class);
                    intent.putExtra("fragmentType", 1);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                }
            });
            analysisRecycler.setAdapter(analysisAdapter);
            AnalysisLegendAdapter legendAdapter = new AnalysisLegendAdapter();
            legendAdapter.setOnLegendCheckedListener(new AnalysisLegendAdapter.OnLegendCheckedListener() {
                @Override
                public void onLegendChecked(int groupIndex, boolean isChecked) {
                    // groupIndex is passed through unchanged, so the legend's entry order must
                    // match the series order used by the chart adapter.
                    analysisAdapter.setLegendVisible(groupIndex, isChecked);
                }
            });
            legendRecycler.setAdapter(legendAdapter);
        } else {
            // Clears the whole chart area, including any previous chart, before the no-data view
            // is added; nothing in this activity restores it.
            chartLayout.removeAllViews();
            View view = inflateContent();
            chartLayout.addView(view);
        }
    }

    private View inflateContent() {
        // Inflating with a null parent drops the root's layout parameters, so addView gives it
        // default ones.
        View view = LayoutInflater.from(TeamAnalysisActivity.this).inflate(R.layout.layout_no_data_custom, null);

        TextView img = (TextView) view.findViewById(R.id.error_msg);
        img.setText(R.string.no_data_temporarily);

        return view;
    }
}
