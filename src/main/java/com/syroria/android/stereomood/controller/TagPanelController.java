/*
 * Runs the sliding tags panel. Expanding it shows a marker and loads a tags web page keyed by the
 * current song id; collapsing hides the marker and unchecks the toggle. The web view is set up on
 * the first expand, with JavaScript on and a UrlInterceptClient that reports caught URLs to
 * TagsUrlHandler. Each page load shows a progress dialog, which the handler closes when the page
 * reports it has loaded, and dialogShown keeps that dialog from being shown twice.
 */
package com.syroria.android.stereomood.controller;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.TagList;
import com.renvira.custom.MTDHorizontalScrollView;

import unnamed.UrlInterceptClient;

/**
 * TagPanelController
 * Description: tag panel that shows the tags page in a web view.
 * 
 */
public final class TagPanelController implements AdapterView.OnItemClickListener,
		MTDHorizontalScrollView.MTDScrollListener {
	Player player;

	TagList tagList = null;
	boolean[] tagSelected = null;
	int selectedCount = 0;
	WebView tagsWebView;
	/**
	 * -1 means no tag is selected.
	 */
	int selectedTagIndex = -1;
	boolean pageLoaded = false;
	private boolean tagsLoading = false;
	/**
	 * True while dialog 9999 is showing; loadTagsUrl sets it and TagsUrlHandler clears it once the
	 * page has loaded.
	 */
	public boolean dialogShown = false;

	ImageView triangleTag;
	MTDHorizontalScrollView tagScrollView;
	ToggleButton tagToggle;
	ImageButton closeButton;
	public TagPanelController(Player player) {
		this.player = player;
		
		this.triangleTag = (ImageView) this.player.findViewById(R.id.triangle_tag);
		
		this.tagScrollView = (MTDHorizontalScrollView) this.player.findViewById(R.id.mtd_scrollview_player);
		this.tagScrollView.setScrollListener(this);
		
		this.tagToggle = (ToggleButton) this.player.findViewById(R.id.tag_player_handler);
		
		this.closeButton = (ImageButton)this.player.findViewById(R.id.btn_tags_close);
		closeButton.setOnClickListener(new CloseTagsClickListener(this));
	}

	public static void setUp() {
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public final void onItemClick(AdapterView adapter, View view, int index, long id) {
	}
	
	/*Tag PopUpWindow Scroll */
	public final void scrollCollapsed() {
		triangleTag.setVisibility(View.INVISIBLE);
		// Unchecks the handle toggle only if it is checked, so collapsing always leaves it off.
		if(tagToggle.isChecked()){
			tagToggle.setChecked(false);
		}
	}
	public final void scrollExpanded() {
		triangleTag.setVisibility(View.VISIBLE);
		int current_song_id = ((StereoApplication)player.getApplication()).getCurrentSong().id;
		if (tagsWebView == null) {
			UrlInterceptClient handler = new UrlInterceptClient(new TagsUrlHandler(this));
			handler.addBlockedScheme("stereomoodcallback");
			handler.addBlockedScheme("mailto");			
			tagsWebView = (WebView)player.findViewById(R.id.cwvTags);
			tagsWebView.setVerticalFadingEdgeEnabled(false);
			tagsWebView.setHorizontalFadingEdgeEnabled(false);
			tagsWebView.setHorizontalScrollBarEnabled(false);
			tagsWebView.setWebViewClient(handler);			
			tagsWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			WebSettings settings = tagsWebView.getSettings();			
			settings.setJavaScriptEnabled(true);
					
			tagsWebView.requestFocus(View.FOCUS_DOWN);
			tagsWebView.setOnTouchListener(new TagsTouchListener(this));
		}
		// The song id goes in the URL fragment; e.g. id 42 loads tags.html#42.
		loadTagsUrl("https://tags.example/tags.html#" + Integer.toString(current_song_id));
	}
	
	/**
	 * Keeps the current song's tags, loaded by LoadSongTagsTask, with none of them selected.
	 */
	final void refreshTags(TagList tags) {
		tagList = tags;
		// Shares the tracker's flag array by reference rather than copying it.
		tagSelected = player.progressTracker.selectedFlags;
		selectedCount = 0;
		selectedTagIndex = -1;
	}
	
	/*	Tag Panel Utility */
	final void loadTagsUrl(String url) {		
		// Does nothing before the first expand has created the web view.
		if(tagsWebView != null) {
			// pageLoaded stays false until the page's htmldidload callback arrives.
			pageLoaded = false;
			if (!dialogShown) {
				dialogShown = true;
				player.showDialog(9999);
			}
			tagsWebView.loadUrl(url);
		}	
	}
	
}
