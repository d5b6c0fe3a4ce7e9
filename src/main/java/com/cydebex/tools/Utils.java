/*
 * Gathers small helpers: the user profile, first-start flag and transfer totals all live in the
 * one preferences file named Constant.PREFS_NAME, next to avatar lookup, size wording, dp
 * conversion and a JSON POST. Writes use commit, which stores synchronously, so a value written is
 * readable at once by any caller.
 */
package com.cydebex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.agnapp.sendshare.R;
import com.cydebex.obj.MsgUserInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Utils {

	/**
	 * Stays true until setFirstStart writes false; a missing key reads as a first start.
	 */
	private static final String FIRST_START = "first_start";

	/**
	 * Avatar names; the first is the default for a new user and for an unknown name.
	 */
	public static final String[] headNames = { "head_1", "head_2", "head_3", "head_4", "head_5", "head_6" };
	/**
	 * Parallel to headNames: the drawable at index i belongs to the name at index i, so both
	 * arrays must change together.
	 */
	private static final int[] headImages = { R.drawable.head_1, R.drawable.head_2, R.drawable.head_3,
			R.drawable.head_4, R.drawable.head_5, R.drawable.head_6 };

	public static final Set<String> sDocMimeTypesSet = new HashSet<String>(Arrays.asList("text/plain",
			"application/pdf", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			"application/vnd.openxmlformats-officedocument.presentationml.presentation"));

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isFirstStart(Context context) {
		return prefs(context).getBoolean(FIRST_START, true);
	}

	public static void setFirstStart(Context context, boolean first) {
		prefs(context).edit().putBoolean(FIRST_START, first).commit();
	}

	/**
	 * A new user is named after the device model and gets the first avatar.
	 */
	public static MsgUserInfo getUserInfo(Context context) {
		MsgUserInfo info = new MsgUserInfo();
		// Build.MODEL and headNames[0] apply only until saveUserInfo stores a name and avatar.
		info.userName = prefs(context).getString(Constant.UNAME, Build.MODEL);
		info.headImage = prefs(context).getString(Constant.UHEAD, headNames[0]);
		return info;
	}

	public static void saveUserInfo(Context context, MsgUserInfo info) {
		prefs(context).edit().putString(Constant.UNAME, info.userName).putString(Constant.UHEAD, info.headImage).commit();
	}

	public static int getHeadImage(String name) {
		int index = Arrays.asList(headNames).indexOf(name);
		// An unknown name gives indexOf -1, which falls back to the first avatar; for example
		// "head_9" shows head_1.
		return headImages[index < 0 ? 0 : index];
	}

	/**
	 * Bytes transferred, sent and received together.
	 */
	public static long getAllTotalNumber(Context context) {
		return prefs(context).getLong(Constant.SEND_SIZE, 0);
	}

	public static int getFilesNumber(Context context) {
		return prefs(context).getInt(Constant.SEND_FILE, 0);
	}

	/**
	 * Adds one file of the given size to the totals, after it was sent or received.
	 */
	public static synchronized void addTransferred(Context context, long size) {
		// Read-modify-write of two counters; synchronized stops two transfers finishing together
		// from both reading the same old totals. Example: 1000 bytes over 2 files plus a 500-byte
		// file gives 1500 and 3.
		prefs(context).edit().putLong(Constant.SEND_SIZE, getAllTotalNumber(context) + size)
				.putInt(Constant.SEND_FILE, getFilesNumber(context) + 1).commit();
	}

	/**
	 * "512 B", "1.5 KB", "2.0 MB", "1.2 GB".
	 */
	public static String convertStorage(long size) {
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		// Checks run from the largest unit down, so a size uses the biggest unit it reaches: 1536
		// is below 1 MB but at least 1 KB, giving 1536/1024 = 1.5 KB. Locale.US keeps a dot as the
		// decimal mark on every device.
		if (size >= gb) {
			return String.format(Locale.US, "%.1f GB", (float) size / gb);
		} else if (size >= mb) {
			return String.format(Locale.US, "%.1f MB", (float) size / mb);
		} else if (size >= kb) {
			return String.format(Locale.US, "%.1f KB", (float) size / kb);
		}
		return size + " B";
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 is 4.5, plus 0.5 is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * POSTs the body as UTF-8 and returns the HTTP status; -1 when the server can't be reached.
	 */
	public static int httpPost(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(Constant.REQUEST_DATA_TIMEOUT);
			conn.setReadTimeout(Constant.REQUEST_DATA_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Asking for the response code completes the request; any status, 4xx and 5xx
			// included, is returned as is, and only an IOException from connecting, writing or
			// reading becomes -1.
			int code = conn.getResponseCode();
			conn.disconnect();
			return code;
		} catch (IOException e) {
			DebugUtils.e(Constant.TAG, "post to " + url + " failed: " + e);
			return -1;
		}
	}
}
