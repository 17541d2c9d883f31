/*
 * Opens the client search screen: it has no header view and no extra params, and onCreate calls
 * switchPage with the inherited pageType. loadPage ignores its arguments and always builds a
 * ClientSearchFragment with showBackIcon set to true.
 */
package com.pridelix.broadband.partner.ui.activity.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.base.MyBaseFragmentActivity;
import com.pridelix.broadband.partner.ui.fragment.ClientSearchFragment;

public class ClientSearchActivity extends MyBaseFragmentActivity {

	@Override
	public View createHeaderView() {
		return null;
	}

	@Override
	public void initParams() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switchPage(pageType, null);
	}
	@Override
	public void loadPage(int pageType, Bundle bundle) {

		Fragment fragment = new ClientSearchFragment();
		Bundle extras = new Bundle();
		extras.putBoolean("showBackIcon", true);
		fragment.setArguments(extras);

		// commitAllowingStateLoss lets the transaction run even after state is saved, at the cost
		// of the change possibly being lost on restore.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, fragment)
				.commitAllowingStateLoss();
	}
}
