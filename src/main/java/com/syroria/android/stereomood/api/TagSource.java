/*
 * Tag sections whose value names the request path, as in "tag/%s.json" in getTags, so MY requests
 * "tag/myMood.json"; fromValue matches ignoring case and returns null otherwise.
 */
package com.syroria.android.stereomood.api;

public enum TagSource {

	SELECTED 	("selected"),
	TOP 		("top"),
	RANDOM 		("random"),
	USER 		("user"),
	MY 			("myMood");

	private String value;

	private TagSource(String value) {
		this.value = value;
	}
	public static TagSource fromValue(String value) {
		if (value != null) {
			for (TagSource source : values()) {
				if (value.equalsIgnoreCase(source.getValue())) {
					return source;
				}
			}
		}
		return null;
	}
	public final String getValue() {
		return value;
	}

}
