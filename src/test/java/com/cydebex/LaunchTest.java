/*
 * Checks the start path: the application has already set up its database and a default user named
 * after the device model, the splash starts UploadIntentService while it is set up, and once the
 * main looper has run its posted work the splash hands over to WIFIMainActivity, finishes, and
 * leaves the first-start flag cleared.
 */
package com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cydebex.service.UploadIntentService;
import com.cydebex.tools.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashStartsUploadAndOpensMainScreenOnceTheAdFails() {
		assertNotNull(SendShareApplication.db);
		assertEquals(android.os.Build.MODEL, SendShareApplication.info.userName);
		// Holds only before the splash runs; the last assertion expects the splash to have cleared
		// it.
		assertTrue(Utils.isFirstStart(RuntimeEnvironment.getApplication()));

		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UploadIntentService.class.getName(), service.getComponent().getClassName());
		// Runs the work the splash posted to the main thread; the next activity is expected only
		// after this.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(start.get()).getNextStartedActivity();
		assertEquals(WIFIMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.get().isFinishing());
		assertFalse(Utils.isFirstStart(RuntimeEnvironment.getApplication()));
	}
}
