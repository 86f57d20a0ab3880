/*
 * Finishes login once the user profile JSON arrives. The phrase and website are copied into the
 * shared session, along with a zodiac looked up from the app's list. The session's country is
 * replaced by the full entry from the nation list. Then a loaded profile opens the tag screen,
 * with loginRequested set from whether the profile is complete; otherwise a donation check runs
 * and reports to DonationCheckHandler.
 */
package com.syroria.android.stereomood.controller;

import android.os.Handler;
import android.os.Message;

import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.DonationCheckTask;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.CountryList;
import com.syroria.android.stereomood.api.ZodiacList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class UserProfileHandler extends Handler
{

	final StereoMoodAndroidActivity activity;

	UserProfileHandler(final StereoMoodAndroidActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		final String profile = msg.getData().getString("USER_PROFILE");

		if(profile != null && profile.length() > 0)
		{
			try
			{
				final JSONObject obj = (JSONObject)new JSONTokener(profile).nextValue();

				ApiHolder.session.personalPhrase = obj.optString("personal_phrase", "");
				ApiHolder.session.personalWebsite = obj.optString("personal_website", "");

				int zodiacId = obj.optInt("personal_zodiac", -1);
				// Ids of 0 or less, including the -1 used when the field is absent, leave the
				// session zodiac unchanged. Other ids are looked up minus one, so 3 queries entry
				// 2.
				if(zodiacId > 0)
				{
					final StereoApplication app = (StereoApplication)activity.getApplication();
					final ZodiacList list = app.getZodiacs();
					ApiHolder.session.zodiac = list.getZodiacById(zodiacId - 1);
				}

				// Only the id of the existing country is used; its entry is reloaded from the
				// nation list.
				if(ApiHolder.session.country != null && ApiHolder.session.country.id > 0)
				{
					final CountryList list = StereoApplication.loadNations();
					ApiHolder.session.country = list.getCountryById(ApiHolder.session.country.id);
				}
			}
			catch(final JSONException e1)
			{
				e1.printStackTrace();
			}
		}

		// This check runs even when the JSON failed to parse or the profile was empty, so control
		// always moves on to one of the two branches.
		if(ApiHolder.session.isProfileLoaded())
		{
			activity.loginRequested = ApiHolder.session.isProfileComplete();
			activity.openTags();
		}
		else
		{
			final DonationCheckTask donationCheckTask = new DonationCheckTask(ApiHolder.songSource, new DonationCheckHandler(activity));
			donationCheckTask.execute();
		}
	}
}
