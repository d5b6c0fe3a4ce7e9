package com.cydebex.core.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.cydebex.SendShareApplication;
import com.cydebex.tools.Constant;
import com.cydebex.tools.DebugUtils;

import java.lang.reflect.Method;

/**
 * Turns the soft AP on and off through WifiManager's hidden setWifiApEnabled, and hands the AP
 * state broadcasts to its listener.
 */
public class WifiHotspotManager {

	public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
	public static final String EXTRA_WIFI_AP_STATE = "wifi_state";

	public interface OnHotspotStateChangedListener {
		void onWifiApStateChanged(int state);
	}

	private static WifiHotspotManager sInstance;

	private final Context mContext;
	private final WifiManager mWifiManager;
	private OnHotspotStateChangedListener mListener;
	private boolean mRegistered;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mListener != null) {
				mListener.onWifiApStateChanged(intent.getIntExtra(EXTRA_WIFI_AP_STATE, 0));
			}
		}
	};

	private WifiHotspotManager(Context context) {
		mContext = context;
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized WifiHotspotManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WifiHotspotManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public void setHotspotStateChangedListener(OnHotspotStateChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Wi-Fi goes off first, as a phone can't be client and AP at once. A null config opens a
	 * network named C_SHARE + the user's name. Android 8 and later have no setWifiApEnabled: that is
	 * logged and false returned.
	 */
	public boolean setSoftapEnabled(boolean enable, WifiConfiguration config) {
		if (enable) {
			mWifiManager.setWifiEnabled(false);
		}
		if (config == null) {
			config = new WifiConfiguration();
			config.SSID = Constant.C_SHARE + SendShareApplication.info.userName;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		try {
			Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			return (Boolean) method.invoke(mWifiManager, config, enable);
		} catch (Exception e) {
			DebugUtils.e(Constant.TAG, "setWifiApEnabled failed: " + e);
			return false;
		}
	}

	public void registerReceiver() {
		if (!mRegistered) {
			mContext.registerReceiver(mReceiver, new IntentFilter(WIFI_AP_STATE_CHANGED_ACTION));
			mRegistered = true;
		}
	}

	public void unregisterReceiver() {
		if (mRegistered) {
			mContext.unregisterReceiver(mReceiver);
			mRegistered = false;
		}
	}
}
