/*
 * Serves as Tag's CREATOR: rebuilds tags through Tag(Parcel) and allocates Tag arrays of the
 * requested size.
 */
package com.syroria.android.stereomood.api;

import android.os.Parcel;
import android.os.Parcelable;

final class TagCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new Tag(in);
	}
	@Override
	public final Object[] newArray(int size) {
		return new Tag[size];
	}
}
