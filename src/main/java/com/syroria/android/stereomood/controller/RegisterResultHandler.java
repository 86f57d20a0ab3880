/*
 * Turns the JSON reply to a user registration into feedback for the user. A missing reply, an
 * unparsable one, one that is not a JSON object, or one with a non-empty error field all end in a
 * single long toast built from the generic_error format string. A success shows a short toast and
 * logs straight in with the username and password echoed in the reply.
 */
package com.syroria.android.stereomood.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syroria.android.stereomood.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class RegisterResultHandler extends Handler
{
	final StereoMoodAndroidActivity activity;

	RegisterResultHandler(final StereoMoodAndroidActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		final Bundle data = msg.getData();
		final String registerResult = data.getString("REGISTER_USER_RESULT");
		String errorText;

		if(registerResult != null)
		{
			try
			{
				// nextValue can return a non-object, for example a JSONArray for "[]", and the
				// cast then throws the ClassCastException caught below.
				final JSONObject obj = (JSONObject)new JSONTokener(registerResult).nextValue();

				// An empty error string counts as success, so {"error":""} takes the login path.
				if(obj.has("error") && obj.getString("error").length() > 0)
				{
					errorText = obj.getString("error");
				}
				else
				{
					activity.showToast(activity.getString(R.string.registration_complete_short));
					activity.login(obj.optString("username", ""), obj.optString("password", ""), true);
					return;
				}
			}
			catch(final JSONException | ClassCastException e)
			{
				e.printStackTrace();
				errorText = "cannot register user.";
			}
		}
		else
		{
			errorText = "cannot register user.";
		}

		final String genericError = activity.getString(R.string.generic_error);
		// errorText fills the format argument of generic_error, either the server's message or the
		// fixed fallback text.
		final String errMsg = String.format(genericError, errorText);
		Toast.makeText(activity.getApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
	}
}
