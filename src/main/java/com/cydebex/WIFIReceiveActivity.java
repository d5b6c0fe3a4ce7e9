/*
 * Receives a share over Wi-Fi: turns Wi-Fi on and rescans every SCAN_DELAY_MILLIS, listing the
 * networks whose SSID starts with C_SHARE. A tap stops scanning, joins that network and runs
 * receive on a new thread. receive gets the file list from the sender's gateway address on
 * SHARE_SERVER_PORT, then downloads each file over its own connection on FILE_SERVER_PORT, saving
 * history and progress per file. Success opens the complete screen with the batch time; any error
 * clears the status and resumes scanning.
 */
package com.cydebex;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.agnapp.sendshare.R;
import com.cydebex.core.wifi.SendShareWifiManager;
import com.cydebex.db.ShareFileHistroyObj;
import com.cydebex.fragment.ReceiCompleteFragment;
import com.cydebex.fragment.adapter.FileCategory;
import com.cydebex.obj.FileInfo;
import com.cydebex.tools.Constant;
import com.cydebex.tools.DBUtils;
import com.cydebex.tools.DebugUtils;
import com.cydebex.tools.UIUtil;
import com.cydebex.tools.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Receive screen: scans for senders' hotspots, joins the one tapped, gets its file list and
 * downloads every file into Constant.APPFOLDER.
 */
public class WIFIReceiveActivity extends BaseActivity {

	private SendShareWifiManager mWifiManager;
	private ListView mSenderList;
	private TextView mStatusTv;
	/**
	 * Holds the full SSIDs, index-aligned with the rows shown by showSenders, and is cleared and
	 * refilled on each scan.
	 */
	private List<String> mSsids = new ArrayList<String>();
	private Handler mHandler = new Handler();

	/**
	 * Reposts itself, so once started it repeats until removeCallbacks. It runs on the main thread
	 * because mHandler is created there.
	 */
	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			mWifiManager.startScan();
			showSenders();
			mHandler.postDelayed(this, Constant.SCAN_DELAY_MILLIS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_receive);
		showBackButton();
		showTitle(getString(R.string.sendshare_Receive));
		mStatusTv = (TextView) findViewById(R.id.receiveStatus);
		mSenderList = (ListView) findViewById(R.id.receiveList);
		mSenderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Scanning stops first so a rescan can't rebuild the list during the transfer. It
				// is reposted only if receive fails.
				mHandler.removeCallbacks(mScan);
				mWifiManager.connect(mSsids.get(position));
				mStatusTv.setText(R.string.sendshare_connecting);
				new Thread() {
					@Override
					public void run() {
						receive();
					}
				}.start();
			}
		});
		mWifiManager = new SendShareWifiManager(this);
		mWifiManager.openWifi();
		mHandler.post(mScan);
	}

	/**
	 * Senders are listed by the name after C_SHARE.
	 */
	private void showSenders() {
		mSsids.clear();
		List<String> names = new ArrayList<String>();
		for (ScanResult result : mWifiManager.getShareNetworks()) {
			mSsids.add(result.SSID);
			// The prefix is cut off, so an SSID of C_SHARE followed by a user name shows as just
			// that name. The row position still indexes mSsids for the full SSID.
			names.add(result.SSID.substring(Constant.C_SHARE.length()));
		}
		mSenderList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Runs off the main thread: the file list from SHARE_SERVER_PORT, then each file from
	 * FILE_SERVER_PORT by its index.
	 */
	private void receive() {
		String ip = mWifiManager.getServerIp();
		try {
			Socket socket = connect(ip, Constant.SHARE_SERVER_PORT);
			Writer writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			// The request is one UTF-8 JSON line holding this user's name and head image. The
			// reply is read as one line too, so both ends frame messages by newline.
			writer.write(new JSONObject().put(Constant.UNAME, SendShareApplication.info.userName)
					.put(Constant.UHEAD, SendShareApplication.info.headImage).toString() + "\n");
			writer.flush();
			JSONObject answer = new JSONObject(new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine());
			socket.close();

			// One batch time for the whole share ties these history records to the complete
			// screen's query.
			final long batchTime = answer.getLong("batchTime");
			JSONArray files = answer.getJSONArray("files");
			new File(Constant.APPFOLDER).mkdirs();
			for (int i = 0; i < files.length(); i++) {
				JSONObject file = files.getJSONObject(i);
				FileInfo info = new FileInfo();
				info.fileName = file.getString("name");
				info.fileSize = file.getLong("size");
				info.fileType = FileCategory.valueOf(file.getString("type"));
				info.filePath = Constant.APPFOLDER + info.fileName;
				info.batchTime = batchTime;
				// Index i, the file's position in the received list, is what the file request
				// carries.
				download(ip, i, info.filePath);
				DBUtils.saveFileHistoryInfo(DBUtils.buildShareFileHistroyObj(info, ShareFileHistroyObj.TYPE_RECEIVE));
				Utils.addTransferred(this, info.fileSize);
				// Computed into a final so the UI Runnable can capture it; for example, after the
				// second of five files it gets 2 and 5.
				final String progress = getString(R.string.sendshare_receive_progress, i + 1, files.length());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mStatusTv.setText(progress);
					}
				});
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(WIFIReceiveActivity.this, ReceiCompleteActivity.class);
					intent.putExtra(ReceiCompleteFragment.EXTRA_BATCH_TIME, batchTime);
					startActivity(intent);
					finish();
				}
			});
		} catch (Exception e) {
			DebugUtils.e(Constant.TAG, "receive failed: " + e);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mStatusTv.setText("");
					UIUtil.showMessage(WIFIReceiveActivity.this, R.string.sendshare_receive_failed);
					mHandler.post(mScan);
				}
			});
		}
	}

	/**
	 * The sender's server may not be up the moment the network is joined: tried for up to
	 * WIFI_SEND_RETRY_TIME.
	 */
	private Socket connect(String ip, int port) throws IOException, InterruptedException {
		// A refused connect is retried with one-second pauses until this deadline passes, and then
		// the last IOException is rethrown.
		long deadline = System.currentTimeMillis() + Constant.WIFI_SEND_RETRY_TIME;
		while (true) {
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(ip, port), Constant.WIFI_SEND_RETRY_TIME);
				socket.setSoTimeout(Constant.REQUEST_DATA_TIMEOUT);
				return socket;
			} catch (IOException e) {
				socket.close();
				if (System.currentTimeMillis() >= deadline) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}
	}

	/**
	 * Requests one file by writing its index as a decimal line, then copies everything the server
	 * sends into path until the stream ends.
	 */
	private void download(String ip, int index, String path) throws IOException, InterruptedException {
		Socket socket = connect(ip, Constant.FILE_SERVER_PORT);
		OutputStream request = socket.getOutputStream();
		request.write((index + "\n").getBytes("UTF-8"));
		request.flush();
		FileOutputStream out = new FileOutputStream(path);
		socket.getInputStream().transferTo(out);
		out.close();
		socket.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the repeating scan so it doesn't outlive the screen.
		mHandler.removeCallbacks(mScan);
	}
}
