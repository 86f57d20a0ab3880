/*
 * Turns the given session into sign-up form fields, posts them with a client signed by that same
 * session, and passes the raw reply string to the main thread in a Message Bundle. The session's
 * birthDate and country must be non-null, because both are read without checks.
 */
package com.syroria.android.stereomood;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.api.ApiSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiClient;
import unnamed.PasswordUtils;

/**
 * Registers the user that the first ApiSession argument holds (the sign-up form's data) and hands
 * the server's JSON answer to the handler as "REGISTER_USER_RESULT".
 */
public final class RegisterUserTask extends AsyncTask {
    
    private Handler handler;
    
    public RegisterUserTask(final Handler handler){
        this.handler = handler;
    }
    
    @Override
    protected final Object doInBackground(final Object... args) {
        final ApiSession session = (ApiSession) args[0];
        final Calendar calendar = Calendar.getInstance();
        // Calendar splits the birth date into fields in the device's default time zone.
        calendar.setTime(session.birthDate);
        final List<NameValuePair> arguments = new ArrayList<NameValuePair>();
        arguments.add(new BasicNameValuePair("username", session.username));
        arguments.add(new BasicNameValuePair("gender", session.gender));
        arguments.add(new BasicNameValuePair("country", Integer.toString(session.country.id)));
        // The password is sent through PasswordUtils.encode, not as it is held in the session.
        arguments.add(new BasicNameValuePair("password", PasswordUtils.encode(session.password)));
        arguments.add(new BasicNameValuePair("email", session.email));
        arguments.add(new BasicNameValuePair("newsletters", (session.newsletters ? "1" : "0")));
        arguments.add(new BasicNameValuePair("fullname", session.fullName));
        // Calendar counts months from 0, so 1 is added. A March birth date gives MONTH 2 and sends
        // "3".
        arguments.add(new BasicNameValuePair("dob_M", Integer.toString(calendar.get(Calendar.MONTH) + 1)));
        arguments.add(new BasicNameValuePair("dob_d", Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))));
        // Only the part of the year after its first two digits is sent, so 1987 becomes "87". The
        // substring needs a year of at least two digits.
        arguments.add(new BasicNameValuePair("dob_Y", Integer.toString(calendar.get(Calendar.YEAR)).substring(2)));
        final ApiClient client = new ApiClient("http://www.tuneservice.example/api/");
        // The signing listener uses this session's tokens, not those of ApiHolder.session.
        client.setListener(session.createListener(System.currentTimeMillis()));
        return client.post("user/editregister.json", arguments);
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        if(this.handler != null){
            final Message message = this.handler.obtainMessage();
            final Bundle bundle = new Bundle();
            bundle.putString("REGISTER_USER_RESULT", (String) result);
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }
}
