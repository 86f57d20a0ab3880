/*
 * Builds the tag screen's cloud: tab buttons choose a tag source, and an asynchronous TagListTask
 * fetches that source's tags, with the result going to a TagListHandler built around this cloud.
 * layoutTags lays tags out as rows, either one centred tag per row or rows of four in horizontal
 * scroll views driven by a marquee. showMessage also rebuilds tagsContainer from scratch. The
 * first time showNowPlaying runs, it takes the last row for a now-playing strip that opens the
 * player. selectTab drives all of this and runs on construction and on each tab click.
 */
package com.syroria.android.stereomood.controller;

import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.TagListTask;
import com.syroria.android.stereomood.api.Song;
import com.syroria.android.stereomood.api.Tag;
import com.syroria.android.stereomood.api.TagList;
import com.syroria.android.stereomood.api.TagSource;
import com.syroria.android.stereomood.api.TagType;
import com.renvira.custom.GreenTextView;
import com.renvira.custom.Nasdaq;
import com.renvira.custom.TagsHorizontalScrollView;
import com.renvira.custom.ToggleTextView;

import java.util.ArrayList;
import java.util.Collections;

public final class TagCloud implements OnClickListener {

	/**
	 * True while the scrolling rows' marquee should run; layoutTags sets it for each layout, and
	 * stopMarquee and resumeMarquee toggle it.
	 */
	boolean marqueeActive = false;
	boolean isPaused = false;
	/**
	 * Index 0 to 3 of the active tab, restored from the application at construction.
	 */
	int selectedTab;

	/**
	 * Set once at construction; when true, each layout also refreshes the now-playing row.
	 */
	boolean isPlaying;
	/**
	 * Row views of the latest layout, handed to the marquee.
	 */
	ArrayList tagGroups;
	TextView nowPlayingTags;
	ViewGroup nowPlayingGroup;
	View nowPlayingView;
	/**
	 * Created only by the scrolling layout; null until such a layout happens.
	 */
	Nasdaq marquee;

	ToggleTextView topTagsButton;
	ToggleTextView activityButton;
	ToggleTextView moodButton;
	ToggleTextView randomButton;

	/**
	 * Holds the tag rows; every layout and every message clears and refills it.
	 */
	ViewGroup tagsContainer;
	Tags activity;

	private OnClickListener tagClickListener = new TagClickListener(this);

	/**
	 * Tag text size in sp from the sizeTag resource; messages use it minus 4.
	 */
	int tagTextSize;
	StereoApplication application;
	/**
	 * Row limit for the cloud; showNowPlaying lowers it by one on its first run when fewer rows
	 * are present.
	 */
	int maxRows;
	/**
	 * Query passed to the tag task; every selectTab rebuilds it.
	 */
	Tag selectedTag;

	public TagCloud(Tags activity) {
		this.activity = activity;

		application = ((StereoApplication)activity.getApplication());
		selectedTab = application.getSelectedTab();
		// A negative stored tab falls back to 0, and 0 is written back so later reads agree.
		if(selectedTab < 0) selectedTab = 0;
		application.setSelectedTab(selectedTab);

		final Resources r = activity.getResources();
		tagTextSize  = r.getInteger(R.integer.sizeTag);
		tagsContainer = (ViewGroup) activity.findViewById(R.id.tagsWrapper);
		nowPlayingGroup = (LinearLayout) activity.findViewById(R.id.view_group_now_playing);

		topTagsButton = (ToggleTextView)activity.findViewById(R.id.tag_top_tags);
		activityButton = (ToggleTextView)activity.findViewById(R.id.tag_activity);
		moodButton = (ToggleTextView)activity.findViewById(R.id.tag_mood);
		randomButton = (ToggleTextView)activity.findViewById(R.id.tag_random);
		topTagsButton.setOnClickListener(this);
		activityButton.setOnClickListener(this);
		moodButton.setOnClickListener(this);
		randomButton.setOnClickListener(this);

		// Reads activity.adsRemoved, so that flag must be set before this constructor runs.
		maxRows = getMaxRows();

		// getInstance can return null, so it is checked before isPlaying is called.
		isPlaying = (MusicService.getInstance() != null && MusicService.getInstance().isPlaying());

		// Selecting the tab here starts the first tag request as soon as the cloud exists.
		selectTab(selectedTab);
	}

	/**
	 * Builds one clickable tag label from list[index]; fullTag centres it across a full-width row,
	 * otherwise the label wraps its text for the scrolling rows.
	 */
	private TextView createTagView(ArrayList list, int index, boolean fullTag){
		GreenTextView textview = new GreenTextView(activity, null);
		Tag tag = (Tag)list.get(index);

		applyWeightStyle(tag, textview);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize);
		textview.setPadding(10, 0, 0, 0);
		if(fullTag){
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			textview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// All tags share one TagClickListener, which plays the shown text, so heavy tags are
		// passed in uppercase.
		textview.setOnClickListener(tagClickListener);		

		return textview;
	}

