package com.syroria.android.stereomood;

import android.os.AsyncTask;

import com.syroria.android.stereomood.api.MoodApiClient;
import com.syroria.android.stereomood.api.Song;

/**
 * Bans one song for its tag on the server off the UI thread. Only the first Song argument is used.
 */
public final class SongStatusTask extends AsyncTask {
    
    private MoodApiClient target;
    
    public SongStatusTask(MoodApiClient target){
        this.target = target;
    }
    
    @Override
    protected final Object doInBackground(final Object... args) {
        final Song song = (Song) args[0];
        target.banSong(song.id, song.tag);
        return null;
    }
    
}
