package com.cydebex.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GooglePlayUtil {

	private static final String GOOGLE_PLAY = "com.android.vending";
	public static final String PLAY_WEB_URL = "https://play.google.com/store/apps/details?id=";

	public static boolean googlePlayIsInstalled(Context context) {
		// The context is not used; the check goes by the Play Store package name alone.
		return AppInfoUtil.isAppInstall(GOOGLE_PLAY);
	}

	public static void startGooglePlay(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// Pinning the package lets only the Play Store handle the link, and Android throws
		// ActivityNotFoundException when it isn't installed, so callers check
		// googlePlayIsInstalled first.
		intent.setPackage(GOOGLE_PLAY);
		context.startActivity(intent);
	}

	/**
	 * Any market app that takes a market:// link, else the Play web page in a browser.
	 */
	public static void startMarkets(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_WEB_URL + packageName));
		}
		context.startActivity(intent);
	}
}
