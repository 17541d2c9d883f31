/*
 * Hosts a ClientDetailFragment in the shared base layout and passes it the launching intent's
 * extras unchanged as its arguments.
 */
package com.pridelix.broadband.partner.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.fragment.ClientDetailFragment;
import com.pridelix.broadband.partner.ui.base.BaseFragmentActivity;

public class ClientDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        Bundle bundle = getIntent().getExtras();
        Fragment fragment = new ClientDetailFragment();
        fragment.setArguments(bundle);
        // Replacing into R.id.content leaves one fragment in the container, and
        // commitAllowingStateLoss lets the commit run even after state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

}
