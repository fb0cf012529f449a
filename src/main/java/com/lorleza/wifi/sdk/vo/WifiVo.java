package com.lorleza.wifi.sdk.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the Wi-Fi list; travels between the list screen and its dialogs as the "wifiVo" extra.
 */
public class WifiVo implements Parcelable {

	public String ssid;
	public String bssid;
	public int signalIcon;
	public String signalDesc;
	public int passwordType;
	public int rssi;
	public int networkId;
	public int merchantFlag;
	public String storeName;
	public String storePhone;
	public String storeAddress;
	public int connectMode;
	public int productId;
	public String providerName;
	public int level;
	public int saved;
	public int supported;

	public WifiVo() {
	}

	protected WifiVo(final Parcel in) {
		ssid = in.readString();
		bssid = in.readString();
		signalIcon = in.readInt();
		signalDesc = in.readString();
		passwordType = in.readInt();
		rssi = in.readInt();
		networkId = in.readInt();
		merchantFlag = in.readInt();
		storeName = in.readString();
		storePhone = in.readString();
		storeAddress = in.readString();
		connectMode = in.readInt();
		productId = in.readInt();
		providerName = in.readString();
		level = in.readInt();
		saved = in.readInt();
		supported = in.readInt();
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		out.writeString(ssid);
		out.writeString(bssid);
		out.writeInt(signalIcon);
		out.writeString(signalDesc);
		out.writeInt(passwordType);
		out.writeInt(rssi);
		out.writeInt(networkId);
		out.writeInt(merchantFlag);
		out.writeString(storeName);
		out.writeString(storePhone);
		out.writeString(storeAddress);
		out.writeInt(connectMode);
		out.writeInt(productId);
		out.writeString(providerName);
		out.writeInt(level);
		out.writeInt(saved);
		out.writeInt(supported);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<WifiVo> CREATOR = new Creator<WifiVo>() {
		@Override
		public WifiVo createFromParcel(final Parcel in) {
			return new WifiVo(in);
		}

		@Override
		public WifiVo[] newArray(final int size) {
			return new WifiVo[size];
		}
	};
}
