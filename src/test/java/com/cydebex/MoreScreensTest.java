/*
 * Exercises the screens reached from the main screen (history, settings, invite and feedback) and
 * the record upload. Screens open through the main screen's own buttons or, when a button isn't
 * there, through the More popup, and history is seeded with record() before a screen reads it. The
 * feedback test runs a local RecordServer behind the HTTP proxy setting to check what reaches the
 * server and what the app says when it can't.
 */
package com.cydebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.agnapp.sendshare.R;
import com.cydebex.db.ShareFileHistroyObj;
import com.cydebex.fragment.adapter.FileCategory;
import com.cydebex.obj.FileInfo;
import com.cydebex.service.UploadIntentService;
import com.cydebex.tools.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import server.RecordServer;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	private final WIFIMainActivity main = Robolectric.buildActivity(WIFIMainActivity.class).setup().get();

	/**
	 * Tries the main screen first, then the More popup; the activity built is whatever the click
	 * started, so the id must start one.
	 */
	private <T extends Activity> T open(int id, Class<T> type) {
		View button = main.findViewById(id);
		if (button == null) {
			main.findViewById(R.id.more).performClick();
			button = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
		}
		button.performClick();
		return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Stores one history row through the same DBUtils calls FileTransferThread makes, for a Doc
	 * file under /sdcard.
	 */
	private static void record(String name, long size, int type) {
		FileInfo info = new FileInfo();
		info.fileName = name;
		info.fileSize = size;
		info.filePath = "/sdcard/" + name;
		info.fileType = FileCategory.Doc;
		DBUtils.saveFileHistoryInfo(DBUtils.buildShareFileHistroyObj(info, type));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void historyListsNewestFirstOrSaysThereIsNone() throws Exception {
		assertTrue(open(R.id.history_btn, HistoryActivity.class).findViewById(R.id.historyEmpty).isShown());
		record("a.txt", 512, ShareFileHistroyObj.TYPE_SEND);
		// Keeps the two records' times apart, so newest-first order is decided by time.
		Thread.sleep(5);
		record("b.txt", 2048, ShareFileHistroyObj.TYPE_RECEIVE);
		ListView list = (ListView) open(R.id.history_btn, HistoryActivity.class).findViewById(R.id.historyList);
		// Each row reads name, formatted size, direction and relative time; 2048 bytes is exactly
		// 2.0 KB.
		assertEquals("b.txt, 2.0 KB, Received, just now", list.getAdapter().getItem(0));
		assertEquals("a.txt, 512 B, Sent, just now", list.getAdapter().getItem(1));
	}

	@Test
	public void settingsShowNameFolderAndVersionAndTheNameOpensItsEditor() {
		SettingActivity settings = open(R.id.setting_text, SettingActivity.class);
		assertEquals(SendShareApplication.info.userName, text(settings, R.id.settingName));
		assertEquals(com.cydebex.tools.Constant.APPFOLDER, text(settings, R.id.settingFolder));
		assertEquals("Version 1.0 (build 1)", text(settings, R.id.settingVersion));
		settings.findViewById(R.id.settingName).performClick();
		assertEquals(UserInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// Recreating must leave one fragment in the container, not a second one on top.
		settings = Robolectric.buildActivity(SettingActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) settings.findViewById(R.id.commonFragmentId)).getChildCount());
	}

	@Test
	public void inviteSharesThePlayLinkThroughTheChooser() {
		InviteActivity invite = open(R.id.invite_text, InviteActivity.class);
		invite.findViewById(R.id.inviteBtn).performClick();
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent travels inside the chooser as EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.agnapp.sendshare"));
	}

	@Test
	public void feedbackAndNewRecordsReachTheServer() throws Exception {
		File store = File.createTempFile("records", ".txt");
		RecordServer server = new RecordServer(0, store);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			FeedBackActivity feedback = open(R.id.feedback_text, FeedBackActivity.class);
			feedback.findViewById(R.id.feedbackSendBtn).performClick();
			// An empty text is refused with a toast before anything is sent.
			assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
			((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("Works well");
			feedback.findViewById(R.id.feedbackSendBtn).performClick();
			// The send finishes off the main thread; this polls up to 200 times at 50 ms, about 10
			// s, running main-looper work until the screen finishes.
			for (int i = 0; i < 200 && !feedback.isFinishing(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());

			record("a.txt", 512, ShareFileHistroyObj.TYPE_SEND);
			UploadIntentService upload = Robolectric.buildService(UploadIntentService.class).create().get();
			Method handle = UploadIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			handle.setAccessible(true);
			// The (Intent) cast passes null as one argument instead of as a null argument array,
			// which would mean no arguments at all. The second call finds nothing newer than the
			// stored upload time and posts nothing.
			handle.invoke(upload, (Intent) null);
			handle.invoke(upload, (Intent) null);
			List<String> lines = Files.readAllLines(store.toPath());
			// One feedback post and one record post: the store holds a line per request, starting
			// with the request path.
			assertEquals(2, lines.size());
			assertTrue(lines.get(0).startsWith("/android/userFeedback.htm ") && lines.get(0).contains("Works well"));
			assertTrue(lines.get(1).startsWith("/android/resourceRecord.htm ") && lines.get(1).contains("a.txt"));

			// With the server stopped the proxy port refuses connections, so the post fails and
			// the app must report it.
			server.stop();
			feedback = open(R.id.feedback_text, FeedBackActivity.class);
			((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("Again");
			feedback.findViewById(R.id.feedbackSendBtn).performClick();
			for (int i = 0; i < 200 && !"Sending feedback failed".equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("Sending feedback failed", ShadowToast.getTextOfLatestToast());
		} finally {
			// Clearing the proxy host keeps later tests in this JVM away from the stopped server.
			System.clearProperty("http.proxyHost");
			server.stop();
		}
	}
}
