/*
 * Orders tags alphabetically by value, ignoring case.
 */
package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.api.Tag;

import java.util.Comparator;

/**
 * Comparatore dei tag alfabetico
 *
 */
final class TagNameComparator implements Comparator {

	final TagCloud controller;

	TagNameComparator(TagCloud tagCloud) {
		controller = tagCloud;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Tag sx = (Tag)lhs;
		Tag dx = (Tag)rhs;

		// Because case is ignored, "rock" and "Rock" compare as equal and keep their list order
		// under the stable Collections.sort.
		return sx.value.compareToIgnoreCase(dx.value);
	}

}
