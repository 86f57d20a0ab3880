/*
 * Searches by the tag's value, converting its type into a SearchType through their shared numeric
 * value. The songs found go back to the main thread as a parcelable list in a Message Bundle. A
 * failed search yields null, and a null handler drops the result.
 */
package com.syroria.android.stereomood;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.api.MoodApiClient;
import com.syroria.android.stereomood.api.SearchResult;
import com.syroria.android.stereomood.api.SearchType;
import com.syroria.android.stereomood.api.Tag;

import java.util.ArrayList;

/**
 * Searches the songs of the tag given as first argument (by its value and type) and hands them to
 * the handler as "SONG_LIST".
 */
public final class SongListTask extends AsyncTask {
    
    private MoodApiClient target;
    private Handler handler;
    
    public SongListTask(final MoodApiClient target, final Handler handler){
        this.target = target;
        this.handler = handler;
    }
    
    @Override
    protected final Object doInBackground(final Object... args) {
        final Tag tag = (Tag) args[0];
        // The type moves between enums through getValue and SearchType.fromValue, so both enums
        // must agree on the numbers.
        final SearchResult result = target.search(tag.value, SearchType.fromValue(tag.type.getValue()));
        // A null SearchResult is passed on as null, not as an empty list.
        return result != null ? result.songs : null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if(this.handler != null){
            final Message message = this.handler.obtainMessage();
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("SONG_LIST", (ArrayList) result);
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }
}
