package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads request. There is no ad network here: every request ends in
 * onAdFailedToLoad with ERROR_CODE_NO_FILL, posted to the main thread as the real SDK does.
 */
public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	void load(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
