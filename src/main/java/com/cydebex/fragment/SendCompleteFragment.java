package com.cydebex.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.cydebex.obj.FileInfo;
import com.cydebex.server.ShareList;
import com.cydebex.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files that were sent (ShareList, emptied when the complete screen is left by Back).
 */
public class SendCompleteFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, fileRows()));
	}

	/**
	 * One "name  size" row for each file in ShareList.
	 */
	static List<String> fileRows() {
		List<String> rows = new ArrayList<String>();
		for (FileInfo info : ShareList.getFiles()) {
			rows.add(info.fileName + "  " + Utils.convertStorage(info.fileSize));
		}
		return rows;
	}
}
