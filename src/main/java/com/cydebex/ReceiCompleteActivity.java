/*
 * Shows the receive-finished screen by placing a ReceiCompleteFragment in the common layout, under
 * a back button and the receive-success title. The fragment is added only on a fresh start, and
 * each resume and pause is reported to the analytics helper.
 */
package com.cydebex;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.agnapp.sendshare.R;
import com.cydebex.analysis.umeng.UMengAnalysisUtil;
import com.cydebex.fragment.ReceiCompleteFragment;

/**
 * Receive complete screen view
 */
public class ReceiCompleteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_common_layout);

		showBackButton();
		showTitle(getString(R.string.sendshare_receive_success_title));

		// On a restore the fragment manager brings the fragment back itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			ReceiCompleteFragment fragment = new ReceiCompleteFragment();
			trans.add(R.id.commonFragmentId, fragment, null);
			trans.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengAnalysisUtil.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengAnalysisUtil.getInstance().onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
