package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads native express view: an empty View that layouts can hold;
 * loadAd always fails (no fill).
 */
public class NativeExpressAdView extends View {

	private AdListener mListener;

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		request.load(mListener);
	}

	public void destroy() {
		mListener = null;
	}
}
