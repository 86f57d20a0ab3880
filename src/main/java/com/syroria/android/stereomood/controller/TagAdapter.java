/*
 * Supplies tag entries to a list as single-line text views that scroll as a marquee. Each row
 * reuses the recycled view when one is offered, lets the Tags tag cloud style it by the tag's
 * weight, and then forces one text size and height so all rows match.
 */
package com.syroria.android.stereomood.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syroria.android.stereomood.api.Tag;
import com.renvira.custom.MTDScrollingTextView;

import java.util.ArrayList;

public final class TagAdapter extends BaseAdapter
{

	private final Tags tags;
	/**
	 * Raw list expected to hold Tag objects. getCount and getItem treat null as an empty list.
	 */
	private ArrayList items;

	public TagAdapter(final Tags tags, final ArrayList items)
	{
		this.tags = tags;
		this.items = items;
	}

	@Override
	public final int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(final int position)
	{
		return items != null ? items.get(position) : null;
	}

	@Override
	public final long getItemId(final int position)
	{
		// The position doubles as the id, so an id follows the slot in the list rather than the
		// tag.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		MTDScrollingTextView view;
		if(convertView == null)
		{
			view = new MTDScrollingTextView(tags, null);
		}
		else
		{
			// Recycled views are assumed to be this adapter's own rows; any other view type fails
			// this cast.
			view = (MTDScrollingTextView)convertView;
		}

		tags.tagCloud.applyWeightStyle((Tag)items.get(position), view);

		// These are set after applyWeightStyle, so they override any text size the styling chose.
		view.setTextSize(29.0f);
		view.setHeight(60);

		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee repeat without end.
		view.setMarqueeRepeatLimit(-1);
		view.setHorizontallyScrolling(true);

		return view;
	}

}
