/*
 * Body of the send screen, holding two views that updateSendView switches between. The file rows
 * come from the current ShareList when the view is created. The hotspot text names the network to
 * join, C_SHARE plus the user's name.
 */
package com.cydebex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.agnapp.sendshare.R;
import com.cydebex.BaseActivity;
import com.cydebex.SendShareApplication;
import com.cydebex.tools.Constant;

/**
 * The send screen's body: view 0 lists the files being sent under the title Send; view 1 shows
 * the hotspot to join under the title More.
 */
public class WIFISendFragment extends Fragment {

	private ListView mFileList;
	private TextView mHotspotTv;

	public static WIFISendFragment newInstance() {
		return new WIFISendFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sendshare_fragment_send, container, false);
		mFileList = (ListView) view.findViewById(R.id.sendFileList);
		mHotspotTv = (TextView) view.findViewById(R.id.hotspotText);
		mFileList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				SendCompleteFragment.fileRows()));
		// Uses the same SSID form that WifiHotspotManager builds for its default config, which
		// receivers match by the C_SHARE prefix.
		mHotspotTv.setText(getString(R.string.sendshare_join_hotspot, Constant.C_SHARE + SendShareApplication.info.userName));
		return view;
	}

	/**
	 * Any index other than 0 or 1 hides both views and sets the title to more_text.
	 */
	public void updateSendView(int index) {
		mFileList.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		mHotspotTv.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		((BaseActivity) getActivity()).showTitle(getString(index == 0 ? R.string.sendshare_Send : R.string.more_text));
	}
}
