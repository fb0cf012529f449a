/*
 * Parcelable creator that rebuilds a MerchantInfo from a Parcel and allocates MerchantInfo arrays
 * of the requested size.
 */
package com.lorleza.wlan.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

final class MerchantInfoCreator implements Parcelable.Creator {
    MerchantInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MerchantInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MerchantInfo[size];
    }
}
