/*
 * Serves as Background's CREATOR: rebuilds objects through Background(Parcel) and allocates
 * Background arrays of the requested size.
 */
package com.syroria.android.stereomood.api;

import android.os.Parcel;
import android.os.Parcelable;

final class BackgroundCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new Background(in);
	}
	@Override
	public final Object[] newArray(int size) {
		return new Background[size];
	}
}
