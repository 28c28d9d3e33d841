/*
 * Holds the app-wide state. A static list of live screens lets BleService post messages to them,
 * BleService sets the isConnected flag, and one BleService is made and asked to connect at
 * startup. Every user and watch setting sits in the private "louis" preferences file. Each getter
 * returns a fixed default when its key is absent, and each editor writes with commit, so the value
 * is on disk before the call returns.
 */
package com.syvitra;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.syvitra.ble.BleService;

import java.util.ArrayList;

/**
 * The application: the user's and the bonded watch's settings, kept in SharedPreferences, and
 * the link to the watch.
 */
public class LouisApplication extends Application {
	/**
	 * BaseActivity adds each screen in onCreate and removes it in onDestroy;
	 * BleService.sendMessage walks this list to reach every open screen.
	 */
	public static ArrayList<Activity> atyList = new ArrayList<Activity>();
	public boolean isConnected = false;
	public BleService bleService;
	private SharedPreferences sp;

	@Override
	public void onCreate() {
		super.onCreate();
		// sp must be set before BleService is made, because connect reads the bonded flag and
		// address through the getters below.
		sp = getSharedPreferences("louis", MODE_PRIVATE);
		bleService = new BleService(this);
		bleService.connect();
	}

	public String getAccount() {
		return sp.getString("account", "");
	}

	public void editClientID(String clientID) {
		sp.edit().putString("client_id", clientID).commit();
	}

	public String getNickName() {
		return sp.getString("nickName", "");
	}

	public void editNickName(String nickName) {
		sp.edit().putString("nickName", nickName).commit();
	}

	public String getHeaderIcon_url() {
		return sp.getString("header_url", "");
	}

	public void editHeaderIcon_url(String url) {
		sp.edit().putString("header_url", url).commit();
	}

	public boolean getBonded() {
		return sp.getBoolean("bonded", false);
	}

	public void editBonded(boolean bonded) {
		sp.edit().putBoolean("bonded", bonded).commit();
	}

	public String getBondedDeviceAddress() {
		return sp.getString("device_address", "");
	}

	public void editBondedDeviceAddress(String address) {
		sp.edit().putString("device_address", address).commit();
	}

	/** null while no watch type is known */
	public String getWatchType() {
		return sp.getString("watch_type", null);
	}

	public void editWatchType(String watchType) {
		sp.edit().putString("watch_type", watchType).commit();
	}

	/** "sma" while the watch's firmware version is unknown */
	public String getBondedDeviceVersion() {
		return sp.getString("device_version", "sma");
	}

	public void editBondedDeviceVersion(String version) {
		sp.edit().putString("device_version", version).commit();
	}
}
