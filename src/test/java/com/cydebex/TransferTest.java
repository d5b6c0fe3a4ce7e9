package com.cydebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.agnapp.sendshare.R;
import com.cydebex.db.ShareFileHistroyObj;
import com.cydebex.obj.FileInfo;
import com.cydebex.server.ShareList;
import com.cydebex.tools.Constant;
import com.cydebex.tools.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	/**
	 * The device's media store: answers every query with the rows a test gives it.
	 */
	public static class MediaStore extends ContentProvider {
		/**
		 * Set by the test after registration; until then every query gets null.
		 */
		MatrixCursor rows;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Only image URIs get rows; every other media query sees no data.
			return uri.getPath().contains("images") ? rows : null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails early with the class name if the last click started something else.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static void click(ListView list, int position) {
		// Passes the adapter's own view for the row, with the position also as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static int rows(Activity activity) {
		// Runs pending main-thread work first so the list is filled, and asserts that exactly one
		// fragment is attached.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.commonFragmentId)).getChildCount());
		return ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount();
	}

	private WIFIReceiveActivity receiver(String... ssids) {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		ScanResult[] results = new ScanResult[ssids.length];
		for (int i = 0; i < ssids.length; i++) {
			results[i] = new ScanResult();
			results[i].SSID = ssids[i];
		}
		// Every given SSID appears in the scan; the receiver is expected to list only those with
		// the C_SHARE prefix.
		shadowOf(wifi).setScanResults(Arrays.asList(results));
		DhcpInfo dhcp = new DhcpInfo();
		// DhcpInfo keeps the first octet in the lowest byte, which is why the value is written in
		// this byte order.
		dhcp.gateway = 0x0100007F; // 127.0.0.1
		shadowOf(wifi).setDhcpInfo(dhcp);
		WIFIMainActivity main = Robolectric.buildActivity(WIFIMainActivity.class).setup().get();
		main.findViewById(R.id.btnReceive).performClick();
		return open(main, WIFIReceiveActivity.class);
	}

	@Test
	public void pickedFilesArriveWholeAndBothSidesComplete() throws Exception {
		// One short text file and one of 100000 bytes whose last byte is 7, so a copy that stops
		// early or loses its tail fails the byte comparison.
		byte[][] data = { "first file".getBytes(), new byte[100000] };
		data[1][99999] = 7;
		MatrixCursor media = new MatrixCursor(new String[] { "_id", "_data", "_size", "date_modified" });
		for (int i = 0; i < 2; i++) {
			File file = new File(app.getCacheDir(), "photo" + i + ".jpg");
			Files.write(file.toPath(), data[i]);
			media.addRow(new Object[] { i, file.getPath(), data[i].length, 0 });
		}
		Robolectric.setupContentProvider(MediaStore.class, "media").rows = media;

		WIFIMainActivity main = Robolectric.buildActivity(WIFIMainActivity.class).setup().get();
		main.findViewById(R.id.btnSend).performClick();
		WIFISendActivity picker = open(main, WIFISendActivity.class);
		((ViewGroup) picker.findViewById(R.id.sendTabs)).getChildAt(1).performClick();
		ListView files = (ListView) picker.findViewById(R.id.sendFileList);
		click(files, 0);
		click(files, 1);
		picker.findViewById(R.id.sendBtn).performClick();
		WIFISendProgressActivity sender = open(picker, WIFISendProgressActivity.class);

		// Of the two networks only the one named C_SHARE plus the user name is a sender, and it is
		// listed under the bare user name.
		WIFIReceiveActivity receiver = receiver(Constant.C_SHARE + SendShareApplication.info.userName, "HomeNet");
		ListView senders = (ListView) receiver.findViewById(R.id.receiveList);
		assertEquals(1, senders.getAdapter().getCount());
		assertEquals(SendShareApplication.info.userName, senders.getAdapter().getItem(0));
		click(senders, 0);
		// The click starts the transfer on other threads, and this waits up to 20 s for both
		// screens to finish. The sender side finishes once ShareList.markSent has seen both files,
		// which makes FileTransferThread start SendCompleteActivity and finish the progress
		// screen.
		long deadline = System.currentTimeMillis() + 20000;
		while (!(sender.isFinishing() && receiver.isFinishing()) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("2 of 2", ((TextView) receiver.findViewById(R.id.receiveStatus)).getText().toString());
		for (int i = 0; i < 2; i++) {
			// Received files keep their names and land in Constant.APPFOLDER.
			assertArrayEquals(data[i], Files.readAllBytes(new File(Constant.APPFOLDER, "photo" + i + ".jpg").toPath()));
		}
		List<ShareFileHistroyObj> history = SendShareApplication.db.findAll(ShareFileHistroyObj.class, "id");
		// Two sends, written by FileTransferThread, and two receives, all sharing one batch time.
		assertEquals(4, history.size());
		int sent = 0;
		for (ShareFileHistroyObj obj : history) {
			sent += obj.getType() == ShareFileHistroyObj.TYPE_SEND ? 1 : 0;
			assertEquals(history.get(0).getBatchTime(), obj.getBatchTime());
		}
		assertEquals(2, sent);
		// Both complete screens were started, in either order.
		Intent[] done = { shadowOf(sender).getNextStartedActivity(), shadowOf(receiver).getNextStartedActivity() };
		// The two sides finish on separate threads, so the intents are sorted by class name, which
		// puts ReceiCompleteActivity before SendCompleteActivity.
		Arrays.sort(done, (a, b) -> a.getComponent().getClassName().compareTo(b.getComponent().getClassName()));
		assertEquals(ReceiCompleteActivity.class.getName(), done[0].getComponent().getClassName());
		assertEquals(SendCompleteActivity.class.getName(), done[1].getComponent().getClassName());
		// Each complete screen lists the batch's two files, also after being recreated.
		assertEquals(2, rows(Robolectric.buildActivity(ReceiCompleteActivity.class, done[0]).setup().recreate().get()));
		assertEquals(2, rows(Robolectric.buildActivity(SendCompleteActivity.class, done[1]).setup().recreate().get()));
	}

	@Test
	public void aSenderThatHangsUpLeavesTheListAndSaysSo() throws Exception {
		// The test takes the sender's port itself, accepting one connection and closing it at
		// once, to play a sender that hangs up.
		ServerSocket hangsUp = new ServerSocket(Constant.SHARE_SERVER_PORT);
		WIFIReceiveActivity receiver = receiver(Constant.C_SHARE + "Bob");
		click((ListView) receiver.findViewById(R.id.receiveList), 0);
		hangsUp.accept().close();
		hangsUp.close();
		long deadline = System.currentTimeMillis() + 10000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("Receiving failed, try again", ShadowToast.getTextOfLatestToast());
		assertFalse(receiver.isFinishing());
		// The receiver stays open and keeps its one sender row.
		assertEquals(1, ((ListView) receiver.findViewById(R.id.receiveList)).getAdapter().getCount());
	}

	@Test
	public void historyKeepsOneRecordPerBatchAndPath() {
		ShareFileHistroyObj obj = new ShareFileHistroyObj();
		// The name and path hold a quote character, and saving must still work with it.
		obj.setName("it's.txt");
		obj.setPath("/sdcard/it's.txt");
		obj.setBatchTime(42);
		DBUtils.saveFileHistoryInfo(obj);
		DBUtils.saveFileHistoryInfo(obj);
		obj.setBatchTime(43);
		DBUtils.saveFileHistoryInfo(obj);
		// Saving the same batch and path twice keeps one row, and a new batch time adds another,
		// so two remain.
		assertEquals(2, SendShareApplication.db.findAll(ShareFileHistroyObj.class, "id").size());
	}

	@Test
	public void sendNeedsAFileAndBackOnTheSendScreenGoesBackThenAsks() {
		WIFIMainActivity main = Robolectric.buildActivity(WIFIMainActivity.class).setup().get();
		main.findViewById(R.id.btnSend).performClick();
		open(main, WIFISendActivity.class).findViewById(R.id.sendBtn).performClick();
		assertEquals("Tick the files to send first", ShadowToast.getTextOfLatestToast());

		WIFISendProgressActivity sender = Robolectric.buildActivity(WIFISendProgressActivity.class).setup().get();
		TextView title = (TextView) sender.findViewById(R.id.titleTextView);
		// The title's right text switches the screen to its More view; back from there returns to
		// the Send view without finishing.
		sender.findViewById(R.id.rightTextView).performClick();
		assertEquals("More", title.getText().toString());
		sender.onBackPressed();
		assertEquals("Send", title.getText().toString());
		assertTrue(sender.findViewById(R.id.sendFileList).isShown());

		// With a file queued, back asks first: Cancel closes the dialog and keeps both the screen
		// and the list, while OK finishes the screen and empties ShareList.
		ShareList.addFile(new FileInfo());
		sender.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.dialogCancel).performClick();
		assertFalse(ask.isShowing() || sender.isFinishing() || ShareList.getFiles().isEmpty());
		sender.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
		assertTrue(sender.isFinishing() && ShareList.getFiles().isEmpty());
	}
}
