/*
 * Orders tags by weight, highest first.
 */
package com.syroria.android.stereomood.controller;

import com.syroria.android.stereomood.api.Tag;

import java.util.Comparator;

/**
 * Comparatore dei tag per peso decrescente
 *
 */
final class TagCountComparator implements Comparator {

	final TagCloud controller;

	TagCountComparator(TagCloud tagCloud) {
		controller = tagCloud;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Tag sx = (Tag)lhs;
		Tag dx = (Tag)rhs;

		// Negating the ascending result reverses the order; e.g. weights 5 and 2 compare to -1, so
		// 5 comes first.
		return new Integer(sx.weight).compareTo(new Integer(dx.weight)) * -1 ;
	}

}
