/*
 * Acts as a splash screen that loads an interstitial ad and then moves on to the main screen. The
 * ad listener drives navigation: a loaded ad is shown at once, and when it closes or fails to
 * load, WIFIMainActivity starts and this activity finishes. onCreate also starts
 * UploadIntentService and reads the WebView user agent.
 */
package com.cydebex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.agnapp.sendshare.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cydebex.analysis.umeng.UMengAnalysisUtil;
import com.cydebex.service.UploadIntentService;
import com.cydebex.tools.Utils;

public class StartActivity extends Activity {

	private String mUserAgent;
	// Cross screen advertising
	private InterstitialAd mInterstitialAd;

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_start);

		loadInterstitialAd();

		mUserAgent = new WebView(this).getSettings().getUserAgentString();

		Intent intent = new Intent();
		intent.setClass(this, UploadIntentService.class);
		startService(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengAnalysisUtil.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengAnalysisUtil.getInstance().onPause();
	}

	/**
	 * Both branches open WIFIMainActivity; the first-start flag is cleared on the first launch
	 * only. finish removes the splash from the back stack, so back from the main screen does not
	 * return here.
	 */
	private void startMainActivity() {
		Intent newIntent = null;
		if (Utils.isFirstStart(this)) {
			Utils.setFirstStart(this, false);
			newIntent = new Intent(this, WIFIMainActivity.class);
		} else {
			newIntent = new Intent(this, WIFIMainActivity.class);
		}
		startActivity(newIntent);
		finish();
	}

	private void loadInterstitialAd() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				startMainActivity();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				startMainActivity();
			}

			// Showing the ad from onAdLoaded means the main screen waits until the user closes the
			// ad.
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mInterstitialAd.show();
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
}
