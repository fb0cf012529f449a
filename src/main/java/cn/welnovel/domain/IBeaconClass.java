package cn.welnovel.domain;

import android.bluetooth.BluetoothDevice;

/**
 * 从BLE广播数据中识别iBeacon
 */
public class IBeaconClass {

	public static class iBeacon {
		public String name;
		public int major;
		public int minor;
		public String proximityUuid;
		public String bluetoothAddress;
	}

	/**
	 * 解析广播数据,不是iBeacon时返回null
	 */
	public static iBeacon fromScanData(BluetoothDevice device, int rssi,
			byte[] scanData) {
		// iBeacon前缀: 0x02 0x15,在厂商数据中的位置不固定
		int start = -1;
		for (int i = 4; i + 1 < scanData.length && i <= 7; i++) { // 0x0215 after 0x4C00: byte 7 after the flags
			if ((scanData[i] & 0xff) == 0x02
					&& (scanData[i + 1] & 0xff) == 0x15) {
				start = i;
				break;
			}
		}
		if (start < 0 || scanData.length < start + 2 + 16 + 5) {
			return null;
		}
		iBeacon beacon = new iBeacon();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(String.format("%02x", scanData[start + 2 + i] & 0xff));
			if (i == 3 || i == 5 || i == 7 || i == 9) {
				sb.append('-');
			}
		}
		beacon.proximityUuid = sb.toString();
		int p = start + 18;
		beacon.major = ((scanData[p] & 0xff) << 8) | (scanData[p + 1] & 0xff);
		beacon.minor = ((scanData[p + 2] & 0xff) << 8)
				| (scanData[p + 3] & 0xff);
		if (device != null) {
			beacon.bluetoothAddress = device.getAddress();
			beacon.name = device.getName();
		}
		return beacon;
	}
}
