/*
 * Fetches the profile JSON on the worker thread and hands it to the main thread as text in a
 * Message Bundle. The receiver has to parse it again.
 */
package com.syroria.android.stereomood;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.api.MoodApiClient;

import org.json.JSONObject;

/**
 * Downloads the user's profile and hands its JSON text to the handler as "USER_PROFILE".
 */
public final class UserProfileTask extends AsyncTask {
    
    private MoodApiClient target;
    private Handler handler;
    
    public UserProfileTask(final MoodApiClient target, final Handler handler){
        this.target = target;
        this.handler = handler;
    }
    
    @Override
    protected final Object doInBackground(final Object... args) {
        final JSONObject profile = target.getProfile();
        // A Bundle can hold a String but not a JSONObject, hence toString. A failed fetch sends
        // null.
        return profile != null ? profile.toString() : null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if(this.handler != null){
            final Message message = this.handler.obtainMessage();
            final Bundle bundle = new Bundle();
            bundle.putString("USER_PROFILE", (String) result);
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }
}
