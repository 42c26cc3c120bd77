package com.talrefen.andorDada;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Vector;

/**
 * Triggers WiFi scans through the phone's WifiManager; mWifiList holds the latest scan results.
 */
public class WifiScannerExtended {

	WifiManager mWifiManager;
	public List<ScanResult> mWifiList = new Vector<ScanResult>();

	public WifiScannerExtended(Context icontext) {
		mWifiManager = (WifiManager) icontext.getSystemService(Context.WIFI_SERVICE);
	}

	public void StartScan() {
		mWifiManager.startScan();
		// startScan only requests a scan, so getScanResults may still return the results of an
		// earlier scan, not of this one.
		mWifiList = mWifiManager.getScanResults();
	}
}
