/*
 * Hosts ClientManageFragment for one staff member, keeping the staff name and id from the
 * launching intent in public members. onCreate reads the extras before it creates the fragment, so
 * these values are already set when the fragment is added.
 */
package com.pridelix.broadband.partner.ui.activity.manager;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.manager.RequestManager;
import com.pridelix.broadband.partner.ui.fragment.ClientManageFragment;

public class ChargeClientActivity extends FragmentActivity {
	public String staffName;
	private String staffId;
	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}


	/*
	 * 获取用户Id
	 * */
	public void loadStaffId() {
		// staffId is replaced only when the extra is present; the setStaffId call then stores the
		// same value again.
		if (getIntent().getExtras().get("staffId") != null) {
			staffId = (String) getIntent().getExtras().get("staffId");
		}
		this.setStaffId(staffId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is requested with this activity before the layout and fragment are set up.
		RequestManager.getInstance().getQueue(this);
		setContentView(R.layout.staff_charge_client);
		staffName = (String) getIntent().getExtras().get("staffName");
		// Must run before the fragment transaction so staffId holds the intent's value by then.
		loadStaffId();
		FragmentManager fm = getSupportFragmentManager();
		ClientManageFragment clientManageFragment = new ClientManageFragment();
		fm.beginTransaction()
				.replace(R.id.layout_content, clientManageFragment).commit();
	}
	
}
