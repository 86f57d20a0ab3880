/*
 * Fetches the tag list for the argument tag's source and type on the worker thread. Its tags go
 * back to the main thread as a parcelable list in a Message Bundle. Only the source and type of
 * the given tag are read.
 */
package com.syroria.android.stereomood;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.api.MoodApiClient;
import com.syroria.android.stereomood.api.Tag;
import com.syroria.android.stereomood.api.TagList;

import java.util.ArrayList;

/**
 * Loads the tags of the source and type of the tag given as first argument and hands them to the
 * handler as "TAG_LIST".
 */
public final class TagListTask extends AsyncTask {
    
    private MoodApiClient target;
    private Handler handler;
    
    public TagListTask(final MoodApiClient target, final Handler handler){
        this.target = target;
        this.handler = handler;
    }
    
    @Override
    protected final Object doInBackground(final Object... args) {
        final Tag tag = (Tag) args[0];
        final TagList result = target.getTags(tag.source, tag.type);
        // A null TagList becomes null here, so the receiver gets a null list rather than an empty
        // one.
        return result != null ? result.tags : null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if(this.handler != null){
            final Message message = this.handler.obtainMessage();
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("TAG_LIST", (ArrayList) result);
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }
}
