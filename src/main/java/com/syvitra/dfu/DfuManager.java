/*
 * One shared instance comes from getDFUManager. A caller copies the image with checkwatchType,
 * sets callbacks and connects to the watch in its bootloader. Once services are discovered, the
 * whole file is read into memory and sent, while sent counts the bytes already acknowledged.
 * Callbacks report the start, each acknowledged byte count, completion after the final control
 * point write, and error 1 or 2.
 */
package com.syvitra.dfu;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Sends the firmware image of a watch type to a watch in its bootloader: the image goes to the
 * DFU packet characteristic in 20-byte pieces, each after the previous one's write callback,
 * then "activate and reset" goes to the control point.
 */
public class DfuManager extends BluetoothGattCallback {
	public static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
	public static final UUID DFU_CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
	public static final UUID DFU_PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
	public static final byte OP_START_DFU = 1, OP_ACTIVATE_AND_RESET = 5;
	private static final int PIECE = 20;

	private static DfuManager dfuManager;
	private DfuManagerCallbacks callbacks;
	private BluetoothGatt gatt;
	private File file;
	private byte[] image;
	private int sent;

	public static DfuManager getDFUManager(Context context) {
		if (dfuManager == null) {
			dfuManager = new DfuManager();
		}
		return dfuManager;
	}

	public void setGattCallbacks(DfuManagerCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * Returns progress to byte 0; onServicesDiscovered does not reset sent, so a second transfer
	 * on this shared instance would otherwise continue from the old count.
	 */
	public void resetStatus() {
		image = null;
		sent = 0;
	}

	/** Copies the image of the watch type, assets/firmware/<watch type>.bin, into the app's files. */
	public void checkwatchType(Context context, String watchType) {
		file = new File(context.getFilesDir(), watchType + ".bin");
		byte[] buffer = new byte[1024];
		try (InputStream in = context.getAssets().open("firmware/" + watchType + ".bin");
				OutputStream out = new FileOutputStream(file)) {
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// A type with no bundled image, or a failed copy, leaves no file behind.
			file.delete();
		}
	}

	public void connect(Context context, BluetoothDevice device) {
		gatt = device.connectGatt(context, false, this);
	}

	public long getFileSize() {
		return file.length();
	}

	public void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
	}

	public void deletFile() {
		if (file != null) {
			file.delete();
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			g.discoverServices();
		} else {
			g.close();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt g, int status) {
		// A missing file has length 0 and cannot be opened, which reports error 1 before anything
		// is written.
		image = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(image);
		} catch (IOException e) {
			callbacks.onError(1);
			return;
		}
		callbacks.onFileTransferStarted();
		sendNext(g);
	}

	private void sendNext(BluetoothGatt g) {
		BluetoothGattService service = g.getService(DFU_SERVICE);
		BluetoothGattCharacteristic characteristic;
		// Example: a 45-byte image goes out as 20, 20 and 5 bytes; sent then reaches 45, and the
		// next call writes the activate-and-reset opcode instead.
		if (sent < image.length) {
			characteristic = service.getCharacteristic(DFU_PACKET);
			characteristic.setValue(Arrays.copyOfRange(image, sent, Math.min(sent + PIECE, image.length)));
		} else {
			characteristic = service.getCharacteristic(DFU_CONTROL_POINT);
			characteristic.setValue(new byte[] { OP_ACTIVATE_AND_RESET });
		}
		// Android allows one pending GATT write, which is why each piece waits for the previous
		// callback; a write refused here ends the transfer with error 2.
		if (!g.writeCharacteristic(characteristic)) {
			callbacks.onError(2);
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
		if (status != BluetoothGatt.GATT_SUCCESS) {
			callbacks.onError(2);
		} else if (DFU_CONTROL_POINT.equals(characteristic.getUuid())) {
			callbacks.onFileTransferCompleted();
		} else {
			sent += characteristic.getValue().length;
			callbacks.onFileTranfering(sent);
			sendNext(g);
		}
	}
}
