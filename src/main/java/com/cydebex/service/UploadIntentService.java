/*
 * Uploads transfer history in increments: the time stored under LAST_UPLOAD acts as a cursor, so
 * each run sends only records whose time is strictly later, and the cursor moves only after the
 * server answers 200. A failed or unreachable post (httpPost gives -1) leaves the cursor alone, so
 * the same records go again on the next run, while a second run straight after a success sends
 * nothing.
 */
package com.cydebex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cydebex.SendShareApplication;
import com.cydebex.db.ShareFileHistroyObj;
import com.cydebex.tools.Constant;
import com.cydebex.tools.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the transfer records newer than the last upload to UPLOAD_URL; on 200 the newest record's
 * time is kept as the last upload.
 */
public class UploadIntentService extends IntentService {

	private static final String LAST_UPLOAD = "last_upload_time";

	public UploadIntentService() {
		super("UploadIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences prefs = getSharedPreferences(Constant.PREFS_NAME, Context.MODE_PRIVATE);
		// With nothing stored yet the cursor is 0, so every record with a positive time is
		// included.
		long last = prefs.getLong(LAST_UPLOAD, 0);
		long newest = last;
		JSONArray records = new JSONArray();
		try {
			for (ShareFileHistroyObj obj : SendShareApplication.db.findAll(ShareFileHistroyObj.class, "time")) {
				if (obj.getTime() > last) {
					records.put(new JSONObject().put("name", obj.getName()).put("size", obj.getSize())
							.put("fileType", obj.getFileType()).put("type", obj.getType())
							.put("time", obj.getTime()).put("batchTime", obj.getBatchTime()));
					newest = Math.max(newest, obj.getTime());
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (records.length() > 0 && Utils.httpPost(Constant.UPLOAD_URL, records.toString()) == 200) {
			prefs.edit().putLong(LAST_UPLOAD, newest).commit();
		}
	}
}
