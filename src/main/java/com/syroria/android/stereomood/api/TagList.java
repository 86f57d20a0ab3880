/*
 * Holds a list of Tag objects that starts empty, is taken as a given list, or is built from a JSON
 * array of tag objects.
 */
package com.syroria.android.stereomood.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class TagList {

    public List tags;

	/**
	 * Class that describes a list of tags and exposes special methods to manage tag data.
	 */
	public TagList() {
		tags = new ArrayList();
	}
	public TagList(ArrayList tagList) {
		tags = tagList;
	}
	public TagList(JSONArray jsonArray) {

		Tag currentTag = null;

		try {

			// The list is created before the loop, so a JSONException on one element keeps the
			// tags parsed before it.
			tags = new ArrayList();
			if(jsonArray.length() > 0) {
				for(int i = 0; i < jsonArray.length(); ++i) {
					currentTag = new Tag(jsonArray.getJSONObject(i));
					tags.add(currentTag);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(this.getClass().getName(), "Cannot parse JSON response.");
		}

	}

	public final Tag getFirstTag() {
		// On an empty list this throws IndexOutOfBoundsException.
		return (Tag)tags.get(0);
	}

}
