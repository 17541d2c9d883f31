/*
 * Adds pull-to-refresh and load-more to a ListView. Touch moves in onTouchEvent grow a header that
 * starts at zero height. Releasing past threshold sets refreshing and calls onRefresh, and the
 * header stays open until the host calls stopRefresh. The footer calls onLoadMore when it is
 * tapped or reached by an upward user scroll, and stopLoadMore re-arms it. A refresh in progress
 * blocks load-more, and the list registers itself as its own scroll listener, forwarding events to
 * any listener set from outside.
 */
package com.pridelix.broadband.partner.ui.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header (one header view, so positions start at 1) and a
 * load-more footer that loads when the user scrolls to it or taps it.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private XListViewListener listener;
    private OnScrollListener scrollListener;
    private LinearLayout headerContent;
    private TextView headerHint, headerTime, footerText;
    private LinearLayout footerView;
    /**
     * pullLoadEnable starts false, so the footer text stays hidden and load-more stays off until
     * setPullLoadEnable(true).
     */
    private boolean pullRefreshEnable = true, pullLoadEnable, refreshing, loadingMore, footerAdded;
    private int headerHeight, threshold, scrollState = SCROLL_STATE_IDLE;
    /**
     * lastY of -1 means no drag is being tracked. lastDy keeps the sign of the last move, which
     * onScroll reads to tell upward scrolls apart.
     */
    private float lastY = -1, lastDy;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        // The refresh trigger distance is 60 dp, for example 120 px at density 2.
        threshold = (int) (60 * d);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = text(context, "下拉刷新");
        headerTime = text(context, "");
        headerTime.setVisibility(View.GONE);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        LinearLayout header = new LinearLayout(context);
        // Only headerContent's height changes; the wrapper stays in the list as its header.
        header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // A non-selectable header takes position 0, so adapter items start at position 1.
        addHeaderView(header, null, false);
        footerView = new LinearLayout(context);
        footerText = text(context, "查看更多");
        footerText.setPadding(0, (int) (14 * d), 0, (int) (14 * d));
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        super.setOnScrollListener(this);
    }

    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first setAdapter call, so swapping adapters never stacks
        // footers. The footer view stays in the list; only its text is shown or hidden.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Clearing loadingMore here also re-arms the footer after a load that never reached
        // stopLoadMore.
        loadingMore = false;
        footerText.setText("查看更多");
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerText.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最后更新：" + time);
        headerTime.setVisibility(View.VISIBLE);
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0; for example, a 20 px header dragged up by 30 px closes
        // rather than going negative.
        headerHeight = Math.max(height, 0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = headerHeight;
        headerContent.setLayoutParams(lp);
        if (!refreshing) {
            headerHint.setText(headerHeight > threshold ? "松开刷新数据" : "下拉刷新");
        }
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loadingMore && !refreshing) {
            loadingMore = true;
            footerText.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when a move arrives after a release reset it, so the first delta is 0
        // instead of a jump.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                lastDy = dy;
                // A pull starts only while the top of the list is showing. Once the header is
                // open, upward moves also count and shrink it.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
                    // Movement is damped by 1.8; for example, a 90 px finger move grows the header
                    // by 50 px.
                    setHeaderHeight(headerHeight + (int) (dy / 1.8f));
                    setSelection(0);
                }
                break;
            // Every action other than DOWN and MOVE, UP and CANCEL included, ends the drag.
            default:
                lastY = -1;
                // At density 2, a header released at 130 px starts a refresh and is held at 120
                // px; one released at 100 px collapses to 0.
                if (pullRefreshEnable && !refreshing && headerHeight > threshold) {
                    refreshing = true;
                    headerHint.setText("正在刷新...");
                    setHeaderHeight(threshold);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list stays registered with super as its own listener; an outside listener only
        // receives the calls forwarded below.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // Only a user scroll upwards that brings the footer into view loads more, not a layout or a pull.
        if (scrollState != SCROLL_STATE_IDLE && lastDy < 0 && headerHeight == 0 && total > 0 && first + visible >= total) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, first, visible, total);
        }
    }
}