	@Override
	public final void onClick(View v) {
		// Maps each tab button id to its index; any other id skips selection but still resets the
		// scroll.
		switch(v.getId()){
		case R.id.tag_top_tags: 
			selectTab(0);
			break;
		case R.id.tag_activity: 
			selectTab(1);
			break;
		case R.id.tag_mood: 
			selectTab(2);
			break;
		case R.id.tag_random: 
			selectTab(3);
			break;
		}
		activity.resetScroll();
	}

	/**
	 * id must be 0 to 3, since other values leave no button to select. Tabs 1 and 2 also set the
	 * tag type, and the request runs asynchronously.
	 */
	private void selectTab(int id){
		// Stores the tab in the application so that a rebuilt cloud starts on it.
		activity.app.setSelectedTab(id);
		ToggleTextView selectedButton = null;
		selectedTag = new Tag();
		switch(id){
		case 0: 
			selectedButton = topTagsButton;
			selectedTag.source = TagSource.TOP;
			break;
		case 1: 
			selectedButton = activityButton;
			selectedTag.source = TagSource.USER;
			selectedTag.type = TagType.USER;
			break;
		case 2: 
			selectedButton = moodButton;
			selectedTag.source = TagSource.MY;
			selectedTag.type = TagType.MY;
			break;
		case 3: 
			selectedButton = randomButton;
			selectedTag.source = TagSource.RANDOM;
			break;
		}
		// All four buttons are cleared before the chosen one is selected, so exactly one shows as
		// active.
		topTagsButton.unselect();
		activityButton.unselect();
		moodButton.unselect();
		randomButton.unselect();
		selectedButton.select();
		activity.showLoadingDialog();
		// The result goes to a TagListHandler built around this cloud.
		TagListTask task = new TagListTask(ApiHolder.songSource, new TagListHandler(this));
		task.execute(selectedTag);
	}

	/**
	 * Rows come from the numRowsTags resource plus one when ads are removed; e.g. 5 becomes 6.
	 */
	private int getMaxRows(){
		final Resources r = activity.getResources();
		int max = r.getInteger(R.integer.numRowsTags);
		if(activity.adsRemoved) max++;
		return max;
	}

	/**
	 * Does nothing unless playback was active when the cloud was built.
	 */
	public final void updateNowPlaying(){
		if(isPlaying) showNowPlaying();
		return;
	}

	/**
	 * Imposta il colore ed il rendering del testo al tag passato.
	 */
	public final void applyWeightStyle(Tag tag, TextView textview) {

		String text = tag.value ;
		// Three bands: weight above 3 is uppercased in the weight3 colour, above 2 up to 3 is
		// uppercased in weight2, and anything else keeps its case in weight1; e.g. 4 gives
		// weight3, 3 gives weight2 and 2 gives weight1.
		if(tag.weight > 3){
			text = text.toUpperCase();
			textview.setTextColor(activity.getResources().getColor(R.color.weight3));
		}else if(tag.weight > 2 && tag.weight <= 3){
			textview.setTextColor(activity.getResources().getColor(R.color.weight2));
			text = text.toUpperCase();
		}else{
			textview.setTextColor(activity.getResources().getColor(R.color.weight1));
		}

		textview.setText(text);
	}

