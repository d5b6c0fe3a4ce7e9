package com.cydebex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.agnapp.sendshare.R;
import com.cydebex.SendShareApplication;
import com.cydebex.UserInfoActivity;
import com.cydebex.tools.Constant;

/**
 * Settings: the user's name (a tap edits it), the folder for received files, version and build.
 */
public class SettingFragment extends Fragment {

	private TextView mNameTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sendshare_fragment_setting, container, false);
		mNameTv = (TextView) view.findViewById(R.id.settingName);
		mNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UserInfoActivity.class));
			}
		});
		((TextView) view.findViewById(R.id.settingFolder)).setText(Constant.APPFOLDER);
		((TextView) view.findViewById(R.id.settingVersion)).setText(
				getString(R.string.sendshare_version, SendShareApplication.sVersionName, SendShareApplication.sBuildVersion));
		return view;
	}

	/**
	 * Re-read on every resume, so a name edited in UserInfoActivity shows on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mNameTv.setText(SendShareApplication.info.userName);
	}
}
