package com.syvitra;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.syvitra.ble.BleService;
import com.syvitra.dfu.DfuManager;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * STAND-IN for the smartwatch, a device this machine lacks, on Robolectric's Bluetooth shadows.
 * It advertises its name and address to running LE scans once a second while no link is up,
 * accepts GATT connections to its address and serves the Device Information service (firmware
 * revision) and the DFU control point. A 0x01 on the control point drops the link and restarts it
 * as a bootloader at its address plus one, which takes an image on the DFU packet characteristic
 * and, on 0x05, restarts at its own address. refuseWrites makes it refuse every write.
 */
public class Watch {
	public final String address, bootloaderAddress, name;
	public String version;
	public boolean refuseWrites;
	public final ByteArrayOutputStream image = new ByteArrayOutputStream();
	private boolean bootloader;
	private BluetoothGatt link;
	private final ArrayList<BluetoothGatt> gatts = new ArrayList<BluetoothGatt>();
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Watch(String address, String name, String version) {
		this.address = address;
		this.name = name;
		this.version = version;
		bootloaderAddress = String.format("%012X", Long.parseLong(address.replace(":", ""), 16) + 1)
				.replaceAll("(..)(?!$)", "$1:");
		ShadowBluetoothDevice.BluetoothGattConnectionInterceptor interceptor = new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {

			@Override
			public void onNewGattConnection(BluetoothGatt gatt) {
				serve(gatt);
			}

		};
		shadowOf(adapter.getRemoteDevice(address)).setName(name);
		shadowOf(adapter.getRemoteDevice(bootloaderAddress)).setName("DfuTarg");
		for (String at : new String[] { address, bootloaderAddress }) {
			ShadowBluetoothDevice device = shadowOf(adapter.getRemoteDevice(at));
			device.setGattConnectionInterceptor(interceptor);
			for (BluetoothGatt gatt : device.getBluetoothGatts()) {
				serve(gatt);
			}
		}
		handler.post(advertise);
	}

	private String currentAddress() {
		return bootloader ? bootloaderAddress : address;
	}

	private boolean linked() {
		return link != null && shadowOf(link).isConnected();
	}

	private final Runnable advertise = new Runnable() {

		@Override
		public void run() {
			if (!linked()) {
				BluetoothDevice device = adapter.getRemoteDevice(currentAddress());
				for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks())) {
					scan.onLeScan(device, -60, new byte[0]);
				}
			}
			handler.postDelayed(this, 1000);
		}

	};

	/** Connects, a moment later, a waiting GATT client at the address where the watch now is. */
	private final Runnable accept = new Runnable() {

		@Override
		public void run() {
			for (BluetoothGatt gatt : new ArrayList<BluetoothGatt>(gatts)) {
				ShadowBluetoothGatt shadow = shadowOf(gatt);
				if (!linked() && !shadow.isClosed() && !shadow.isConnected() && gatt.getDevice().getAddress().equals(currentAddress())) {
					link = gatt;
					BluetoothGattService dfu = new BluetoothGattService(DfuManager.DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
					dfu.addCharacteristic(new BluetoothGattCharacteristic(DfuManager.DFU_CONTROL_POINT,
							BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
					if (bootloader) {
						dfu.addCharacteristic(new BluetoothGattCharacteristic(DfuManager.DFU_PACKET,
								BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
					} else {
						BluetoothGattService info = new BluetoothGattService(BleService.DEVICE_INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
						BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(BleService.FIRMWARE_REVISION,
								BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
						revision.setValue(version);
						info.addCharacteristic(revision);
						shadow.addDiscoverableService(info);
					}
					shadow.addDiscoverableService(dfu);
					shadow.notifyConnection(currentAddress());
				}
			}
		}

	};

	/** Stands between a new GATT client and its callback, to take what the client writes. */
	private void serve(BluetoothGatt gatt) {
		gatts.add(gatt);
		final ShadowBluetoothGatt shadow = shadowOf(gatt);
		final BluetoothGattCallback client = shadow.getGattCallback();
		shadow.setGattCallback(new BluetoothGattCallback() {

			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				client.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				client.onServicesDiscovered(g, status);
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
				client.onCharacteristicRead(g, c, value, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				if (refuseWrites) {
					client.onCharacteristicWrite(g, c, BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
					return;
				}
				byte[] value = c.getValue();
				if (DfuManager.DFU_PACKET.equals(c.getUuid())) {
					image.write(value, 0, value.length);
				}
				client.onCharacteristicWrite(g, c, status);
				if (DfuManager.DFU_CONTROL_POINT.equals(c.getUuid())
						&& value[0] == (bootloader ? DfuManager.OP_ACTIVATE_AND_RESET : DfuManager.OP_START_DFU)) {
					link = null;
					shadow.notifyDisconnection(currentAddress());
					bootloader = !bootloader;
					handler.post(accept);
				}
			}

		});
		handler.post(accept);
	}
}
