package com.syvitra.ble;

public class CmdKeyValue {
	public static class BLE {
		/** false stops the watch link from connecting again */
		public static boolean isRun = true;
	}
}
