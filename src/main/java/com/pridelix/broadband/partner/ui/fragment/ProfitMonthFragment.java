package com.pridelix.broadband.partner.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.ChiefProfitSummary;
import com.pridelix.broadband.partner.request.ChiefProfitRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.ui.activity.EarningsActivity;
import com.pridelix.broadband.partner.ui.activity.ProfitActivity;
import com.pridelix.broadband.partner.ui.base.BaseTrackedFragment;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.AppUtils;
import com.pridelix.broadband.partner.util.LogUtil;
import com.pridelix.broadband.partner.util.PrefsStore;

/**
 * Shows the profit for the month range that ProfitActivity currently has selected.
 */
public class ProfitMonthFragment extends BaseTrackedFragment {
    private static final String TAG = ProfitMonthFragment.class.getSimpleName();
    private ProfitActivity profitActivity;
    private TextView monthProfitText, percentageText, settlementNumText, moreText;
    ChiefProfitSummary profitInfo = null;

    //控件初始
    private View createRootView() {
        // profitActivity is set in onAttach, which runs before onCreateView, so it can serve as
        // the inflation context.
        View l_rootView = View.inflate(profitActivity, R.layout.fragment_profit_by_chief, null);
        moreText = (TextView) l_rootView.findViewById(R.id.tv_more);
        monthProfitText = (TextView) l_rootView.findViewById(R.id.tv_month_profit);
        percentageText = (TextView) l_rootView.findViewById(R.id.tv_percentage);
        settlementNumText = (TextView) l_rootView.findViewById(R.id.tv_settlementNum);
        return l_rootView;
    }

    //初始化显示并加载数据
    private void initView() {
        // setFlags replaces every paint flag with the underline alone, so anti-aliasing has to be
        // turned back on afterwards.
        moreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreText.getPaint().setAntiAlias(true);
        // Started from onActivityCreated, after createRootView has bound all the text views the
        // callback writes to.
        loadProfit();
    }

    //点击
    private void initListener() {
        moreText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent l_intent = new Intent(profitActivity, EarningsActivity.class);
                l_intent.putExtra("selectYear", profitActivity.getSelectedYear());
                l_intent.putExtra("selectMonth", profitActivity.getSelectedMonth());
                l_intent.putExtra("startTime", profitActivity.getMonthStartMillis());
                l_intent.putExtra("endTime", profitActivity.getMonthEndMillis());
                // The month profit is added only after a successful load. Before that, or after an
                // error, the extra is left out.
                if (profitInfo != null) {
                    l_intent.putExtra("monthProfit", profitInfo.getMonthProfit());
                }
                startActivity(l_intent);
            }
        });
    }

    //加载网络
    private void loadProfit() {
        //获取分成
        ChiefProfitRequest l_profitRequest = new ChiefProfitRequest(profitActivity,
                PrefsStore.getUserId(), profitActivity.getMonthStartMillis(), profitActivity.getMonthEndMillis());
        l_profitRequest.setCallback(new ObjectRequest.Callback<ChiefProfitSummary>() {
            @Override
            public void onError(int statusCode, String content) {
                // Errors are only logged, so the text views keep their layout defaults.
                LogUtil.error(TAG, statusCode + ":  " + content);
            }

            @Override
            public void onSuccess(ChiefProfitSummary result) {
                profitInfo = result;
                profitActivity.showSales(result.getMonthSales(), 0.0);
                String amount = AppUtils.formatAmount(result.getMonthProfit());
                // Amount strings longer than 9 characters use a smaller size. A 10-character
                // string gets 70 and a 9-character one gets 80.
                if (amount.length() > 9) {
                    monthProfitText.setTextSize(70);
                } else {
                    monthProfitText.setTextSize(80);
                }
                monthProfitText.setText(amount);
                percentageText.setText(String.valueOf(result.getPercentage()));
                settlementNumText.setText(String.valueOf(result.getSettlementNum()));
            }
        });
        l_profitRequest.execute();
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a ProfitActivity.
        profitActivity = (ProfitActivity) activity;
    }
}
