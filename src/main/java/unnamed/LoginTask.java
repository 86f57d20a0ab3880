/*
 * Runs an account login based on a Facebook id off the main thread. doInBackground converts its
 * arguments to strings and calls loginWithFacebook. That method sends the session's consumer key
 * and secret, the Facebook id, and an optional username and email as a GET to a fixed path under
 * the given base URL. If the JSON reply holds both token fields, the session stores the tokens and
 * the account data. onPostExecute then reports the result to the handler in a message bundle.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.syroria.android.stereomood.api.ApiSession;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask {
	
	protected ApiSession api;
	private Handler handler;
	
	public LoginTask(ApiSession api, Handler handler){
		this.api = api;
		this.handler = handler;
	}

	/**
	 * Expects params[0] as the base URL and params[1] as the Facebook id, with params[2] as an
	 * optional username and params[3] as an optional email. Optional values that are null or empty
	 * are not sent.
	 */
	private Boolean loginWithFacebook(String... params) {
		try {
			ApiClient client = new ApiClient(params[0]);
			List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
			
			// OAuth params
			requestParams.add(new BasicNameValuePair("oauth_consumer_key", api.getConsumerKey()));
			requestParams.add(new BasicNameValuePair("oauth_consumer_secret", api.getConsumerSecret()));
			
			requestParams.add(new BasicNameValuePair("fbId", params[1]));

			if (params.length > 2) {
				if (params[2] != null && !params[2].equals(""))
					requestParams.add(new BasicNameValuePair("username",params[2]));
				if (params.length > 3 && params[3] != null && !params[3].equals(""))
					requestParams.add(new BasicNameValuePair("email", params[3]));
			}
			JSONObject result = client.requestJson("methods/account/mutadoCredentialFBNew.php", requestParams,HttpMethod.GET);
			// Both token keys must be present. If either is missing, or if any exception is
			// thrown, the method returns false.
			if(result != null && result.has("tokenMutado") && result.has("consumerMutado")){
				api.setTokens(result.getString("tokenMutado"), result.getString("consumerMutado"));
				api.setAccountData(result);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(this.getClass().getName(), "Error during OAUth retrieve access token", e);
		}
		return false;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Every argument must be a String or null. Otherwise the typed copy throws, and that
		// exception is outside loginWithFacebook's catch.
		return this.loginWithFacebook(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	@Override
	protected final void onPostExecute(Object result){
		Boolean loginOk = (Boolean) result;
		if(this.handler != null){
			Message hMessage = this.handler.obtainMessage();
			Bundle hBundle = new Bundle();
			// The bundle always marks the message as a Facebook login and carries the Boolean
			// result from doInBackground.
			hBundle.putBoolean("IS_FACEBOOK_LOGIN", true);
			hBundle.putBoolean("LOGIN_RESULT", loginOk);
			hMessage.setData(hBundle);
			this.handler.sendMessage(hMessage);
		}
	}

}
