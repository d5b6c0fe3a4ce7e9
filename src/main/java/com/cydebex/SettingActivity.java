/*
 * Hosts a SettingFragment in the common layout with a back button and the settings title, and
 * reports resume and pause to the analytics helper. The fragment is added only when there is no
 * saved state, because a restored activity gets its fragment back from the fragment manager.
 */
package com.cydebex;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.agnapp.sendshare.R;
import com.cydebex.analysis.umeng.UMengAnalysisUtil;
import com.cydebex.fragment.SettingFragment;

/**
 * Settings
 */
public class SettingActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_common_layout);

		showBackButton();
		showTitle(getString(R.string.sendshare_setting));

		if (savedInstanceState == null) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			SettingFragment fragment = new SettingFragment();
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
}
