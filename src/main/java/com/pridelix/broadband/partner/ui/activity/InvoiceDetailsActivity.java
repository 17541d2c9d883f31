/*
 * Loads one invoice by the invoiceId extra and shows its status, price, title, plan name and
 * delivery details in seven text views. onCreate builds the views before calling loadInvoice,
 * which shows the progress layout and sends an InvoiceDetailRequest. On success, progress is
 * hidden and showInvoice fills the fields. On error, the failure layout appears, and its retry
 * repeats the request with the stored id.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.request.InvoiceDetailRequest;
import com.pridelix.broadband.partner.request.ObjectRequest;
import com.pridelix.broadband.partner.entity.InvoiceDetailsInfo;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;

/**
 * 客户发票详情
 */
public class InvoiceDetailsActivity extends BaseActivity {

    private TitlebarLayout titlebar;
    private ProgressLayout progressLayout;           //页面加载状态布局
    private DataLoadFailureLayout failureLayout;     //页面数据加载失败布局
    private TextView statusText;                     //发票状态
    private TextView priceText;                      //发票金额
    private TextView headText;                       //发票抬头
    private TextView descText;                       //发票描述
    private TextView addresseeText;                  //接收人
    private TextView contactText;                    //联系方式
    private TextView addressText;                    //接收地址

    /**
     * Assigned in onCreate from getLongExtra with default 0, so after onCreate it is never null; a
     * missing extra sends a request for id 0.
     */
    private Long invoiceId;                          //发票id

    private void initViews() {
        setContentView(R.layout.activity_invoice_details);

        titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
        progressLayout = (ProgressLayout) findViewById(R.id.frame_progress);
        failureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                failureLayout.hide();
                progressLayout.show();
                // Retry reuses the id stored in onCreate instead of reading the intent again.
                if (invoiceId != null) {
                    loadInvoice(invoiceId);
                }
            }
        });

        statusText = (TextView) findViewById(R.id.tv_invoice_status);
        priceText = (TextView) findViewById(R.id.tv_invoice_price);
        headText = (TextView) findViewById(R.id.tv_invoice_head);
        descText = (TextView) findViewById(R.id.tv_invoice_desc);
        addresseeText = (TextView) findViewById(R.id.tv_invoice_addressee);
        contactText = (TextView) findViewById(R.id.tv_invoice_contact);
        addressText = (TextView) findViewById(R.id.tv_invoice_address);
    }

    /**
     * 加载发票详情
     */
    private void loadInvoice(Long invoiceId) {
        // Shown on every call, including the first from onCreate. Both callbacks hide it before
        // showing the details or the failure layout.
        progressLayout.show();

        InvoiceDetailRequest request = new InvoiceDetailRequest(this, invoiceId);
        request.setCallback(new ObjectRequest.Callback<InvoiceDetailsInfo>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                progressLayout.hide();
                failureLayout.showByNetworkStatus(InvoiceDetailsActivity.this);
            }

            @Override
            public void onSuccess(InvoiceDetailsInfo details) {
                progressLayout.hide();
                showInvoice(details);
            }
        });
        request.execute();
    }

    /**
     * 显示详情信息
     */
    protected void showInvoice(InvoiceDetailsInfo details) {
        // The status code is turned into display text by InvoiceDetailsInfo. The price gets a
        // full-width yen sign prefix and default string conversion.
        statusText.setText(InvoiceDetailsInfo.getInvoiceStatusString(details.getStatus()));
        priceText.setText("￥" + details.getPrice());
        headText.setText(details.getHead());
        // The description view shows the plan name.
        descText.setText(details.getPlanName());
        addresseeText.setText(details.getAddressee());
        contactText.setText(details.getContact());
        addressText.setText(details.getAddress());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must come first because loadInvoice uses progressLayout and the failure layout
        // at once.
        initViews();
        invoiceId = getIntent().getLongExtra("invoiceId", 0);
        loadInvoice(invoiceId);
    }

}
