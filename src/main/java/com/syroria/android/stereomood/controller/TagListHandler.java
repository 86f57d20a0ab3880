package com.syroria.android.stereomood.controller;

import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.api.TagSource;

import java.util.ArrayList;

/**
 * Receives TagListTask's tags ("TAG_LIST", a Parcelable list of Tag) for the tab that TagCloud
 * asked for, and lays them out in the cloud and the list page. An empty answer empties the list
 * page and shows a message, and on the mood tab the dialog that leads to the settings.
 */
final class TagListHandler extends Handler {
	final TagCloud controller;

	TagListHandler(TagCloud tagCloud) {
		controller = tagCloud;
	}

	@Override
	public final void handleMessage(Message msg) {
		ArrayList list = msg.getData().getParcelableArrayList("TAG_LIST");
		controller.activity.dismissLoadingDialog();
		controller.showTags(list);
		if (list == null) list = new ArrayList();
		// onItemClick indexes Tags.tags, so it holds the list that the list page shows.
		controller.activity.tags = list;
		controller.showSortedTags(list, controller.selectedTag.source);
		if (list.isEmpty()) {
			controller.showMessage(controller.activity.getString(R.string.no_tags));
			if (controller.selectedTag.source == TagSource.MY) {
				controller.activity.showDialog(5000);
			}
		}
	}
}
