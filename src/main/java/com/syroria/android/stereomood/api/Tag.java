/*
 * Holds a tag's value, type, weight and source, filled from JSON or a parcel; the parcel form
 * writes both enums as their value strings and reads them back through fromValue, so a null enum
 * comes back as null.
 */
package com.syroria.android.stereomood.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Tag implements Parcelable {

    public String 	value;
    public TagType  type;
    public int 		weight;
    public TagSource source;

	/**
	 * Class that describes what a Tag is and its attributes like value and weight.
	 */
	public Tag() {
	}
	public Tag(Parcel in) {
		value = in.readString();
		type = TagType.fromValue(in.readString());
		weight = in.readInt();
		source = TagSource.fromValue(in.readString());
    }
	/**
	 * JSON never sets source, so it stays null; a missing or empty "type" leaves type null, and a
	 * missing "weight" reads as 0.
	 */
	public Tag(JSONObject json) {

		value = json.optString("value", "");
		String tmptype = json.optString("type", "");
		if(!tmptype.equals("")) {
			type = TagType.fromValue(tmptype);
		}

		weight = json.optInt("weight");
    }

	public String toString() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
		dest.writeString(type != null ? type.getValue() : null);
		dest.writeInt(weight);
		dest.writeString(source != null ? source.getValue() : null);
	}
	public static final Parcelable.Creator CREATOR = new TagCreator();

}
