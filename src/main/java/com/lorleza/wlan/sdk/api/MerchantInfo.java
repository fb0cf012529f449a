package com.lorleza.wlan.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shop behind a merchant hotspot, as the SDK server describes it; shown on the Wi-Fi screen.
 */
public class MerchantInfo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new MerchantInfoCreator();

	public String name;
	public String phone;
	public String address;
	/** "lng,lat" */
	public String location;
	public String scene;
	public int sceneType;
	public String landmark;
	public String category;

	public MerchantInfo() {
	}

	MerchantInfo(final Parcel in) {
		name = in.readString();
		phone = in.readString();
		address = in.readString();
		location = in.readString();
		scene = in.readString();
		sceneType = in.readInt();
		landmark = in.readString();
		category = in.readString();
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		out.writeString(name);
		out.writeString(phone);
		out.writeString(address);
		out.writeString(location);
		out.writeString(scene);
		out.writeInt(sceneType);
		out.writeString(landmark);
		out.writeString(category);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
