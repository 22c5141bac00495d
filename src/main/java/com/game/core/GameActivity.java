/*
 * Hosts the Cocos2d-x engine and keeps device status for the static bridge. onCreate hands itself
 * to GameHelper before the engine's own setup, then registers a battery receiver and a
 * signal-strength listener; their callbacks write two static fields that the static getters
 * return, and onDestroy removes both registrations. Most public methods here are called from
 * GameHelper's dispatch, which casts its stored activity to this class. Metadata and label lookups
 * catch every exception and return an empty string instead.
 */
package com.game.core;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {
	protected static final String TAG = "GameActivity";
	private TelephonyManager m_tel_mgr;
	private MyPhoneStateListener m_myListener;
	private BatteryBroadcastReceiver m_batteryReceiver;
	/**
	 * Static so the static getters and GameHelper can read them without an instance; both read 0
	 * until the first callback fills them.
	 */
	private static int m_signal_strength;
	private static int m_battery_level;
	private WifiManager m_wifiManager;

	public static int getBatteryLevel() {
		return m_battery_level;
	}

	public static int getSignalStrength() {
		return m_signal_strength;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "===================onCreate()=======start====");
		// Runs before super.onCreate so GameHelper's activity reference and WX_APPID are already
		// set when the superclass setup runs.
		GameHelper.init(this);
		super.onCreate(savedInstanceState);
		AudioRecorder.getInstance().setCurrentActivity(this);
		m_batteryReceiver = new BatteryBroadcastReceiver();
		// Battery-changed is a sticky broadcast, so the receiver gets the current level right
		// after registering instead of waiting for the next change.
		this.registerReceiver(m_batteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// 信号强度
		m_myListener = new MyPhoneStateListener();
		m_tel_mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		m_tel_mgr.listen(m_myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		m_wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		Log.d(TAG, "===================onCreate()=======end====");
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations made in onCreate so neither callback keeps firing into a
		// destroyed activity.
		unregisterReceiver(m_batteryReceiver);
		m_tel_mgr.listen(m_myListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	protected void onLoadNativeLibraries() {
		super.onLoadNativeLibraries();
	}

	public void pay(String params) {
	}

	public void exit() {
	}

	public void login() {
	}

	public boolean isSwitchAccount() {
		return false;
	}

	public void switchAccount() {
	}

	public boolean isShowAccountCenter() {
		return false;
	}

	public void showAccountCenter() {
	}

	public void sdkInit() {
	}

	public void sdkexit() {
	}

	public void submitExtraData(String params) {
	}

	public void trackingIOEvent(String type, String name) {
	}

	public void initExtendSdk() {
	}

	public void setExtendUserId(String userId) {
	}

	public String callFunc(String funcName, String arg1, int arg2, float arg3, String arg4) {
		return "";
	}

	/**
	 * 获取包信息
	 * 
	 * @param name
	 * @return
	 */
	public String getMetaVal(String name) {
		// getBundle returns null when the lookup fails or the app has no meta-data; calling
		// getString on that null throws, and the catch turns it into "". A bundle that lacks the
		// key instead yields null, so callers can see either value.
		try {
			return getBundle().getString(name);
		} catch (Exception e) {
			return "";
		}
	}

	public Bundle getBundle() {
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData;
		} catch (Exception e) {
			return null;
		}
	}

	/***
	 * 获取应用名称
	 * 
	 * @return
	 */
	public String getApplicationName() {
		try {
			Context applicationContext = getApplicationContext();
			PackageManager packageManager = applicationContext.getPackageManager();
			ApplicationInfo app = packageManager.getApplicationInfo(getPackageName(), 0);

			// The label is cast to String; a failing lookup or cast returns "".
			return (String) packageManager.getApplicationLabel(app);
		} catch (Exception e) {
			return "";
		}

	}

	public void bindPhone(String phone, String code) {
	}

	public String getBindPhone() {
		return "";
	}

	public String getChannel() {
		return "";
	}

	public String getSubChannel() {
		return "";
	}

	// does nothing unless READ_PHONE_STATE is granted
	public void initBuglyConfig() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				// A failed library load is only printed; crash reporting and WxShare still
				// initialize after it.
				System.loadLibrary("Bugly");
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// 初始化BuglySDK
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
			WxShare.getInstance().init(this);
			Log.d(TAG, "===================initBuglyConfig=======end====");
		}
	}

	public WifiManager getWifiManager() {
		return this.m_wifiManager;
	}

	class BatteryBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				// Stores the raw level extra, not divided by the battery scale extra; 0 if the
				// extra is absent.
				m_battery_level = intent.getIntExtra("level", 0);
			}
		}
	}

	private class MyPhoneStateListener extends PhoneStateListener {
		/* 得到信号强度 */
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// getGsmSignalStrength gives the GSM ASU value, so callers see that unit rather than
			// dBm.
			m_signal_strength = signalStrength.getGsmSignalStrength();
		}
	}
}
