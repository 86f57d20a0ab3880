/*
 * Sends the address as the email field to the recovery endpoint, using a fresh client signed by
 * the shared session. The JSON reply is reduced to one boolean. doInBackground runs on the worker
 * thread and onPostExecute runs on the main thread, where the result travels in a Message Bundle.
 * With no handler the result is dropped.
 */
package com.syroria.android.stereomood;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.ApiClient;

/**
 * Asks the server to send a new password to the e-mail address given as first argument and hands
 * the outcome to the handler as "PWD_RECOVERED".
 */
public final class PasswordRecoveryTask extends AsyncTask {
    
    private Handler handler;
    
    public PasswordRecoveryTask(final Handler handler){
        this.handler = handler;
    }
    
    @Override
    protected final Object doInBackground(final Object... args) {
        final List<NameValuePair> arguments = new ArrayList<NameValuePair>();
        arguments.add(new BasicNameValuePair("email", (String) args[0]));
        final ApiClient client = new ApiClient("http://www.tuneservice.example/api/");
        // The device clock gives the signing time. ApiHolder.session must be set before execute.
        client.setListener(ApiHolder.session.createListener(System.currentTimeMillis()));
        final JSONObject response = client.postJson("user/recoverpassword.json", arguments);
        // Success needs a reply whose error field is missing or empty. A null reply or any error
        // text yields false.
        return response != null && response.optString("error", "").length() <= 0;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if(this.handler != null){
            final Message message = this.handler.obtainMessage();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("PWD_RECOVERED", (Boolean) result);
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }
}
