package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;

/**
 * Twitter for the Player: a stored token (TwitterPreferences) signs the twitter4j client in at
 * once; otherwise authorize() gets one through signpost and TwitterAuthDialog, and callback hears
 * how it went. The OAuth URLs are twitter4j's settings.
 */
final class TwitterClient {

	static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	OAuthProvider oauth;
	OAuthConsumer consumer;
	AccessToken accessToken;
	Twitter twitter;
	TwitterPreferences preferences;
	Handler handler;
	Activity activity;
	AuthCallback callback;

	TwitterClient(Activity activity, AuthCallback callback) {
		this.activity = activity;
		this.callback = callback;
		handler = new AuthHandler(this);
		preferences = new TwitterPreferences(activity);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		Configuration conf = twitter.getConfiguration();
		consumer = new DefaultOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		oauth = new DefaultOAuthProvider(conf.getOAuthRequestTokenURL(), conf.getOAuthAccessTokenURL(),
				conf.getOAuthAuthorizationURL());
		accessToken = preferences.getAccessToken();
		if (accessToken != null) {
			applyAccessToken();
		}
	}

	void applyAccessToken() {
		twitter.setOAuthAccessToken(accessToken);
	}

	/** Asks for a request token (RequestTokenThread); AuthHandler then calls showAuthDialog with its URL. */
	void authorize() {
		activity.showDialog(999);
		new RequestTokenThread(this).start();
	}

	/** Opens the authorization page of url. */
	void showAuthDialog(String url) {
		new TwitterAuthDialog(activity, url, new TwitterAuthCallback(this)).show();
	}

	/** Trades the callback's verifier for the access token (AccessTokenThread). */
	void handleCallbackUrl(String url) {
		activity.showDialog(999);
		new AccessTokenThread(this, Uri.parse(url).getQueryParameter("oauth_verifier")).start();
	}
}
