package com.cydebex.core.wifi;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.cydebex.tools.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver's side of Wi-Fi: scanning for senders' networks, joining one, and the sender's
 * address on it.
 */
public class SendShareWifiManager {

	/**
	 * WifiManager's hidden WIFI_AP_STATE_ENABLED.
	 */
	public static final int WIFI_AP_STATE_ENABLED = 13;

	private final WifiManager mWifiManager;

	public SendShareWifiManager(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	/**
	 * The senders' networks found by the last scan: SSIDs that start with C_SHARE.
	 */
	public List<ScanResult> getShareNetworks() {
		List<ScanResult> shares = new ArrayList<ScanResult>();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (result.SSID != null && result.SSID.startsWith(Constant.C_SHARE)) {
					shares.add(result);
				}
			}
		}
		return shares;
	}

	/**
	 * Joins the sender's open network.
	 */
	public boolean connect(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		int networkId = mWifiManager.addNetwork(config);
		return networkId != -1 && mWifiManager.enableNetwork(networkId, true);
	}

	/**
	 * The sender's address: the DHCP gateway of the joined network, DEFAULTIP when there is none.
	 */
	public String getServerIp() {
		DhcpInfo dhcp = mWifiManager.getDhcpInfo();
		if (dhcp == null || dhcp.gateway == 0) {
			return Constant.DEFAULTIP;
		}
		int ip = dhcp.gateway;
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}
}
