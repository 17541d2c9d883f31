/*
 * Shows ClientManageFragment in the activity_base layout, with no staff name or id supplied,
 * unlike ChargeClientActivity.
 */
package com.pridelix.broadband.partner.ui.activity.manager;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.base.BaseFragmentActivity;
import com.pridelix.broadband.partner.ui.fragment.ClientManageFragment;

public class ClientManageActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		FragmentManager fm = getSupportFragmentManager();
		ClientManageFragment clientManageFragment = new ClientManageFragment();
		// replace puts this fragment in place of whatever the content container holds.
		fm.beginTransaction().replace(R.id.content, clientManageFragment)
				.commit();
	}
	
}
