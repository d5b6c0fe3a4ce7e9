/*
 * Sets up process-wide state when the app starts and exposes it through static fields: version
 * info, a FinalDb database, the saved user info and the folder used for files. onCreate reads the
 * version first, then opens the database and loads the user, then picks the app folder before it
 * prepares the image cache and starts debug logging. It also installs a handler on the starting
 * thread that writes a crash log, relaunches the main screen as a new task and ends the process.
 */
package com.cydebex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;

import com.agnapp.sendshare.R;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;
import com.cydebex.bitmapfun.util.ImageFetcher;
import com.cydebex.obj.MsgUserInfo;
import com.cydebex.tools.Constant;
import com.cydebex.tools.CrashHandler;
import com.cydebex.tools.DebugUtils;
import com.cydebex.tools.Utils;

import java.io.File;

import net.tsz.afinal.FinalDb;

public class SendShareApplication extends Application {

	/**
	 * Set in the constructor, so getInstance returns null until the platform has built the
	 * Application object.
	 */
	private static SendShareApplication sContext = null;

	public static SendShareApplication getInstance() {
		return sContext;
	}

	public SendShareApplication() {
		sContext = this;
	}
	
	/**
	 * Google analytics
	 */
	private static final String GA_PROPERTY_ID = "UA-00000000-0";
	private static final int GA_DISPATCH_PERIOD = 30;
	private static final boolean GA_IS_DRY_RUN = false;
	private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
	private static final String TRACKING_PREF_KEY = "trackingPreference";
	private GoogleAnalytics mGa;
	private Tracker mTracker;
	
	// users database
	public static FinalDb db;
	public static Context mContext;
	public static String sVersionName;
	public static int sVersionCode;
	public static String sBuildVersion;
	private String UserAgent;
	public static MsgUserInfo info;

	@Override
	public void onCreate() {
		super.onCreate();
		getAppVersionInfo();
		mContext = this;
		// Other classes read db, info and mContext statically, so they can be used only after this
		// onCreate has run.
		db = FinalDb.create(this);
		info = Utils.getUserInfo(this);
		UserAgent = new WebView(this).getSettings().getUserAgentString();
		// Choose the folder that stores received files.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Both branches leave a path that ends in a slash. External storage is used when it is
			// mounted, and the app's private files directory is used otherwise.
			Constant.APPFOLDER = Environment.getExternalStorageDirectory() + "/sendshare/";
		} else {
			File file = this.getFilesDir();
			Constant.APPFOLDER = file.getAbsolutePath() + "/";
		}
		ImageFetcher.prepare(this, "sendshare/imagecache");
		// The folder above now exists for the debug log.
		DebugUtils.startDebug();

		// Only the thread running onCreate gets this handler, and for an Application that is the
		// main thread. Other threads keep their default handler.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable t) {
				// The crash log is written first, then the main screen is requested in a new task,
				// then System.exit ends the process. No code after exit runs.
				CrashHandler.getInstance().outputCrashLog(SendShareApplication.this, t);
				t.printStackTrace();
				Intent intent = new Intent(SendShareApplication.this, WIFIMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				System.exit(0);
			}
		});
	}

	/**
	 * Fills the three static version fields. If the package lookup fails, they keep their defaults
	 * of null, 0 and null.
	 */
	public void getAppVersionInfo() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			sVersionName = info.versionName;
			sVersionCode = info.versionCode;
			sBuildVersion = getString(R.string.sendshare_buildnummer);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
