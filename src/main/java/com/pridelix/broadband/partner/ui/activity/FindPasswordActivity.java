/*
 * Shows the password-recovery page from PartnerApplication.getBossHost() in a WebView with
 * JavaScript enabled. The activity is registered as a script interface named findPasswordWebView,
 * so the page can call dismiss to close it. Links to the same host load inside the WebView, and
 * other links go to the system as ACTION_VIEW intents. A progress layout covers the page while it
 * loads, and a failure layout with retry appears on a load error or when there is no network at
 * start.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridelix.broadband.partner.PartnerApplication;
import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.util.LogUtil;
import com.pridelix.broadband.partner.util.NetworkUtils;
import com.pridelix.broadband.partner.ui.base.BaseActivity;
import com.pridelix.broadband.partner.ui.widget.DataLoadFailureLayout;
import com.pridelix.broadband.partner.ui.widget.ProgressLayout;
import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;

/**
 * 找回密码页面
 */
@SuppressLint("JavascriptInterface")
public class FindPasswordActivity extends BaseActivity {

    private TitlebarLayout titlebar;
    private WebView webView;
    private ProgressLayout progressLayout;
    private DataLoadFailureLayout failureLayout;

    private void loadPage() {
        webView.loadUrl(PartnerApplication.getBossHost() + "/boss-server/findPassword?type=1");
    }

    /**
     * Compares only the host parts and ignores case, so scheme, port and path do not matter. A
     * null url, or a url or configured host with no host part, returns false.
     */
    private boolean isBossUrl(String url) {
        if (url == null) {
            return false;
        }
        String bossHost = Uri.parse(PartnerApplication.getBossHost()).getHost();
        String targetHost = Uri.parse(url).getHost();
        return bossHost != null && targetHost != null && bossHost.equalsIgnoreCase(targetHost);
    }

    /**
     * Called from page script through the registered interface, not from Java code here; it
     * finishes the activity.
     */
    @JavascriptInterface
    public void dismiss() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_password);

        titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
        progressLayout = (ProgressLayout) findViewById(R.id.frame_progress);
        failureLayout = (DataLoadFailureLayout) findViewById(R.id.data_load_failure_layout);
        failureLayout.setOnClickListener(new DataLoadFailureLayout.RetryListener() {
            @Override
            public void onRetry() {
                // Retry hides the failure layout, shows progress again and requests the page from
                // the start.
                failureLayout.hide();
                progressLayout.show();
                loadPage();
            }
        });
        titlebar.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Progress is hidden here and also when progress reaches 100, whichever comes
                // first.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                progressLayout.setVisibility(View.GONE);
                failureLayout.showByNetworkStatus(FindPasswordActivity.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.info("tag", "shouldOverrideLoading, url = " + url);
                if (isBossUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogUtil.info("tag", "no activity for url = " + url);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
        // Registered before the first load, so the interface exists when the page's script runs.
        webView.addJavascriptInterface(FindPasswordActivity.this, "findPasswordWebView");
        // Network type -1 is treated as no connection. The page is not requested; the failure
        // layout is shown, and its retry loads the page.
        if (NetworkUtils.getNetworkType(this) == -1) {
            failureLayout.showByNetworkStatus(this);
        } else {
            loadPage();
        }
    }

}
