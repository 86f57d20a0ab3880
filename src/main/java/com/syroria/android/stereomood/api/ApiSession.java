package com.syroria.android.stereomood.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Date;

import org.json.JSONObject;

import unnamed.RequestSigner;

/**
 * The signed-in user: login, tokens, account and profile data. What must outlive the process
 * (login, tokens, account, profile, paid flag) is kept in SharedPreferences.
 */
public final class ApiSession {

	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	public String 		username = "";
	public String 		password = "";
	public String 		email = "";
	public String 		gender = "";
	public String 		fullName = "";
	public Date 		birthDate = new Date();
	public Country 		country;
	public boolean 		newsletters;
	public String 		zodiac = "";
	public int 			zodiacId;
	public String 		personalPhrase = "";
	public String 		personalWebsite = "";
	public int 			userId;
	public String 		avatarPath = "";
	public JSONObject 	profile;
	public boolean 		tagsVisited;

	private String accessToken = "";
	private String tokenSecret = "";
	private boolean prompted;
	private final SharedPreferences preferences;

	public ApiSession(Context context) {
		preferences = context.getSharedPreferences("api_session", Context.MODE_PRIVATE);
		username = preferences.getString("username", "");
		password = preferences.getString("password", "");
		accessToken = preferences.getString("access_token", "");
		tokenSecret = preferences.getString("token_secret", "");
		userId = preferences.getInt("user_id", 0);
		email = preferences.getString("email", "");
		gender = preferences.getString("gender", "");
		fullName = preferences.getString("fullname", "");
		birthDate = new Date(preferences.getLong("dob", birthDate.getTime()));
		if (preferences.getInt("country", 0) > 0) {
			country = new Country(preferences.getInt("country", 0));
		}
		newsletters = preferences.getBoolean("newsletters", false);
		personalPhrase = preferences.getString("phrase", "");
		personalWebsite = preferences.getString("website", "");
		zodiac = preferences.getString("zodiac", "");
	}

	/**
	 * True when the session holds a user and the tokens the server gave for it.
	 */
	public final boolean isLoggedIn() {
		return username.length() > 0 && accessToken.length() > 0 && tokenSecret.length() > 0;
	}

	public final String getConsumerKey() {
		return CONSUMER_KEY;
	}

	public final String getConsumerSecret() {
		return CONSUMER_SECRET;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final String getTokenSecret() {
		return tokenSecret;
	}

	public final void setTokens(String accessToken, String tokenSecret) {
		this.accessToken = accessToken;
		this.tokenSecret = tokenSecret;
	}

	public final void setCredentials(String username, String password, String tokenSecret, String accessToken) {
		this.username = username;
		this.password = password;
		setTokens(accessToken, tokenSecret);
	}

	/**
	 * Stores the login, the tokens and the account data, so that a returning user stays signed in.
	 */
	public final void saveCredentials() {
		preferences.edit().putString("username", username).putString("password", password)
				.putString("access_token", accessToken).putString("token_secret", tokenSecret)
				.putInt("user_id", userId).putString("email", email).putString("gender", gender)
				.putString("fullname", fullName).putLong("dob", birthDate.getTime())
				.putInt("country", country != null ? country.id : 0).putBoolean("newsletters", newsletters).commit();
	}

	public final void storeLogin(String username, String password, boolean remember) {
		this.username = username;
		this.password = password;
		preferences.edit().putString("username", username).putString("password", remember ? password : "").commit();
	}

	public final void storeProfile(String personalPhrase, String personalWebsite, String zodiac) {
		this.personalPhrase = personalPhrase;
		this.personalWebsite = personalWebsite;
		this.zodiac = zodiac;
		preferences.edit().putString("phrase", personalPhrase).putString("website", personalWebsite).putString("zodiac", zodiac).commit();
	}

	public final void storeTokens(String accessToken, String tokenSecret) {
		setTokens(accessToken, tokenSecret);
		preferences.edit().putString("access_token", accessToken).putString("token_secret", tokenSecret).commit();
	}

	public final void clearSession() {
		preferences.edit().clear().commit();
		username = password = email = gender = fullName = zodiac = personalPhrase = personalWebsite = accessToken = tokenSecret = "";
		userId = zodiacId = 0;
		country = null;
		profile = null;
	}

	/**
	 * Takes the account that the server answers to a login (user, e-mail, name, country, birth
	 * date, paid flag) and stores it with the tokens.
	 */
	public final void setAccountData(JSONObject account) {
		username = account.optString("username", username);
		userId = account.optInt("user_id", userId);
		email = account.optString("email", email);
		fullName = account.optString("fullname", fullName);
		gender = account.optString("gender", gender);
		newsletters = account.optBoolean("newsletters", newsletters);
		if (account.optInt("country", 0) > 0) {
			country = new Country(account.optInt("country"));
		}
		if (account.has("dob")) {
			birthDate = new Date(account.optLong("dob"));
		}
		setPaidUser(account.optBoolean("paid", false));
		saveCredentials();
	}

	public final void setPaidUser(boolean paid) {
		preferences.edit().putBoolean("paid", paid).commit();
	}

	public final void setDonor(boolean donor) {
		setPaidUser(donor);
	}

	public final boolean isDonor() {
		return preferences.getBoolean("paid", false);
	}

	public final boolean isAdFree() {
		return isDonor();
	}

	/**
	 * True when the Facebook profile of the user is held (set on the Facebook sign-in, whose login
	 * answer also brings the paid flag).
	 */
	public final boolean isProfileLoaded() {
		return profile != null;
	}

	public final boolean isProfileComplete() {
		return isProfileLoaded() && username.length() > 0 && email.length() > 0 && fullName.length() > 0;
	}

	/**
	 * On a return to the tags screen, an unpaid user is asked once per session to donate.
	 */
	public final boolean shouldShowDonateDialog() {
		if (tagsVisited && !prompted && !isDonor()) {
			prompted = true;
			return true;
		}
		return false;
	}

	/**
	 * On a return to the tags screen, a user not asked to donate is asked once per session to rate.
	 */
	public final boolean shouldShowRateDialog() {
		if (tagsVisited && !prompted) {
			prompted = true;
			return true;
		}
		return false;
	}

	public final Bitmap getAvatar() {
		return BitmapFactory.decodeFile(avatarPath);
	}

	public final Bitmap getAvatarThumb() {
		Bitmap avatar = getAvatar();
		return avatar == null ? null : Bitmap.createScaledBitmap(avatar, avatar.getWidth() / 2, avatar.getHeight() / 2, true);
	}

	/**
	 * Makes the listener that signs each API request with the consumer key and secret and the
	 * user's tokens, on the server's clock.
	 */
	public final RequestSigner createListener(long serverTime) {
		return new RequestSigner(CONSUMER_KEY, CONSUMER_SECRET, accessToken, tokenSecret, serverTime);
	}

}
