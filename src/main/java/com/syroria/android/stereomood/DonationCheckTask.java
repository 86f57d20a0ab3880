/*
 * Runs MoodApiClient.isPaidUser on the AsyncTask worker thread and hands the boolean to the main
 * thread through a Message whose data Bundle carries it. The caller supplies both the client and
 * the handler, and execute's arguments are ignored. With a null handler the answer is dropped
 * without notice.
 */
package com.syroria.android.stereomood;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.api.MoodApiClient;

/**
 * Asks the server whether the user has paid and hands the answer to the handler as
 * "DONATION_CHECK".
 */
public final class DonationCheckTask extends AsyncTask {
    
    private MoodApiClient target;
    private Handler handler;
    
    public DonationCheckTask(final MoodApiClient target, final Handler handler){
        this.target = target;
        this.handler = handler;
    }
    
    @Override
    protected final Object doInBackground(final Object... args) {
        return target.isPaidUser();
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if(this.handler != null){
            final Message message = this.handler.obtainMessage();
            final Bundle bundle = new Bundle();
            // The cast expects doInBackground to have produced a Boolean.
            bundle.putBoolean("DONATION_CHECK", (Boolean) result);
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }
}
