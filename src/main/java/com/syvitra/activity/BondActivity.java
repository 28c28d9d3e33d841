/*
 * Scans for Bluetooth LE advertisers from onCreate until onDestroy and lists each one as name and
 * address. Picking a row stores that device as the bonded watch, connects, and closes the screen.
 * devices and watchNames grow together, so a row's position is also the index of its device.
 */
package com.syvitra.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.barrel.watch.R;
import com.syvitra.BaseActivity;

import java.util.ArrayList;

/**
 * Lists the watches that advertise nearby and bonds the one picked.
 */
public class BondActivity extends BaseActivity implements BluetoothAdapter.LeScanCallback, AdapterView.OnItemClickListener {
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private ArrayAdapter<String> watchNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bond_layout);
		watchNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView watch_list = findViewById(R.id.watch_list);
		watch_list.setAdapter(watchNames);
		watch_list.setOnItemClickListener(this);
		adapter.startLeScan(this);
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Both lists change only on the UI thread. The ListView's adapter needs this, and it keeps
		// the two lists in step.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// BluetoothDevice equality is by address, so repeated advertisements from one
				// watch give a single row. A device with no name shows as "null" above its
				// address.
				if (!devices.contains(device)) {
					devices.add(device);
					watchNames.add(device.getName() + "\n" + device.getAddress());
				}
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BluetoothDevice device = devices.get(position);
		application.editBondedDeviceAddress(device.getAddress());
		application.editWatchType(device.getName());
		// The settings screen treats this version as unknown, asks the watch for the real one and
		// stores it.
		application.editBondedDeviceVersion("sma");
		application.editBonded(true);
		application.bleService.connect();
		finish();
	}

	@Override
	protected void onDestroy() {
		adapter.stopLeScan(this);
		super.onDestroy();
	}
}
