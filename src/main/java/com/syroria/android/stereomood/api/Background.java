package com.syroria.android.stereomood.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Class that describes a Background Image for the app.
 */
public class Background implements Parcelable {

	public String 	imageUrl;
	public String 	powerBy;
	public String 	powerByDesc;
	public String 	link;
	public Date 	dateInserted;
	public Date 	dateUpdated;
	// >> local extra
	public String 	localPath;

	/**
	 * Initializes an empty new Background object.
	 */
	public Background() {
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageUrl);
		dest.writeString(powerBy);
		dest.writeString(powerByDesc);
		dest.writeString(link);
		dest.writeSerializable(dateInserted);
		dest.writeSerializable(dateUpdated);
		dest.writeString(localPath);
	}
	public static final Parcelable.Creator CREATOR = new BackgroundCreator();

	/**
	 * Initializes a new Background object from values in the given parcel.
	 * @param in The parcel to read values from.
	 */
	public Background(Parcel in) {
		imageUrl = in.readString();
		powerBy = in.readString();
		powerByDesc = in.readString();
		link = in.readString();
		dateInserted = (Date) in.readSerializable();
		dateUpdated = (Date) in.readSerializable();
		localPath = in.readString();
	}

	/**
	 * Initializes a new Background object starting from the given JSON object.
	 * @param json The JSON object that describes the background wallpaper.
	 */
	public Background(JSONObject json) {
		imageUrl = json.optString("imgUrl", "");
		powerBy = json.optString("powerBy", "");
		powerByDesc = json.optString("powerByDesc", "");
		link = json.optString("link", "");
		try {
			dateInserted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(json.optString("dtd_INS", ""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			dateUpdated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(json.optString("dtd_UPDATE", ""));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		localPath = json.optString("local_path", "");
	}

}
