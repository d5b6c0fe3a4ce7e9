/*
 * Runs the launch path once and prints every visible text on the main screen, with the app's plain
 * HTTP routed to a local RecordServer.
 */
package com.cydebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.RecordServer;

/**
 * Starts the app as the phone's launcher does (outside the normal test run):
 * mvn -q test -Dtest=Launcher
 * The server stand-in runs beside it, reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		// Port 0 lets the system pick a free port, read back with getPort; posted records go to a
		// temp file.
		RecordServer server = new RecordServer(0, File.createTempFile("records", ".txt"));
		// HttpURLConnection sends plain http requests through the proxy these properties name, so
		// the app's posts reach the local server whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		Intent next = null;
		// Idles the main looper until the splash starts its next activity, with no time limit, so
		// a splash that never moves on keeps this looping.
		while (next == null) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(WIFIMainActivity.class, next).setup().get();
		System.out.println("Screen: " + main.getClass().getSimpleName());
		print(main.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		// Only the view's own visibility is checked, so a visible TextView inside a hidden parent
		// is still printed; children are visited depth-first in index order.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
