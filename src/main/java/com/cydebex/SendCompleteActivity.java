/*
 * Shows the send-finished screen by adding a SendCompleteFragment to the common layout under a
 * back button and the send title, and reports resume and pause to the analytics helper. Leaving
 * with back also empties the shared ShareList, so the next send starts with no selected files.
 */
package com.cydebex;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.agnapp.sendshare.R;
import com.cydebex.analysis.umeng.UMengAnalysisUtil;
import com.cydebex.fragment.SendCompleteFragment;
import com.cydebex.server.ShareList;

/**
 * Send complete screen view
 */
public class SendCompleteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_common_layout);

		showBackButton();
		showTitle(getString(R.string.sendshare_Send));

		// Added only when there is no saved state, because a restored activity gets its fragment
		// back from the fragment manager.
		if (savedInstanceState == null) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			SendCompleteFragment fragment = new SendCompleteFragment();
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
		
		// Clear the sent files.
		ShareList.clearFiles();
	}
}
