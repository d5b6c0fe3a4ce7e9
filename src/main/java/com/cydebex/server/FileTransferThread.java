package com.cydebex.server;

import android.content.Intent;

import com.cydebex.SendCompleteActivity;
import com.cydebex.SendShareApplication;
import com.cydebex.WIFISendProgressActivity;
import com.cydebex.db.ShareFileHistroyObj;
import com.cydebex.obj.FileInfo;
import com.cydebex.tools.Constant;
import com.cydebex.tools.DBUtils;
import com.cydebex.tools.DebugUtils;
import com.cydebex.tools.Utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves one file request on FILE_SERVER_PORT: the receiver sends the file's index in ShareList
 * and a newline, and gets the file's bytes until the socket closes.
 */
public class FileTransferThread extends Thread {

	private final Socket mSocket;

	public FileTransferThread(Socket socket) {
		mSocket = socket;
	}

	@Override
	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
			FileInfo info = ShareList.getFiles().get(Integer.parseInt(reader.readLine().trim()));
			InputStream in = new FileInputStream(info.filePath);
			OutputStream out = mSocket.getOutputStream();
			in.transferTo(out);
			in.close();
			out.flush();
			mSocket.close();

			DBUtils.saveFileHistoryInfo(DBUtils.buildShareFileHistroyObj(info, ShareFileHistroyObj.TYPE_SEND));
			Utils.addTransferred(SendShareApplication.mContext, info.fileSize);
			if (ShareList.markSent(info)) {
				showSendComplete();
			}
		} catch (Exception e) {
			DebugUtils.e(Constant.TAG, "file transfer failed: " + e);
			try {
				mSocket.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Every listed file has gone: the send screen gives way to the send complete screen.
	 */
	private static void showSendComplete() {
		final WIFISendProgressActivity activity = WIFISendProgressActivity.instance;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.startActivity(new Intent(activity, SendCompleteActivity.class));
					activity.finish();
				}
			});
		}
	}
}
