/*
 * File picker for sending, with one tab per FileCategory. Each tab shows the files that the media
 * store query returns for its category as a multiple-choice list. mFiles holds the shown
 * category's files in row order. Ticks are mirrored into the shared ShareList by path, so choices
 * survive switching tabs. Send opens the progress screen only when ShareList holds at least one
 * file.
 */
package com.cydebex;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.agnapp.sendshare.R;
import com.cydebex.fragment.adapter.FileCategory;
import com.cydebex.obj.FileInfo;
import com.cydebex.server.ShareList;
import com.cydebex.tools.Constant;
import com.cydebex.tools.FileCategoryHelper;
import com.cydebex.tools.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File picker: a tab for each category lists what the media store holds of it; ticked files go into
 * ShareList, and Send shares them.
 */
public class WIFISendActivity extends BaseActivity {

	private LinearLayout mTabs;
	private ListView mFileList;
	private List<FileInfo> mFiles = new ArrayList<FileInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_send);
		showBackButton();
		showTitle(getString(R.string.sendshare_Send));

		mTabs = (LinearLayout) findViewById(R.id.sendTabs);
		mFileList = (ListView) findViewById(R.id.sendFileList);
		// Tabs are added in enum order, so child i is the tab for the category with ordinal i,
		// which showCategory relies on.
		for (final FileCategory category : FileCategory.values()) {
			TextView tab = (TextView) getLayoutInflater().inflate(R.layout.sendshare_tab, mTabs, false);
			tab.setText(category.toString());
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCategory(category);
				}
			});
			mTabs.addView(tab);
		}
		mFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FileInfo info = mFiles.get(position);
				// The row's checked state is read as it stands when this runs. A checked row adds
				// the file; an unchecked row removes the ShareList entry with the same path.
				if (mFileList.isItemChecked(position)) {
					ShareList.addFile(info);
				} else {
					ShareList.removeFile(findShared(info.filePath));
				}
			}
		});
		findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShareList.getFiles().isEmpty()) {
					UIUtil.showMessage(WIFISendActivity.this, R.string.sendshare_select_file_tip);
				} else {
					startActivity(new Intent(WIFISendActivity.this, WIFISendProgressActivity.class));
				}
			}
		});
		showCategory(FileCategory.Video);
	}

	private void showCategory(FileCategory category) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			mTabs.getChildAt(i).setSelected(i == category.ordinal());
		}
		mFiles.clear();
		List<String> names = new ArrayList<String>();
		// A null cursor leaves the list empty.
		Cursor cursor = new FileCategoryHelper(this).query(category);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				FileInfo info = new FileInfo();
				info.filePath = cursor.getString(Constant.COLUMN_PATH);
				info.fileName = new File(info.filePath).getName();
				// The size comes from the media store record, not from the file on disk.
				info.fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
				info.fileType = category;
				mFiles.add(info);
				names.add(info.fileName);
			}
			cursor.close();
		}
		mFileList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// Ticks are restored from ShareList after the adapter is set, so files chosen earlier show
		// as checked; matching is by path.
		for (int i = 0; i < mFiles.size(); i++) {
			mFileList.setItemChecked(i, findShared(mFiles.get(i).filePath) != null);
		}
	}

	/**
	 * Searches ShareList linearly by path and returns that entry itself, or null when the path
	 * isn't shared.
	 */
	private FileInfo findShared(String path) {
		for (FileInfo info : ShareList.getFiles()) {
			if (info.filePath.equals(path)) {
				return info;
			}
		}
		return null;
	}
}
