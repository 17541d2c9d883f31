/*
 * Supplies BaseFragment's header as a TitlebarLayout titled with getTitle(), and passes that bar's
 * back clicks on to the subclass's onBackClick.
 */
package com.pridelix.broadband.partner.ui.base;

import android.view.View;

import com.pridelix.broadband.partner.ui.widget.TitlebarLayout;

public abstract class TitlebarFragment extends BaseFragment {

    @Override
    public View createHeaderView() {
        TitlebarLayout titlebarLayout = new TitlebarLayout(getActivity());
        titlebarLayout.setTitle(getTitle());
        titlebarLayout.setOnClickListener(new TitlebarLayout.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                // The qualified this calls the fragment's method, not a method of the anonymous
                // listener.
                TitlebarFragment.this.onBackClick();
            }
        });

        return titlebarLayout;
    }

    /**
     * 标题栏标题
     *
     * @return String
     */
    public abstract String getTitle();

    /**
     * 监听用户点击回退键
     */
    public abstract void onBackClick();
}