	/**
	 * Replaces every tag with one padded label, then asks the activity to show its sinusoid tab;
	 * tagGroups and the marquee are left as they were.
	 */
	protected final void showMessage(String message){
		GreenTextView textview = new GreenTextView(activity, null);

		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, tagTextSize-4);
		textview.setPadding(30,30, 30, 30);
		textview.setText(message);
		tagsContainer.removeAllViews();
		tagsContainer.addView(textview);
		activity.showSinusoidTab();
	}

	/**
	 * Always shuffles before laying out.
	 */
	protected final void showTags(ArrayList list){
		layoutTags(list, true);
	}

	/**
	 * Sorts the caller's list in place for the list adapter: MY and USER by weight descending,
	 * RANDOM shuffled, and any other source by name.
	 */
	protected final void showSortedTags(ArrayList list, TagSource tagType){
		if(tagType == TagSource.MY || tagType == TagSource.USER){
			Collections.sort(list, new TagCountComparator(this));
		}else if(tagType == TagSource.RANDOM){
			Collections.shuffle(list);
		}else{
			Collections.sort(list, new TagNameComparator(this));
		}

		activity.tagsList.setAdapter(new TagAdapter(activity, list));
		activity.tagsList.setOnItemClickListener(activity);
	}

	/**
	 * Tags.tagStore is replaced even for a null or empty list; then nothing is laid out, but the
	 * now-playing row is still updated.
	 */
	protected final void layoutTags(ArrayList list, boolean shuffle) {

		//rimuovo tag già presenti
		tagsContainer.removeAllViews();
		if(activity.adsRemoved) tagsContainer.setPadding(0, 20, 0, 0);

		tagGroups = new ArrayList();
		Tags.tagStore = new TagList(list);
		int itemsPerGroup = 4;

		if (list != null && list.size() > 0){

			if(shuffle) Collections.shuffle(list);

			ViewGroup group = null;

			// Two thirds of the full grid in integer math; e.g. maxRows 5 gives 5*4*2/3 = 13 tags.
			int visiblePct= maxRows * itemsPerGroup*2/3;

			// Short lists get one centred tag per row, up to maxRows rows; e.g. 7 tags with
			// maxRows 5 show only 5 of them.
			if(list.size()<visiblePct){
				int i = 0;
				for(int index = 0; index < list.size(); index++){
					group = new LinearLayout(activity);
					((LinearLayout) group).setOrientation(LinearLayout.HORIZONTAL);
					group.setHorizontalScrollBarEnabled(false);
					group.setVerticalScrollBarEnabled(false);
					group.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					TextView textview = createTagView(list, index, true);
					group.addView(textview);
					tagGroups.add(group);
					tagsContainer.addView(group);

					if(++i >= maxRows) break;
				}
				marqueeActive = false;
			}else{

				// Long lists fill rows of 4 tags inside horizontal scroll views; idx counts the
				// tags in the current row and i counts finished rows.
				ViewGroup subGroup = null;
				int idx = 0;
				int i = 0;

				for(int index = 0; index < list.size(); index++){
					if(idx <= 0){
						// nuovo gruppo
						group = new TagsHorizontalScrollView(activity, null);
						tagGroups.add(group);
						group.setHorizontalScrollBarEnabled(false);
						group.setVerticalScrollBarEnabled(false);
						subGroup = new LinearLayout(activity);
						((LinearLayout) subGroup).setOrientation(LinearLayout.HORIZONTAL);
						group.addView(subGroup);
					}

					// aggiungo tag corrente
					TextView textview = createTagView(list, index, false);
					((LinearLayout) subGroup).addView(textview);
					idx++;

					// A row joins the container only once it holds 4 tags, so a trailing partial
					// row stays only in tagGroups; e.g. 14 tags with maxRows 5 show 3 rows, and a
					// 2-tag row goes only to the marquee.
					if(idx >= itemsPerGroup){
						tagsContainer.addView(group);
						idx = 0;
						i++;
					}

					// Stops after maxRows full rows, leaving the rest of the list unused.
					if(i>= maxRows) break;
				}

				marquee = new Nasdaq(activity, tagGroups);
				marqueeActive = true;

			}
		} 
		// Runs after every layout, including an empty one, so the now-playing text is refreshed
		// whenever playback was active at construction.
		updateNowPlaying();
	}

	/**
	 * On its first call it frees a row and inflates the now-playing strip; every call then
	 * refreshes the artist and title.
	 */
	public final void showNowPlaying(){
		Song song;
		if(nowPlayingView == null){
			// E.g. with maxRows 5, a container of 3 rows lowers maxRows to 4, while 5 rows lose
			// the fifth one, at index 4.
			if(tagsContainer.getChildCount()<maxRows-1){ // se ci sono meno di max-1 righe riduco il massimo, altrimenti rimuovo l'ultima riga
				maxRows--;
			}else{
				try{
					tagsContainer.removeViewAt(maxRows-1);
				}catch(NullPointerException ex){
					Log.e("TAGS", "Errore null");
				}
			}

			// Inflated only once; because nowPlayingView is then non-null, later calls never free
			// another row.
			nowPlayingView = activity.getLayoutInflater().inflate(R.layout.playlist_now_playing, null);
			nowPlayingGroup.setVisibility(View.VISIBLE);
			nowPlayingGroup.addView(nowPlayingView);

			nowPlayingTags=((TextView)nowPlayingView.findViewById(R.id.now_playing_tags));
			// A click anywhere in the group opens the player activity.
			nowPlayingGroup.setOnClickListener(new PlayerClickListener(this));
		}
		try{
			// With no service the text is untouched, and any exception while reading the song
			// leaves the previous text in place.
			if(MusicService.getInstance() != null){
				song = MusicService.getInstance().getCurrentSong();
				// Shown as ARTIST - title; e.g. artist Foo and title Bar show as FOO - Bar.
				nowPlayingTags.setText(song.artist.toUpperCase() + " - "+ song.title);
			}
		}catch(Exception ex){};
	}

	/**
	 * TagClickListener calls this after playing a tag; the flag clears even when no marquee
	 * exists.
	 */
	public final void stopMarquee() {
		if(marquee != null) marquee.stop();
		marqueeActive = false;
	}

	/**
	 * Acts only when the marquee is inactive, so repeated calls restart it at most once until the
	 * next stop.
	 */
	public final void resumeMarquee() {
		if(!marqueeActive){
			if(marquee != null) marquee.restart();
			marqueeActive = true;
		}
	}


}
