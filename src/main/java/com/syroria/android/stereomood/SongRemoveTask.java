package com.syroria.android.stereomood;

import android.os.AsyncTask;

import com.syroria.android.stereomood.api.MoodApiClient;
import com.syroria.android.stereomood.api.Song;

/**
 * Undoes the ban of the first Song argument under the tag it was played with, off the UI thread.
 */
public final class SongRemoveTask extends AsyncTask {
    
    private MoodApiClient target;
    
    public SongRemoveTask(final MoodApiClient target){
        this.target = target;
    }
    
    @Override
    protected final Object doInBackground(final Object... args) {
        final Song song = (Song) args[0];
        target.undoBanSong(song.id, song.tag);
        return null;
    }

}
