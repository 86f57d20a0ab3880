package com.syroria.android.stereomood.api;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.NotAuthenticatedException;
import unnamed.ApiClient;
import unnamed.HttpMethod;
import unnamed.PasswordUtils;

public final class MoodApiClient {

	protected ApiSession user;
	protected ApiClient client;

	/**
	 * Class that exposes RESTful methods to interact with the remote API.
	 * @param baseUrl Base URL of the remote API.
	 * @param userSession An instance of authentication session.
	 */
	public MoodApiClient(String baseUrl, ApiSession userSession) {

		user = null;
		client = null;

		user = userSession;
		client = new ApiClient(baseUrl);
		client.setListener(user.createListener(fetchServerTime()));

	}

	private boolean saveUser(ApiSession userSession) {

		//
		// user registration and profile sync.
		//
		
		JSONObject response = null;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(userSession.birthDate.getTime());

		// create a new list of name/value pair used to contain posting arguments.
		List<NameValuePair> arguments = new ArrayList();
		arguments.add(new BasicNameValuePair("username", userSession.username));
		arguments.add(new BasicNameValuePair("gender", userSession.gender));
		arguments.add(new BasicNameValuePair("country", Integer.toString(userSession.country.id)));
		arguments.add(new BasicNameValuePair("password", PasswordUtils.encode(userSession.password)));
		arguments.add(new BasicNameValuePair("email", userSession.email));
		arguments.add(new BasicNameValuePair("newsletters", (userSession.newsletters ? "1" : "0")));
		arguments.add(new BasicNameValuePair("fullname", userSession.fullName));
		arguments.add(new BasicNameValuePair("dob_M", Integer.toString(calendar.get(Calendar.MONTH) + 1)));
		arguments.add(new BasicNameValuePair("dob_d", Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
		arguments.add(new BasicNameValuePair("dob_Y", Integer.toString(calendar.get(Calendar.YEAR)).substring(2)));

		//
		// executes the remote HTTP API call.
		response = client.postJson("user/editregister.json", arguments);

		if((!response.has("error")) || (response.optString("error", "").length() <= 0)) {

			try {

	            // >> additional user profile parameters.
	            String mbNote = userSession.personalPhrase;
	            int mbZodiac = userSession.zodiacId;
	            String mbWebsite = userSession.personalWebsite;

	            if(!user.isLoggedIn()) {
	            	throw new NotAuthenticatedException();
	            }

	            JSONObject profile = getProfile();

	            boolean isNewProfile = true;

	            if((profile != null) && (profile.has("error")) && (profile.optString("error", "").length() > 0)) {
	                isNewProfile = false;
	            }

	            // create a new list of name/value pair used to contain posting arguments.
	            arguments = new ArrayList();
	            arguments.add(new BasicNameValuePair("username", user.username));
	            arguments.add(new BasicNameValuePair("phrase", mbNote));
	            arguments.add(new BasicNameValuePair("zodiac", Integer.toString(mbZodiac)));
	            arguments.add(new BasicNameValuePair("website", mbWebsite));
	            
	            String requestRelativePath = null;
	            
	            if(isNewProfile) {
	            	requestRelativePath = "user/edtprofile.json";
	            } else {
	            	requestRelativePath = "user/addprofile.json";
	            }
	            
	            response = client.postJson(requestRelativePath, arguments);

				if((!response.has("error")) || (response.optString("error", "").length() <= 0)) {
					return true;
				}

			} catch (NotAuthenticatedException e) {
				e.printStackTrace();
			}

		}

		return false;

	}

	private long fetchServerTime() {

		JSONObject serverTimeObj = client.requestJson("tools/timestamp.json", null, HttpMethod.GET);
		return serverTimeObj.optLong("message", System.currentTimeMillis());

	}

	/**
	 * Searches across the catalog.
	 * @param keywords The keywords to query with.
	 * @param searchType The type of search: activity, mood, site and so on.
	 * @return A list of tracks matching queried parameters.
	 */
	public final SearchResult search(String keywords, SearchType searchType) {

        SearchResult searchResult = null;

        if(!user.isLoggedIn()) {
        	throw sneakyThrow(new NotAuthenticatedException());
        }

		// parameters required to execute API call.
        List<NameValuePair> arguments = new ArrayList();
        arguments.add(new BasicNameValuePair("q", keywords));
        arguments.add(new BasicNameValuePair("type", searchType.getValue()));
        arguments.add(new BasicNameValuePair("page", Integer.toString(1)));
        arguments.add(new BasicNameValuePair("limit", Integer.toString(100)));
		// execute request.
		JSONObject request = client.requestJson("search.json", arguments, HttpMethod.GET);

		try {
			searchResult = new SearchResult(request);
		} catch(Exception ex) {
			ex.printStackTrace();
			Log.e(this.getClass().getName(), ex.getMessage());
		}

        return searchResult;

	}

	/**
	 * Updates the user session by passing a new object instance.
	 * @param userSession An instance of Api Session user.
	 */
	public final void setUser(ApiSession userSession) {
		user = userSession;
		client.setListener(user.createListener(fetchServerTime()));
	}

	/**
	 * Executes the remote API call to update the user avatar.
	 * @param inputStream An input stream with avatar image data.
	 */
	public final void uploadAvatar(InputStream inputStream, String fileName) {
	    String requestRelativePath = String.format("user/addavatar.json?username=%s&psw=%s", user.username, "AVATAR_UPLOAD_PASSWORD");
        client.upload(requestRelativePath, inputStream, fileName, "user_file");
	}

	/**
	 * Executes the remote API call to mark the last played song as "Scrobbled".
	 * @param song The song to scrobble.
	 * @param currentPlayerPosition The current player position (elapsed time value of the player).
	 * @return Anything goes well, a boolean value set to TRUE; otherwise, FALSE.
	 */
	public final boolean scrobble(Song song, int currentPlayerPosition) throws NotAuthenticatedException {

		JSONObject response = null;

        if(!user.isLoggedIn()) {
        	throw sneakyThrow(new NotAuthenticatedException());
        }

		//
		// executes the remote HTTP API call.
		List<NameValuePair> arguments = new ArrayList();
		arguments.add(new BasicNameValuePair("username", user.username));
        arguments.add(new BasicNameValuePair("artist", song.artist));
        arguments.add(new BasicNameValuePair("title", song.title));
        arguments.add(new BasicNameValuePair("duration", Integer.toString(currentPlayerPosition)));
        if(song.album != null && !song.album.equalsIgnoreCase("")) {
        	arguments.add(new BasicNameValuePair("album", song.album));
        }
		response = client.requestJson("tools/scrobbler.json", arguments, HttpMethod.GET);

		if((response != null) && (response.has("message"))) {
			return true;
		}

	    return false;
	}

	/**
	 * Executes the remote API call to "Like" the currently played song.
	 * @param streamId The ID of the stream or track to like.
	 * @param moodSelected The mood associated with current section.
	 */
	public final void likeSong(int streamId, Tag moodSelected) {
        List<NameValuePair> arguments = new ArrayList();
        arguments.add(new BasicNameValuePair("username", user.username));
        arguments.add(new BasicNameValuePair("code", Integer.toString(streamId)));
        arguments.add(new BasicNameValuePair("type", moodSelected.type.getValue()));
        arguments.add(new BasicNameValuePair("tag", moodSelected.value));
		client.post("user/likesong.json", arguments);
	}

	/**
	 * Executes the remote API call to "Ban" the currently played song.
	 * @param streamId The ID of the stream or track to ban.
	 * @param moodSelected The mood associated with current section.
	 * @return The API call response.
	 */
	public final String banSong(int streamId, Tag moodSelected) {
        List<NameValuePair> arguments = new ArrayList();
        arguments.add(new BasicNameValuePair("username", user.username));
        arguments.add(new BasicNameValuePair("code", Integer.toString(streamId)));
        arguments.add(new BasicNameValuePair("type", moodSelected.type.getValue()));
        arguments.add(new BasicNameValuePair("tag", moodSelected.value));
		return client.post("user/bansong.json", arguments);
	}

	/**
	 * Executes the remote API call to "Undo the Ban" request over the currently played song.
	 * @param streamId The ID of the stream or track to ban.
	 * @param moodSelected The mood associated with current section.
	 * @return The API call response.
	 */
	public final String undoBanSong(int streamId, Tag moodSelected) {
        List<NameValuePair> arguments = new ArrayList();
        arguments.add(new BasicNameValuePair("username", user.username));
        arguments.add(new BasicNameValuePair("code", Integer.toString(streamId)));
        arguments.add(new BasicNameValuePair("type", moodSelected.type.getValue()));
        arguments.add(new BasicNameValuePair("tag", moodSelected.value));
		return client.post("user/undoBanSong.json", arguments);
	}

	/**
	 * Gets the top tags matching the given source.
	 * @return A tag list instance.
	 */
	public final TagList getTopTags() {
		return getTags(TagSource.TOP, null);
	}

	/**
	 * Gets the tags of a song.
	 * @param code The ID of the stream or track.
	 * @return A tag list instance.
	 */
	public final TagList getSongTags(int code) throws NotAuthenticatedException {

		if(!user.isLoggedIn()) {
			throw new NotAuthenticatedException();
		}

		TagList tagList = null;
		String tmpString = client.fetch(String.format("song/tag/%s.json", code), HttpMethod.GET);

        if((tmpString != null) && (!tmpString.equals(""))) {

            JSONObject tmpTemplatesJsonObject = null;
            JSONArray tmpArray = null;

            try {

                JSONTokener tokener = new JSONTokener(tmpString);
                tmpTemplatesJsonObject = (JSONObject)tokener.nextValue();
                tmpArray = tmpTemplatesJsonObject.getJSONArray("tags");
                tagList = new TagList(tmpArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return tagList;

	}

	/**
	 * Gets a list of tags from a specific source section: random, selected and so on.
	 * @param tagSource The source section of tags: random, selected, user and so on.
	 * @param tagType The type of tag: activity, mood, etc...
	 * @return An instance of the tag collection matching the given source and type.
	 */
	public final TagList getTags(TagSource tagSource, TagType tagType) {

		if(!user.isLoggedIn()) {
			throw sneakyThrow(new NotAuthenticatedException());
		}

		TagList tagList = null;

		List<NameValuePair> arguments = new ArrayList();
		if(tagType != null) {
			arguments.add(new BasicNameValuePair("type", tagType.getValue()));
		}
		String tmpString = client.post(String.format("tag/%s.json", tagSource.getValue()), arguments);

        if((tmpString != null) && (!tmpString.equals("")) && (!tmpString.contains("\"empty\""))) {

            JSONArray tmpArray = null;

            try {

                tmpArray = new JSONArray(tmpString);
                tagList = new TagList(tmpArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return tagList;

	}

	/**
	 * Marks the user instance as Donator.
	 * @return Anything goes well, a boolean value set to TRUE; otherwise, FALSE.
	 */
	public final boolean purchasePaidUser() throws NotAuthenticatedException {
		
		if(!user.isLoggedIn()) {
			throw sneakyThrow(new NotAuthenticatedException());
		}

		JSONObject response = null;
		boolean result = false;

		// create a new list of name/value pair used to contain posting parameters.
		List<NameValuePair> arguments = new ArrayList();
		arguments.add(new BasicNameValuePair("username", user.username));
		response = client.postJson("user/addpaiduser.json", arguments);

		if((response != null) && (!response.has("error")) && (response.optString("message", "").equalsIgnoreCase("user pay"))) {
			user.setPaidUser(true);
			result = true;
		}

		return result;

	}

	/**
	 * Downloads the user's profile.
	 * @return The profile data.
	 */
	public final JSONObject getProfile() {

		if(!user.isLoggedIn()) {
			throw sneakyThrow(new NotAuthenticatedException());
		}

        List<NameValuePair> arguments = new ArrayList();
        arguments.add(new BasicNameValuePair("username", user.username));
        return client.postJson("user/profile.json", arguments);

	}

	/**
	 * Checks if the current user is an advanced member.
	 * @return Anything goes well, a boolean value set to TRUE; otherwise, FALSE.
	 */
	public final boolean isPaidUser() {
		
		if(!user.isLoggedIn()) {
			throw sneakyThrow(new NotAuthenticatedException());
		}

		JSONObject response = null;
		boolean result = false;

		// create a new list of name/value pair used to contain posting parameters.
		List<NameValuePair> arguments = new ArrayList();
		arguments.add(new BasicNameValuePair("username", user.username));
		response = client.postJson("user/paiduser.json", arguments);

		if((response != null) && (!response.has("error")) && (response.optString("message", "").equalsIgnoreCase("paid user"))) {
			result = true;
		}

		return result;

	}

	/**
	 * Saves the current user instance on server via API call to prevent data loss. You must use this method directly
	 * from your code everytime you update some data on user instance.
	 * @return Anything goes well, a boolean value set to TRUE; otherwise, FALSE.
	 */
	public final boolean saveCurrentUser() {
        return saveUser(user);
	}

	// rethrows a checked exception without declaring it in the method signature.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
