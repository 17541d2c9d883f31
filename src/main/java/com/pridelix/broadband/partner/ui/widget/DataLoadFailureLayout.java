/*
 * An overlay with a failure panel, which holds network-error and data-error messages and a retry
 * button, and a no-data panel that can be replaced. showNoData shows the no-data panel.
 * showByNetworkStatus and showError show the failure panel and pick the message through
 * showErrorType, which also makes the layout visible; hide makes it gone. The debounced retry
 * button reports to the RetryListener set through setOnClickListener(RetryListener). The context
 * saved at construction serves show() and the white background used for network errors.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.view.DebouncedClickListener;
import com.pridelix.broadband.partner.util.NetworkUtils;

/**
 * 类用途：显示加载异常时的布局。告诉用户当前是否联网。如果用户联网,则提示数据加载失败，反之则提示联网失败；
 * 如果数据加载为空，则显示无数据
 */
public class DataLoadFailureLayout extends LinearLayout {

    private ViewGroup failureLayout;
    private ViewGroup noDataLayout;

    // 让Content的顶部添加一定的距离
    private int contentPaddingTop;

    private Context context;

    private RetryListener listener;

    private TextView networkErrorView;
    private TextView dataErrorView;

    private Button refreshButton;

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.data_load_failed, this, true);
        ViewGroup p = (ViewGroup) view.findViewById(R.id.content);

        failureLayout = (ViewGroup) view.findViewById(R.id.failure_layout);
        noDataLayout = (ViewGroup) view.findViewById(R.id.nodata_layout);
        networkErrorView = (TextView) view.findViewById(R.id.network_error);
        dataErrorView = (TextView) view.findViewById(R.id.data_error);
        refreshButton = (Button) view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });

        // Only a positive value pads the content: the one-argument constructor leaves the field at
        // 0, and a missing attribute gives -1, so in both cases there is no padding.
        if (contentPaddingTop > 0) {
            p.setPadding(0, contentPaddingTop, 0, 0);
        }
    }

    public DataLoadFailureLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public DataLoadFailureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DataLoadFailureLayout);
        // The dimension in pixels is cast to int, which truncates it, so 12.7 becomes 12.
        contentPaddingTop = (int) typedArray.getDimension(0, -1);
        typedArray.recycle();
        initView(context);
    }

    public void showNoData() {
        failureLayout.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);
        // Only the choice of panel changes here; the message views inside the failure panel keep
        // their last state.
        this.setVisibility(VISIBLE);
    }

    /**
     * @param errorType 0：网络错误，其他：数据错误
     */
    public void showErrorType(int errorType) {
        // Any non-zero type counts as a data error, for example 1 or 500.
        if (errorType == 0) {
            dataErrorView.setVisibility(GONE);
            networkErrorView.setVisibility(VISIBLE);
            // Only this branch sets a background; the data-error branch leaves whatever background
            // was there before.
            setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            dataErrorView.setVisibility(VISIBLE);
            networkErrorView.setVisibility(GONE);
        }
        this.setVisibility(VISIBLE);
    }

    public void showByNetworkStatus(Context context) {

        failureLayout.setVisibility(VISIBLE);
        noDataLayout.setVisibility(GONE);
        // A network type of -1 selects the network-error message, and any other value selects the
        // data-error message.
        if (NetworkUtils.getNetworkType(context) == -1) {
            showErrorType(0);
        } else {
            showErrorType(1);
        }
    }

    /**
     * Uses the constructor's context. show(Context) and showFailure(Context) do the same thing
     * with a context the caller passes.
     */
    public void show() {
        showByNetworkStatus(context);
    }

    public void show(Context context) {
        showByNetworkStatus(context);
    }

    public void showFailure(Context context) {
        showByNetworkStatus(context);
    }

    /**
     * 65535 is RequestJob's "no response", shown as a network error.
     */
    public void showError(int errorCode) {
        failureLayout.setVisibility(VISIBLE);
        noDataLayout.setVisibility(GONE);
        // Any other code, for example 404 or 500, shows the data-error message.
        showErrorType(errorCode == 65535 ? 0 : 1);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * The default children are removed, so the given view alone fills the panel at MATCH_PARENT in
     * both directions.
     */
    public void setCustomNoDataLayout(View view) {
        noDataLayout.removeAllViews();
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        noDataLayout.addView(view, param);
    }

    /**
     * An overload of View.setOnClickListener; only the retry button reports to this listener, not
     * taps elsewhere on the layout.
     */
    public void setOnClickListener(RetryListener listener) {
        this.listener = listener;
    }

    public interface RetryListener {

        public void onRetry();
    }

    /**
     * Adds nothing to RetryListener, so either type can be passed to setOnClickListener.
     */
    public interface OnRetryListener extends RetryListener {
    }

}
