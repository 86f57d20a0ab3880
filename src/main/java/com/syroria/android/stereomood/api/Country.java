package com.syroria.android.stereomood.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Country implements Parcelable {

	public int 	id;
	public String name;

	public Country() {
	}

	/**
	 * Class that describes a Country nationality.
	 * @param countryId ID associated with the country.
	 */
	public Country(int countryId) {
		id = countryId;
	}

	/**
	 * Gets a textual representation of the country.
	 * @return The country name.
	 */
	@Override
	public String toString() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
	}
	public static final Parcelable.Creator CREATOR = new CountryCreator();

	/**
	 * Initializes a new Country object from the given parcel.
	 * @param in An instance of the Parcelable class.
	 */
	public Country(Parcel in) {
		id = in.readInt();
		name = in.readString();
	}

	/**
	 * Initializes a new Country object starting from the given JSON object.
	 * @param json The JSON that contains country properties.
	 */
	public Country(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
	}

}
