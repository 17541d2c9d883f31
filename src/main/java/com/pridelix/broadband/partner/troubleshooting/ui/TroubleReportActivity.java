/*
 * Shows a single TroubleReportFragment inside the base layout's content container.
 */
package com.pridelix.broadband.partner.troubleshooting.ui;

import android.os.Bundle;

import com.pridelix.broadband.partner.R;
import com.pridelix.broadband.partner.ui.base.BaseFragmentActivity;

/**
 * 故障提报: hosts TroubleReportFragment, which reads this activity's intent extras.
 */
public class TroubleReportActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must contain R.id.content, which the transaction below targets.
		setContentView(R.layout.activity_base);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, new TroubleReportFragment())
				.commit();
	}
}
