/*
 * Tag categories whose value is posted as the optional "type" argument of tag queries; fromValue
 * matches ignoring case, returning null for null or unknown input.
 */
package com.syroria.android.stereomood.api;

public enum TagType {

	MOOD 		("mood"),
	ACTIVITY 	("activity"),
	USER 		("user"),
	MY 			("myMood");

	private String value;

	private TagType(String value) {
		this.value = value;
	}
	public static TagType fromValue(String value) {
		if (value != null) {
			for (TagType type : values()) {
				if (value.equalsIgnoreCase(type.getValue())) {
					return type;
				}
			}
		}
		return null;
	}
	public final String getValue() {
		return value;
	}

}
