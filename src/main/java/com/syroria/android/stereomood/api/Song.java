package com.syroria.android.stereomood.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Song implements Parcelable {

	public int 		id;
	public String 	artist;
	public String 	title;
	public String 	album;
	public String 	link;
	public String 	picture;
	public String 	imageUrl;
	public String 	url;
	public boolean 	liked;
	public boolean 	banned;
	public Tag 		tag;

	/**
	 * Initializes a song from one entry of the search's "songs" array.
	 * @param json The JSON object that holds the song properties.
	 */
	public Song(JSONObject json) {
		id = json.optInt("id");
		artist = json.optString("artist", "");
		title = json.optString("title", "");
		album = json.optString("album", "");
		link = json.optString("link", "");
		picture = json.optString("picture", "");
		imageUrl = json.optString("image_url", "");
		url = json.optString("url", "");
	}

	public Song(Parcel in) {
		id = in.readInt();
		artist = in.readString();
		title = in.readString();
		album = in.readString();
		link = in.readString();
		picture = in.readString();
		imageUrl = in.readString();
		url = in.readString();
		boolean[] flags = new boolean[2];
		in.readBooleanArray(flags);
		liked = flags[0];
		banned = flags[1];
	}

	/**
	 * Sets the tag (mood or activity) the song is played under: like, ban and unban send it.
	 */
	public final void setTag(Tag tag) {
		this.tag = tag;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(artist);
		dest.writeString(title);
		dest.writeString(album);
		dest.writeString(link);
		dest.writeString(picture);
		dest.writeString(imageUrl);
		dest.writeString(url);
		dest.writeBooleanArray(new boolean[] {liked, banned});
	}
	public static final Parcelable.Creator CREATOR = new SongCreator();

}
