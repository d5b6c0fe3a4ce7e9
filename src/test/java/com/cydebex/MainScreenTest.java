/*
 * Covers the main screen and what it opens: profile display and editing, the More popup, the
 * double-back exit, the rate-us path, log files under the app folder, and the date and size
 * wording. JUnit creates a new instance for each test method, so main builds a fresh
 * WIFIMainActivity per test.
 */
package com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.agnapp.sendshare.R;
import com.cydebex.tools.CrashHandler;
import com.cydebex.tools.DateUtil;
import com.cydebex.tools.DebugUtils;
import com.cydebex.tools.Storage;
import com.cydebex.tools.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ActivityController<WIFIMainActivity> main = Robolectric.buildActivity(WIFIMainActivity.class).setup();

	@Test
	public void showsUserAndMoreAndLeavesOnlyOnASecondBackWithin3s() {
		WIFIMainActivity activity = main.get();
		assertEquals(SendShareApplication.info.userName, ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
		ImageView face = (ImageView) activity.findViewById(R.id.face_logo);
		// No avatar has been saved, so the default head_1 drawable is expected.
		assertEquals(R.drawable.head_1, shadowOf(face.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.more).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		ViewGroup entries = (ViewGroup) more.getContentView();
		// The popup's first four children are the entries, in this order.
		assertEquals("Invite Feedback Settings Rate us", ((TextView) entries.getChildAt(0)).getText() + " "
				+ ((TextView) entries.getChildAt(1)).getText() + " " + ((TextView) entries.getChildAt(2)).getText()
				+ " " + ((TextView) entries.getChildAt(3)).getText());

		activity.onBackPressed();
		assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
		// Moving the clock past 3000 ms ends the window, so the next back only warns again, and
		// only the back right after it finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nameOpensUserInfoWhereSaveNeedsAName() {
		main.get().findViewById(R.id.user_name).performClick();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
		EditText name = (EditText) info.findViewById(R.id.editName);
		name.setText("");
		assertFalse(info.findViewById(R.id.titleRightBtn).isEnabled());
		name.setText("Alice");
		info.findViewById(R.id.titleRightBtn).performClick();
		assertTrue(info.isFinishing());
		assertEquals("Alice", Utils.getUserInfo(info).userName);

		// Pausing and resuming is what makes the main screen show the newly saved name.
		main.pause().resume();
		assertEquals("Alice", ((TextView) main.get().findViewById(R.id.user_name)).getText().toString());

		// Built with no intent, the user info screen still shows its back button, and back closes
		// it.
		info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertTrue(info.findViewById(R.id.titleBackBtn).isShown());
		info.findViewById(R.id.titleBackBtn).performClick();
		assertTrue(info.isFinishing());
		// The invite screen's title bar has no right button at all.
		assertNull(Robolectric.buildActivity(InviteActivity.class).setup().get().findViewById(R.id.titleRightBtn));
	}

	@Test
	public void rateUsOpensPlayStoreElseThePlayWebPage() {
		WIFIMainActivity activity = main.get();
		rateUs(activity);
		assertEquals("https://play.google.com/store/apps/details?id=com.agnapp.sendshare",
				shadowOf(activity).getNextStartedActivity().getDataString());

		PackageInfo play = new PackageInfo();
		play.packageName = "com.android.vending";
		// Once com.android.vending is installed, the link must go to it directly, with the package
		// pinned as in GooglePlayUtil.startGooglePlay.
		shadowOf(activity.getPackageManager()).installPackage(play);
		rateUs(activity);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.vending", market.getPackage());
		assertEquals("market://details?id=com.agnapp.sendshare", market.getDataString());
	}

	private static void rateUs(WIFIMainActivity activity) {
		activity.findViewById(R.id.more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rate_us_text).performClick();
	}

	@Test
	public void crashAndDebugLogsGoUnderTheAppFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Storage is marked mounted and onCreate runs again, so the application starts up with
		// storage available before anything is logged.
		RuntimeEnvironment.getApplication().onCreate();
		CrashHandler.getInstance().outputCrashLog(RuntimeEnvironment.getApplication(), new IllegalStateException("boom"));
		DebugUtils.d("SendShare", "debug line");

		// Crash logs are named with a crash_ prefix; the first match is read and must hold the
		// model line, the message and the exception class.
		File[] crashes = new File(Storage.SendShare_DIRECTORY, "crash").listFiles((dir, n) -> n.startsWith("crash_"));
		String crash = new String(Files.readAllBytes(crashes[0].toPath()));
		assertTrue(crash.contains("model=") && crash.contains("boom") && crash.contains("IllegalStateException"));
		// Debug lines go to a fixed crash/debug_.txt file as tag, space, message.
		String debug = new String(Files.readAllBytes(new File(Storage.SendShare_DIRECTORY, "crash/debug_.txt").toPath()));
		assertTrue(debug.contains("SendShare debug line"));
	}

	@Test
	public void dateAndSizeRules() {
		Calendar past = Calendar.getInstance();
		// A fresh time reads "just now"; one year back reads "last year", and two years further
		// back, three in all, reads "3 years ago".
		assertEquals("just now", DateUtil.getTimeString(past.getTimeInMillis()));
		past.add(Calendar.YEAR, -1);
		assertEquals("last year", DateUtil.getTimeString(past.getTimeInMillis()));
		past.add(Calendar.YEAR, -2);
		assertEquals("3 years ago", DateUtil.getTimeString(past.getTimeInMillis()));
		// Zero takes the plural form.
		assertEquals("0 days ago", DateUtil.getPluralString(0, R.string.date_day, R.string.date_days));

		assertEquals("512 B", Utils.convertStorage(512));
		assertEquals("1.5 KB", Utils.convertStorage(1536));
		assertEquals("2.0 MB", Utils.convertStorage(2L * 1024 * 1024));
		// 1288490189 / 1073741824 is about 1.2000000, printed as 1.2 GB; exactly 2 MB prints as
		// 2.0 MB.
		assertEquals("1.2 GB", Utils.convertStorage(1288490189L));
	}
}
