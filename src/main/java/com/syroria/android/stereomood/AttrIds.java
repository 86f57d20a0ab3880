package com.syroria.android.stereomood;

/**
 * Attribute arrays of the custom views (res/values/attrs.xml), each sorted by id.
 */
public final class AttrIds {
	/** MTDLinearLayout(Medium): fitWidth. */
	public static final int[] singleAttr = { R.attr.fitWidth };
	/** MTDScrollView, MTDHorizontalScrollView: handle, handle2, itemHeight. */
	public static final int[] firstAttrGroup = { R.attr.handle, R.attr.handle2, R.attr.itemHeight };
}
