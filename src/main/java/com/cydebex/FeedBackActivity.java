/*
 * Collects feedback text and posts it as a JSON body to FEEDBACK_URL, together with the app's
 * version name and the device model. onCreate wires the send button, which rejects blank input.
 * send builds the body on the main thread and posts it on a new thread. It then returns to the
 * main thread to show the result, and it closes the screen when the post succeeds.
 */
package com.cydebex;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.agnapp.sendshare.R;
import com.cydebex.tools.Constant;
import com.cydebex.tools.UIUtil;
import com.cydebex.tools.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback: the text, the version and the device model are posted to FEEDBACK_URL.
 */
public class FeedBackActivity extends BaseActivity {

	private EditText mFeedbackEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_feedback);
		showBackButton();
		showTitle(getString(R.string.sendshare_feedback));

		mFeedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
		findViewById(R.id.feedbackSendBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mFeedbackEdit.getText().toString().trim();
				// The text is trimmed first, so text made only of spaces counts as empty.
				if (content.length() == 0) {
					UIUtil.showMessage(FeedBackActivity.this, R.string.sendshare_feedback_empty);
				} else {
					send(content);
				}
			}
		});
	}

	private void send(String content) {
		final String body;
		try {
			body = new JSONObject().put("content", content).put("version", SendShareApplication.sVersionName)
					.put("model", Build.MODEL).toString();
		} catch (JSONException e) {
			// Not expected with these string values, so the exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		new Thread() {
			@Override
			public void run() {
				final int code = Utils.httpPost(Constant.FEEDBACK_URL, body);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only a 200 code closes the screen. Any other code leaves the text in
						// place so it can be sent again.
						if (code == 200) {
							UIUtil.showMessage(FeedBackActivity.this, R.string.sendshare_feedback_thanks);
							finish();
						} else {
							UIUtil.showMessage(FeedBackActivity.this, R.string.sendshare_feedback_failed);
						}
					}
				});
			}
		}.start();
	}
}
