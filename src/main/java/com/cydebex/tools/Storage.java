package com.cydebex.tools;

import android.os.Environment;

import java.io.File;

public class Storage {

	/**
	 * The app's folder on external storage; received files, crash and debug logs go here.
	 */
	public static final String SendShare_DIRECTORY = Environment.getExternalStorageDirectory() + File.separator + "sendshare";
}
