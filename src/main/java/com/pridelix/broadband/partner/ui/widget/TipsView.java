/*
 * Inflates a progress indicator and a load-failure view into itself and forwards show and hide
 * calls to them, so a screen can drive its loading, failure and empty states through one view.
 */
package com.pridelix.broadband.partner.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pridelix.broadband.partner.R;

public class TipsView extends FrameLayout {
    private ProgressLayout progressLayout;
    private DataLoadFailureLayout loadFailureLayout;

    /**
     * Only a Context constructor exists, so this view is created in code rather than inflated from
     * XML.
     */
    public TipsView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes it the root, so the lookups below search its own children.
        View parentLayout = inflater.inflate(R.layout.layout_tips_view, this, true);
        loadFailureLayout = (DataLoadFailureLayout) parentLayout.findViewById(R.id.data_load_failure_layout);
        progressLayout = (ProgressLayout) parentLayout.findViewById(R.id.progress_layout);
    }

    public void showProgress() {
        progressLayout.show();
    }

    public void showFailure(Context context) {
        loadFailureLayout.showFailure(context);
    }

    public void hideProgress() {
        progressLayout.hide();
    }

    public void hideLoadFailure() {
        loadFailureLayout.hide();
    }

    /**
     * The empty state is drawn by the failure view, not by a separate layout.
     */
    public void showNoData() {
        loadFailureLayout.showNoData();
    }

    public void setCustomNoDataLayout(View view) {
        loadFailureLayout.setCustomNoDataLayout(view);
    }

    /**
     * Passes the retry listener on to the failure view.
     */
    public void setOnMyClickListener(DataLoadFailureLayout.RetryListener onclickListener) {
        loadFailureLayout.setOnClickListener(onclickListener);
    }
}
