/*
 * Uploads an avatar stream through the API client on a background thread. When the upload
 * finishes, it sends the given handler a message whose bundle has CHANGE_AVATAR set to true, back
 * on the UI thread.
 */
package com.syroria.android.stereomood;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.api.MoodApiClient;

import java.io.InputStream;

public final class AvatarUploadTask extends AsyncTask {
    
    private MoodApiClient target;
    private InputStream stream;
    private Handler handler;
    
    public AvatarUploadTask(final MoodApiClient target, final InputStream stream, final Handler handler){
        this.target = target;
        this.stream = stream;
        this.handler = handler;
    }
    
    @Override
    protected final Object doInBackground(Object... args) {
        // Copies the varargs into a String array, which throws ArrayStoreException if any argument
        // is not a String. Only the first string reaches the upload, so executing with no
        // arguments fails on that index.
        final String[] strings  = java.util.Arrays.copyOf(args, args.length, String[].class);
        target.uploadAvatar(this.stream, strings[0]);
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        // Without a handler the upload still runs, but no message is sent.
        if(this.handler != null){
            final Message message = this.handler.obtainMessage();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("CHANGE_AVATAR", true);
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }

}
