package com.cydebex.bitmapfun.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageFetcher {

	/**
	 * Creates the image cache folder of that name on external storage, or in the cache dir when it
	 * is not mounted.
	 */
	public static void prepare(Context context, String uniqueName) {
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getCacheDir();
		File dir = new File(root, uniqueName);
		dir.mkdirs();
	}
}
