/*
 * Acts as a pass-through screen: it inflates its layout and sets a title, then opens the area list
 * for the stored user and finishes itself so it does not stay in the back stack.
 */
package com.pridelix.broadband.partner.ui.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.activity.manager.base.BaseActivityM;
import com.pridelix.broadband.partner.util.PrefsStore;

public class AreaManageActivity extends BaseActivityM {
	
	@Override
	public View createContentView() {
		return View.inflate(this, R.layout.activity_area_manage, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("片区管理");
		
		// Only userId is passed, so ChargeAreaActivity takes its own-user branch and uses the
		// fixed title rather than a staff name.
		Intent intent = new Intent(AreaManageActivity.this,ChargeAreaActivity.class);
		intent.putExtra("userId", PrefsStore.getUserId());
		startActivity(intent);
		finish();
	}

}
