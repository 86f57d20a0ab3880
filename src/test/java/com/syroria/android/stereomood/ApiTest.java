package com.syroria.android.stereomood;

import static org.junit.Assert.*;

import com.syroria.android.stereomood.api.ApiSession;
import com.syroria.android.stereomood.api.Country;
import com.syroria.android.stereomood.api.MoodApiClient;
import com.syroria.android.stereomood.api.SearchResult;
import com.syroria.android.stereomood.api.SearchType;
import com.syroria.android.stereomood.api.Song;
import com.syroria.android.stereomood.api.Tag;
import com.syroria.android.stereomood.api.TagSource;
import com.syroria.android.stereomood.api.TagType;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.MoodApiServer;
import unnamed.NotAuthenticatedException;

/** The API client, the session and its signing, against the mood API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	static final String API = "http://www.tuneservice.example/api/";
	ApiSession session;

	@Before
	public void signIn() {
		String user = "api" + System.nanoTime();
		String[] login = MoodApiServer.signIn(user, "secret");
		session = new ApiSession(RuntimeEnvironment.getApplication());
		session.setCredentials(user, "", login[2], login[1]);
		session.userId = Integer.parseInt(login[0]);
	}

	static Song find(SearchResult result, int id) {
		for (Object song : result.songs) {
			if (((Song) song).id == id) return (Song) song;
		}
		return null;
	}

	@Test
	public void searchMarksTheUsersLikesAndBans() {
		MoodApiClient client = new MoodApiClient(API, session);
		Tag tag = new Tag();
		tag.value = "melancholy";
		tag.type = TagType.MOOD;
		SearchResult result = client.search("melancholy", SearchType.MOOD);
		assertEquals(3, result.total);
		assertEquals("Rain on the Roof", find(result, 102).title);
		assertFalse(find(result, 102).liked || find(result, 106).banned);

		client.likeSong(102, tag);
		client.banSong(106, tag);
		result = client.search("melancholy", SearchType.MOOD);
		assertTrue(find(result, 102).liked);
		assertTrue(find(result, 106).banned);
		assertEquals("melancholy", client.getTags(TagSource.MY, TagType.MY).getFirstTag().value);

		client.undoBanSong(106, tag);
		client.banSong(102, tag);
		result = client.search("melancholy", SearchType.MOOD);
		assertFalse(find(result, 106).banned);
		assertTrue(find(result, 102).banned);
		assertFalse(find(result, 102).liked);
		assertNull(client.search("running", SearchType.MOOD).songs);
	}

	@Test
	public void savedProfileComesBack() throws Exception {
		MoodApiClient client = new MoodApiClient(API, session);
		assertTrue(client.getProfile().has("error"));
		session.personalPhrase = "hello";
		session.personalWebsite = "http://example.org";
		session.zodiacId = 3;
		session.country = new Country(12);
		session.birthDate = new Date();
		assertTrue(client.saveCurrentUser());
		session.personalPhrase = "hello again";
		assertTrue(client.saveCurrentUser());
		JSONObject profile = client.getProfile();
		assertEquals("hello again", profile.getString("personal_phrase"));
		assertEquals("http://example.org", profile.getString("personal_website"));
		assertEquals(3, profile.getInt("personal_zodiac"));
		assertEquals("12", MoodApiServer.account(session.username).getString("country"));
	}

	@Test
	public void withoutLoginCallsThrow() {
		MoodApiClient client = new MoodApiClient(API, new ApiSession(RuntimeEnvironment.getApplication()));
		try {
			client.search("happy", SearchType.MOOD);
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof NotAuthenticatedException);
		}
		try {
			client.getSongTags(101);
			fail();
		} catch (NotAuthenticatedException expected) {
		}
	}

	@Test
	public void refusedAnswersLeaveEmptyResults() throws Exception {
		session.setTokens("forged", "token");
		MoodApiClient client = new MoodApiClient(API, session);
		SearchResult result = client.search("happy", SearchType.MOOD);
		assertNull(result.songs);
		assertTrue(result.likedIds.isEmpty());
		assertNull(client.getTopTags());
		assertNull(client.getSongTags(101));
		assertFalse(client.isPaidUser());
		assertFalse(client.purchasePaidUser());
	}
}
