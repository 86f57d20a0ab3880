/*
 * Turns a search JSON response into paging counters and a song list, marking each song liked or
 * banned when its id appears in the response's "like" or "ban" arrays. Parsing runs in four
 * independent try blocks, so a missing or malformed section is logged and skipped while the other
 * sections still fill in.
 */
package com.syroria.android.stereomood.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResult {

	public int 			total;
    public int 			page;
    public int 			limit;
    public int 			totalPages;
    public List 		songs;
    public List 		likedIds;
    public List 		bannedIds;

	public SearchResult() {
	}

	/**
	 * Initializes a list of song results initialized from the given JSON object.
	 * @param json The JSON object that embeds song tracks.
	 */
	public SearchResult(JSONObject json) {
		
		// getInt throws at the first missing or non-numeric key, so the counters after it keep 0:
		// a response lacking "limit" keeps total and page but leaves limit and totalPages at 0.
		try {
         
            total = json.getInt("total");
            page = json.getInt("page");
            limit = json.getInt("limit");
            totalPages = json.getInt("total_pages");
            
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(this.getClass().getName(), "Cannot parse JSON response.");
        }
        
        try {
            // The list is created before the lookup, so a missing "like" key leaves an empty list
            // rather than null, which the contains checks in the song loop rely on.
            likedIds = new ArrayList();
            JSONArray tmpArray = json.getJSONArray("like");
            if ((null != tmpArray) && (tmpArray.length() > 0)) {              
                // process array.
                for (int j = 0; j < tmpArray.length(); ++j) {
                    // Ids arrive as strings, so "12" is stored as Integer 12; a non-numeric entry
                    // throws NumberFormatException, which this catch does not handle and which
                    // leaves the constructor.
                    likedIds.add(Integer.parseInt(tmpArray.getString(j)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(this.getClass().getName(), "Cannot parse JSON response.");
        }
        try {
            bannedIds = new ArrayList();
            JSONArray tmpArray = json.getJSONArray("ban");
            if ((null != tmpArray) && (tmpArray.length() > 0)) {
                // process array.
                for (int j = 0; j < tmpArray.length(); ++j) {
                    bannedIds.add(Integer.parseInt(tmpArray.getString(j)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(this.getClass().getName(), "Cannot parse JSON response.");
        }
        try {
            JSONArray tmpArray = json.getJSONArray("songs");
            // Unlike the id lists, songs is created after the lookup, so a response without
            // "songs" leaves it null.
            songs = new ArrayList();
            if (tmpArray.length() > 0) {
                for (int j = 0; j < tmpArray.length(); ++j) {
                    Song tmpSong = new Song(tmpArray.getJSONObject(j));
                    if (likedIds.contains(tmpSong.id)) {
                        tmpSong.liked = true;
                    }
                    if (bannedIds.contains(tmpSong.id)) {
                        tmpSong.banned = true;
                    }
                    songs.add(tmpSong);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(this.getClass().getName(), "Cannot parse JSON response.");
        }
		
	}

}
