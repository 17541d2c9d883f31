/*
 * A single-page host. initParams fixes pageType at 2, and onCreate hands pageType and the intent
 * extras to switchPage. loadPage places the detail fragment into R.id.content only for type 2 and
 * leaves the container as it is for any other type.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.base.SimpleFragmentActivity;
import com.pridelix.broadband.partner.ui.fragment.TroubleReportDetailFragment;

/**
 * Hosts TroubleReportDetailFragment and passes the intent extras through as its arguments.
 */
public class AppointmentDetailActivity extends SimpleFragmentActivity {

    @Override
    public void loadPage(int pageType, Bundle args) {
        switch (pageType) {
            case 2:
                Fragment fragment = new TroubleReportDetailFragment();
                fragment.setArguments(args);
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved; in that case the replacement may be lost when the activity is restored.
                getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void initParams() {
        pageType = 2;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.appointment_detail_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        switchPage(pageType, args);
    }
}
