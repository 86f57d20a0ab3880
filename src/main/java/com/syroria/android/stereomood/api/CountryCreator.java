/*
 * Serves as Country's CREATOR: rebuilds instances through the parcel constructor and allocates
 * Country arrays of the requested size.
 */
package com.syroria.android.stereomood.api;

import android.os.Parcel;
import android.os.Parcelable;

final class CountryCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new Country(in);
	}
	@Override
	public final Object[] newArray(int size) {
		return new Country[size];
	}
}
