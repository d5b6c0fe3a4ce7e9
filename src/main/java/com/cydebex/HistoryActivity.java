/*
 * Shows the transfer history as one text row per stored record, read from the database by time
 * with the newest first. Each row gives the name, a readable size, the direction and the formatted
 * time.
 */
package com.cydebex;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.agnapp.sendshare.R;
import com.cydebex.db.ShareFileHistroyObj;
import com.cydebex.tools.DateUtil;
import com.cydebex.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every sent and received file, newest first.
 */
public class HistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_history);
		showBackButton();
		showTitle(getString(R.string.sendshare_history));

		List<String> rows = new ArrayList<String>();
		for (ShareFileHistroyObj obj : SendShareApplication.db.findAll(ShareFileHistroyObj.class, "time DESC")) {
			// The direction string is picked by type: TYPE_SEND gives sent, and any other value,
			// including TYPE_RECEIVE, gives received.
			rows.add(getString(R.string.sendshare_history_item, obj.getName(), Utils.convertStorage(obj.getSize()),
					getString(obj.getType() == ShareFileHistroyObj.TYPE_SEND ? R.string.sendshare_sent : R.string.sendshare_received),
					DateUtil.getTimeString(obj.getTime())));
		}
		ListView list = (ListView) findViewById(R.id.historyList);
		// With no records the list stays empty and historyEmpty is shown in its place.
		list.setEmptyView(findViewById(R.id.historyEmpty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
