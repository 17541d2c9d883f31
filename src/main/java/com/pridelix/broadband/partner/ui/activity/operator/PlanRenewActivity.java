/*
 * Hosts the renew screen: it inflates the shared base layout and places a PlanRenewFragment in its
 * content container, passing on the launching intent's extras. It also watches for the result of a
 * request started with code 1, and a successful result ends the activity through
 * finishWithResult(true).
 */
package com.pridelix.broadband.partner.ui.activity.operator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.account.PlanRenewFragment;
import com.pridelix.broadband.partner.ui.base.BaseFragmentActivity;

/**
 * 续费Activity: hosts PlanRenewFragment with the intent extras as its arguments.
 */
public class PlanRenewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Fragment fragment = new PlanRenewFragment();
        // An intent without extras still gives the fragment a non-null, empty Bundle, so the
        // fragment can read getArguments() without a null check.
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        // commitAllowingStateLoss does not throw if the activity's state has already been saved,
        // but the replace may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付结果: a paid order finishes with a refresh, as OpenAccountActivity does
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finishWithResult(true);
        }
    }
}
