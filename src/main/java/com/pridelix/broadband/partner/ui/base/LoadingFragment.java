/*
 * Gives fragments the LoadingView methods, with a LoadingDialog created lazily for the host
 * activity and an optional TipsView. noDataLayout is never assigned here, so the progress and
 * failure methods act only once a subclass sets it.
 */
package com.pridelix.broadband.partner.ui.base;

import com.pridelix.broadband.partner.ui.widget.LoadingDialog;
import com.pridelix.broadband.partner.ui.widget.TipsView;

/**
 * 通用的Fragment模板类
 *
 */
public class LoadingFragment extends BaseTrackedFragment implements LoadingView {
    protected LoadingDialog loadingDialog;
    protected TipsView noDataLayout;

    @Override
    public void showLoading(String notice) {
        // getActivity() is the dialog context, so the first showLoading must come while the
        // fragment is attached.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), notice);
        } else {
            loadingDialog.setMessage(notice);
        }
        loadingDialog.show();
    }

    @Override
    public void showProgress() {
        if (noDataLayout != null) {
            noDataLayout.showProgress();
        }
    }

    @Override
    public void showLoadFailure() {
        if (noDataLayout != null) {
            noDataLayout.showFailure(getActivity());
        }
    }

    @Override
    public void hideProgress() {
        if (noDataLayout != null) {
            noDataLayout.hideProgress();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
