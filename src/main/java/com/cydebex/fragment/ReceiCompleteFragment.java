/*
 * Builds one name-and-size row per received history record whose batch time equals the one in the
 * activity's intent, in id order.
 */
package com.cydebex.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.cydebex.SendShareApplication;
import com.cydebex.db.ShareFileHistroyObj;
import com.cydebex.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the received files of the batch whose time ReceiCompleteActivity was started with.
 */
public class ReceiCompleteFragment extends ListFragment {

	/**
	 * Intent extra key under which WIFIReceiveActivity puts the batch time.
	 */
	public static final String EXTRA_BATCH_TIME = "batchTime";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Defaults to 0 when the extra is absent, which matches only records with batch time 0.
		long batchTime = getActivity().getIntent().getLongExtra(EXTRA_BATCH_TIME, 0);
		List<String> rows = new ArrayList<String>();
		for (ShareFileHistroyObj obj : SendShareApplication.db.findAll(ShareFileHistroyObj.class, "id")) {
			if (obj.getType() == ShareFileHistroyObj.TYPE_RECEIVE && obj.getBatchTime() == batchTime) {
				rows.add(obj.getName() + "  " + Utils.convertStorage(obj.getSize()));
			}
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
