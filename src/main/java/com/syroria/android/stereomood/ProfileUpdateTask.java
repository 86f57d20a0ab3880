/*
 * Runs saveCurrentUser on the AsyncTask worker thread and carries its boolean back to the main
 * thread in a Message Bundle. Nothing is sent when the handler is null, and execute's arguments
 * are ignored.
 */
package com.syroria.android.stereomood;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.api.MoodApiClient;

/**
 * Saves the session's user (account and profile) on the server and hands the outcome to the
 * handler as "UPDATE_PROFILE".
 */
public final class ProfileUpdateTask extends AsyncTask {
    
    private MoodApiClient target;
    private Handler handler;
    
    public ProfileUpdateTask(final MoodApiClient target, final Handler handler){
        this.target = target;
        this.handler = handler;
    }
    
    @Override
    protected final Object doInBackground(final Object... args) {
        // Which fields get sent is decided inside MoodApiClient. This task only relays the success
        // flag.
        return target.saveCurrentUser();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if(this.handler != null){
            final Message message = this.handler.obtainMessage();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("UPDATE_PROFILE", (Boolean) result);
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }
}
