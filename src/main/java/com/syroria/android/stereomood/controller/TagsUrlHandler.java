/*
 * Answers callback URLs caught from the tags web page by splitting the part after "://" into path
 * segments and acting on them. An initialize call passes the API credentials, plus user tokens
 * when logged in, into the page's JavaScript and then starts it. htmldidload reveals the web view
 * and closes the loading dialog. open, alert and alert_stereomood load another tags page, show a
 * toast, or show a toast and optionally close the panel.
 */
package com.syroria.android.stereomood.controller;

import android.view.View;
import android.widget.Toast;

import com.syroria.android.stereomood.ApiHolder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InterceptType;
import unnamed.UrlInterceptListener;

/** *
 * TagsUrlHandler
 * Description: tag panel handler that's responsible for communication with webview.
 * 
 */
final class TagsUrlHandler implements UrlInterceptListener {
	final TagPanelController panel;
	
	TagsUrlHandler(TagPanelController panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onUrlIntercepted(String url, InterceptType interceptType) {
			if (panel.tagsWebView != null) {				
				String[] pathParts = url.substring(url.indexOf("://") + 3).split("/");
				
				switch (interceptType) {
				case CATCHED_PROTOCOL:
					if (url.contains("initialize")) {						
						JSONObject jo = new JSONObject();
						try {
							jo.putOpt("consumerKey", ApiHolder.session.getConsumerKey());
							jo.putOpt("consumerSecret", ApiHolder.session.getConsumerSecret());
							if (ApiHolder.session.isLoggedIn()) {
								jo.putOpt("username", ApiHolder.session.username);
								jo.putOpt("accessToken", ApiHolder.session.getAccessToken());
								jo.putOpt("tokenSecret", ApiHolder.session.getTokenSecret());
								jo.putOpt("userID", ApiHolder.session.userId);
							}
							String credential = jo.toString();
							// escape for a single-quoted JavaScript string literal
							credential=credential.replace("\\","\\\\").replace("'","\\'");
							credential=credential.replace("\"","\\\"");
							panel.tagsWebView.loadUrl("javascript:StereoMood.setCredential('" + credential + "')");
						} catch(JSONException e) {
							e.printStackTrace();
						}
						
						// Runs even if building the credentials failed.
						panel.tagsWebView.loadUrl("javascript:StereoMood.initAsync()");
					} else if (url.contains("htmldidload")) {						
						panel.pageLoaded = true;
						panel.tagsWebView.setVisibility(View.VISIBLE);
						if (panel.dialogShown){  
							panel.dialogShown = false;
							panel.player.dismissDialog(9999);
						}
					} else if (pathParts.length > 1 &&
							pathParts[0].equalsIgnoreCase("open")) {
						panel.loadTagsUrl("https://tags.example/" + pathParts[1]);
					} else if (pathParts.length > 1 &&
						pathParts[0].equalsIgnoreCase("alert")) {
						Toast.makeText(panel.player.getApplicationContext(), pathParts[1], Toast.LENGTH_SHORT).show();
					} else if (pathParts.length > 2 &&
							pathParts[0].equalsIgnoreCase("alert_stereomood")) {
						// Segment three is the message with underscores turned into spaces, and
						// "yes" in segment two also closes the panel; e.g.
						// alert_stereomood/yes/Saved_tag.
						Toast.makeText(panel.player.getApplicationContext(), pathParts[2].replace("_", " "), Toast.LENGTH_SHORT).show();
						if (pathParts[1].equalsIgnoreCase("yes")) {
							  panel.tagScrollView.closePanel();
						}
					}
				}
			}		
	}
}
