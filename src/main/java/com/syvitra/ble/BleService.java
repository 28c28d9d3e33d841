/*
 * Keeps at most one BluetoothGatt to the bonded watch and acts as its callback, so link changes,
 * discovery, reads and writes all arrive here. Requests come in through the receiver set up in the
 * constructor. Answers leave as broadcasts: "action_update_ble_state" on every state change and
 * "FrimWareVersionResult" after a read. Others go as Handler messages to every open BaseActivity:
 * what 9 after discovery, and what 8 with ota_key and the device once the OTA request is answered.
 */
package com.syvitra.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;

import com.syvitra.BaseActivity;
import com.syvitra.LouisApplication;
import com.syvitra.dfu.DfuManager;

import java.util.UUID;

/**
 * The service that the settings screen asks through "AskAction": the app's GATT link to the
 * bonded watch. Action 53 reads the firmware version, 49 puts the watch into OTA mode, 16 drops
 * the watch. While bonded and CmdKeyValue.BLE.isRun, a link that drops is opened again.
 */
public class BleService extends BluetoothGattCallback {
	public static final UUID DEVICE_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	public static final UUID FIRMWARE_REVISION = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

	private LouisApplication application;
	private BluetoothGatt gatt;

	public BleService(LouisApplication application) {
		this.application = application;
		// Registered on the application, the receiver lasts as long as the process; an intent
		// without action_key reads as 0, which no case matches.
		application.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				switch (intent.getIntExtra("action_key", 0)) {
				case 53:
					readFirmWareVersion();
					break;
				case 49:
					startOta();
					break;
				case 16:
					disconnect();
					break;
				}
			}

		}, new IntentFilter("AskAction"));
	}

	/** Opens the link to the bonded watch; it comes up whenever the watch is in reach. */
	public void connect() {
		// gatt == null keeps a second link from being opened while one exists; with isRun false or
		// no bond the call does nothing.
		if (gatt == null && CmdKeyValue.BLE.isRun && application.getBonded()) {
			BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(application.getBondedDeviceAddress());
			gatt = device.connectGatt(application, true, this);
		}
	}

	private void disconnect() {
		// gatt is cleared before close, so a late state callback from the old object fails the g
		// != gatt check and reconnects nothing.
		BluetoothGatt old = gatt;
		gatt = null;
		if (old != null) {
			old.disconnect();
			old.close();
		}
		updateState(false);
	}

	private void updateState(boolean connected) {
		application.isConnected = connected;
		application.sendBroadcast(new Intent("action_update_ble_state"));
	}

	private void readFirmWareVersion() {
		// With no link or no device information service the request is dropped, and no result
		// broadcast follows.
		BluetoothGattService service = gatt == null ? null : gatt.getService(DEVICE_INFO_SERVICE);
		if (service != null) {
			gatt.readCharacteristic(service.getCharacteristic(FIRMWARE_REVISION));
		}
	}

	private void startOta() {
		// A missing link or service, or a write the stack refuses, reports failure at once; an
		// accepted write is answered later in onCharacteristicWrite.
		BluetoothGattService service = gatt == null ? null : gatt.getService(DfuManager.DFU_SERVICE);
		if (service != null) {
			BluetoothGattCharacteristic controlPoint = service.getCharacteristic(DfuManager.DFU_CONTROL_POINT);
			controlPoint.setValue(new byte[] { DfuManager.OP_START_DFU });
			if (gatt.writeCharacteristic(controlPoint)) {
				return;
			}
		}
		sendOtaResult(false, null);
	}

	private void sendOtaResult(boolean isOta, BluetoothDevice device) {
		Bundle data = new Bundle();
		data.putBoolean("ota_key", isOta);
		data.putParcelable("toothDevice", device);
		sendMessage(8, data);
	}

	/** Hands the message to the Handler of every open screen. */
	private void sendMessage(int what, Bundle data) {
		for (Activity activity : LouisApplication.atyList) {
			if (activity instanceof BaseActivity) {
				Message msg = ((BaseActivity) activity).handler.obtainMessage(what);
				msg.setData(data);
				msg.sendToTarget();
			}
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
		if (g != gatt) {
			return;
		}
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			updateState(true);
			g.discoverServices();
		} else {
			// Any state other than connected closes this object and asks for a new one, which
			// connect opens only while still bonded and isRun is true.
			updateState(false);
			g.close();
			gatt = null;
			connect();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt g, int status) {
		sendMessage(9, null);
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			application.editBondedDeviceVersion(characteristic.getStringValue(0));
			application.sendBroadcast(new Intent("FrimWareVersionResult"));
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
		// The only write this class issues is the OTA start, so every write callback is reported
		// as that request's result, together with the device it came from.
		sendOtaResult(status == BluetoothGatt.GATT_SUCCESS, g.getDevice());
	}
}
