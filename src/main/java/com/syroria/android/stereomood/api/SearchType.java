/*
 * Search categories whose lowercase value is sent as the "type" argument of a search request;
 * fromValue maps a string back ignoring case, returning null for null or unknown text.
 */
package com.syroria.android.stereomood.api;

public enum SearchType {

	MOOD 		("mood"),
	ACTIVITY 	("activity"),
	SITE 		("site");

	private String value;

	private SearchType(String value) {
		this.value = value;
	}
	public static SearchType fromValue(String value) {
		if (value != null) {
			for (SearchType searchType : values()) {
				if (value.equalsIgnoreCase(searchType.getValue())) {
					return searchType;
				}
			}
		}
		return null;
	}
	public final String getValue() {
		return value;
	}

}
