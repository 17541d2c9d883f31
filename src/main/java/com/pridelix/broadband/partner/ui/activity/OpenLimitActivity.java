/*
 * Shows the user's opening credit: total, available, used (total minus available) and outstanding
 * amount. A ring shows the available share as a percentage, colored by comparing it with a
 * threshold from the same response. loadLimit runs once on creation and again on each retry. A
 * null success result is treated like an error.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.entity.OpenLimitInfo;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.request.OpenLimitRequest;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.ui.view.RoundProgressBar;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;

public class OpenLimitActivity extends BaseActivity {
    private ImageView backView;
    private RoundProgressBar progressBar;
    private TextView totalCreditView;
    private TextView availableCreditView;
    private TextView refundView;
    private TextView refundMoneyView;

    private ProgressLayout loadingLayout;
    private DataLoadFailureLayout failureLayout;

    private void initViews() {
        setContentView(R.layout.activity_open_limit);
        loadingLayout = (ProgressLayout) findViewById(R.id.pg_load);
        failureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
        progressBar = (RoundProgressBar) findViewById(R.id.rp_progress);
        backView = (ImageView) findViewById(R.id.iv_back);
        availableCreditView = (TextView) findViewById(R.id.tv_available_credit);
        totalCreditView = (TextView) findViewById(R.id.tv_totle_credit);
        refundView = (TextView) findViewById(R.id.tv_refund);
        refundMoneyView = (TextView) findViewById(R.id.tv_refund_money);

    }

    private void initData() {
        loadLimit();
    }

    private void setListeners() {
        backView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });

        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                // The failure layout stays up until a callback arrives. Success hides it, and an
                // error shows it again.
                loadLimit();
            }
        });
    }

    public void loadLimit() {
        loadingLayout.show();
        OpenLimitRequest limitRequest = new OpenLimitRequest(this, OpenLimitInfo.class);
        limitRequest.setCallback(new ObjectRequest.ObjectCallback<OpenLimitInfo>() {
            @Override
            public void onSuccess(OpenLimitInfo o) {
                loadingLayout.hide();
                failureLayout.hide();
                // An empty response is shown the same way as a request error.
                if (o == null) {
                    failureLayout.showByNetworkStatus(OpenLimitActivity.this);
                } else {
                    showLimit(o);
                }
            }

            @Override
            public void onError(int i, String s) {
                loadingLayout.hide();
                failureLayout.showByNetworkStatus(OpenLimitActivity.this);
            }
        });
        limitRequest.execute();
    }

    protected void showLimit(OpenLimitInfo openLimitInfo) {
        totalCreditView.setText(String.valueOf(openLimitInfo.getTotal()));
        availableCreditView.setText(String.valueOf(openLimitInfo.getAvailable()));
        // Used credit is derived here. For example, a total of 1000 with 250 available shows 750.
        refundView.setText(String.valueOf(openLimitInfo.getTotal() - openLimitInfo.getAvailable()));
        refundMoneyView.setText(String.valueOf(openLimitInfo.getOutstanding()));

        // With a zero total the ring is left unchanged, so no percentage is computed from a zero
        // divisor.
        if(openLimitInfo.getTotal()!=0) {
            // Converting to double keeps the fraction. For example, 250 * 100 / 1000 gives 25.0,
            // and that value sets the progress.
            progressBar.setProgress(Double.valueOf(openLimitInfo.getAvailable()) * 100 / openLimitInfo.getTotal());
            // A share strictly above getAmount gets the normal color; equal or below gets red. For
            // example, 25.0 against an amount of 20 is normal, while 20.0 against 20 is red.
            if (Double.valueOf(openLimitInfo.getAvailable()) * 100 / openLimitInfo.getTotal() > openLimitInfo.getAmount()) {
                progressBar.setCricleProgressColor(getResources().getColor(R.color.open_limit_progress_normal));
            } else {
                progressBar.setCricleProgressColor(getResources().getColor(R.color.open_limit_progress_red));
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be bound before initData, because loadLimit shows the loading layout
        // immediately.
        initViews();
        initData();
        setListeners();
    }

}
