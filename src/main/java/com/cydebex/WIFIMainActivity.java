/*
 * Home screen that sends the user to the send, receive, history, profile and popup-menu screens.
 * initView wires every button and every popup item to this activity's onClick, which switches on
 * the view id. onResume refreshes the name and avatar from SendShareApplication.info, so edits
 * made elsewhere appear on return. Leaving with back takes two presses within three seconds: the
 * first shows a tip and sets mPressBack, a delayed Handler message clears it, and pause and resume
 * also clear it.
 */
package com.cydebex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.agnapp.sendshare.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.cydebex.analysis.umeng.UMengAnalysisUtil;
import com.cydebex.server.ShareList;
import com.cydebex.tools.GooglePlayUtil;
import com.cydebex.tools.UIUtil;
import com.cydebex.tools.Utils;

public class WIFIMainActivity extends Activity implements View.OnClickListener {

	private Button mReceiveBtn;
	private Button mSendBtn;
	private Button mHistoryBtn;
	private TextView mWifiNameTv;
	private ImageView mMoreIv;
	private ImageView mFaceLogoIv;
	private View menuView;
	private PopupWindow mMorePop;
	private TextView mInviteTx;
	private TextView mFeedbackTx;
	private TextView mSettingTx;
	private TextView mRateusTx;
	private NativeExpressAdView mBigAd;
	/**
	 * True during the three seconds after a first back press. A second press in that window
	 * finishes the activity.
	 */
	private boolean mPressBack = false;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_wifimain);
		mReceiveBtn = (Button) findViewById(R.id.btnReceive);
		mSendBtn = (Button) findViewById(R.id.btnSend);
		mWifiNameTv = (TextView) findViewById(R.id.user_name);
		mHistoryBtn = (Button) findViewById(R.id.history_btn);
		mMoreIv = (ImageView) findViewById(R.id.more);
		mFaceLogoIv = (ImageView) findViewById(R.id.face_logo);
		initView();
		
		// Any message it handles only clears mPressBack. The only messages sent here are the
		// delayed ones from onBackPressed.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				mPressBack = false;
			}
		};
		
		showNativeAd();
	}
	
	/**
	 * Removes pending back-press messages so that none reach this activity after it is destroyed,
	 * and releases the ad view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBigAd.destroy();
		mHandler.removeCallbacksAndMessages(null);
	}
	
	private void changeSaveDateString() {
		long shareSum = Utils.getAllTotalNumber(this);
		int files = Utils.getFilesNumber(this);
		// The format placeholders are filled in order with the size text from Utils.convertStorage
		// and then the file count.
		String stringtip = this.getResources().getString(R.string.sendshare_home_screen_transferred_tips);
		String str_tip = String.format(stringtip, Utils.convertStorage(shareSum), files);
	}

	private void initView() {
		mWifiNameTv.setText(SendShareApplication.info.userName);
		mWifiNameTv.setOnClickListener(this);
		mReceiveBtn.setOnClickListener(this);
		mSendBtn.setOnClickListener(this);
		mHistoryBtn.setOnClickListener(this);
		mMoreIv.setOnClickListener(this);
		// The popup is built once and reused. Its items are looked up in menuView, not in the
		// activity layout, but they share this activity's click listener.
		menuView = getLayoutInflater().inflate(R.layout.sendshare_pop_layout, null);
		mMorePop = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mMorePop.setTouchable(true);
		mMorePop.setOutsideTouchable(true);
		mMorePop.setAnimationStyle(R.style.PopupAnimation);
		// Sets a transparent ColorDrawable as the background. Older platforms need a PopupWindow
		// background for outside touches to dismiss it.
		mMorePop.setBackgroundDrawable(new ColorDrawable(0));
		
		mInviteTx = (TextView) menuView.findViewById(R.id.invite_text);
		mFeedbackTx = (TextView) menuView.findViewById(R.id.feedback_text);
		mSettingTx = (TextView) menuView.findViewById(R.id.setting_text);
		mRateusTx = (TextView) menuView.findViewById(R.id.rate_us_text);
		mInviteTx.setOnClickListener(this);
		mFeedbackTx.setOnClickListener(this);
		mSettingTx.setOnClickListener(this);
		mRateusTx.setOnClickListener(this);
	}
	
	private void showNativeAd() {
		mBigAd = (NativeExpressAdView) findViewById(R.id.adView_big);
		AdRequest adRequest = new AdRequest.Builder().build();
		mBigAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
		mBigAd.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPressBack = false;
		UMengAnalysisUtil.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Format the transferred size and file count tip
		changeSaveDateString();
		
		mWifiNameTv.setText(SendShareApplication.info.userName);
		mFaceLogoIv.setImageResource(Utils.getHeadImage(SendShareApplication.info.headImage));
		// Also cleared here, so a first back press made before leaving the screen does not carry
		// over.
		mPressBack = false;

		UMengAnalysisUtil.getInstance().onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Send
			case R.id.btnSend:
				// Clears the shared list first, so each send starts with no files selected.
				ShareList.clearFiles();

				Intent toSend = new Intent(WIFIMainActivity.this, WIFISendActivity.class);
				WIFIMainActivity.this.startActivity(toSend);
				break;
			// Receive
			case R.id.btnReceive:
				Intent toReceive = new Intent(WIFIMainActivity.this, WIFIReceiveActivity.class);
				WIFIMainActivity.this.startActivity(toReceive);
				break;
			case R.id.user_name:
				Intent toUserInfo = new Intent(WIFIMainActivity.this, UserInfoActivity.class);
				WIFIMainActivity.this.startActivity(toUserInfo);
				break;
			case R.id.history_btn:

				Intent toHistory = new Intent(WIFIMainActivity.this, HistoryActivity.class);
				WIFIMainActivity.this.startActivity(toHistory);
				break;
			case R.id.more:
				DisplayMetrics d = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(d);
				// The popup goes 8dp from the left edge, directly below the more icon. For
				// example, if the icon's top is at 100px and it is 48px tall, y is 148.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				int x = Utils.dip2px(this, 8.0f);
				int y = location[1] + v.getHeight();
				mMorePop.showAtLocation(v, Gravity.LEFT | Gravity.TOP, x, y);
				break;
			case R.id.invite_text:
				Intent inviteIntent = new Intent(WIFIMainActivity.this, InviteActivity.class);
				WIFIMainActivity.this.startActivity(inviteIntent);
				mMorePop.dismiss();
				break;
			case R.id.feedback_text:
				Intent feedbackIntent = new Intent(WIFIMainActivity.this, FeedBackActivity.class);
				WIFIMainActivity.this.startActivity(feedbackIntent);
				mMorePop.dismiss();
				break;
			case R.id.setting_text:
				Intent setIntent = new Intent(WIFIMainActivity.this,
						SettingActivity.class);
				WIFIMainActivity.this.startActivity(setIntent);
				mMorePop.dismiss();
				break;
			case R.id.rate_us_text:
				// Opens this app's store page in Google Play when it is installed. Otherwise it
				// falls back to GooglePlayUtil.startMarkets with the same package name.
				if (GooglePlayUtil.googlePlayIsInstalled(this)) {
					GooglePlayUtil.startGooglePlay(this, getPackageName());
				} else {
					GooglePlayUtil.startMarkets(this, getPackageName());
				}
				mMorePop.dismiss();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// For example, a press at 0s shows the tip, and another press at 2s finishes. A press at
		// 4s instead finds the flag cleared at 3s and shows the tip again.
		if (!mPressBack) {
			exit();
			mPressBack = true;
			Message msg = mHandler.obtainMessage();
			mHandler.sendMessageDelayed(msg, 3000);
		} else {
			finish();
		}
	}
	
	/**
	 * Only shows the press-back-again message. The activity finishes in onBackPressed on the
	 * second press.
	 */
	private void exit() {
		UIUtil.showMessage(this, R.string.sendshare_press_back_exit_tip);
	}

}
