/*
 * Exercises MoodApiClient, ApiSession and ApiClient under Robolectric against MoodApiServer.
 * signIn runs before each test and signs up a user named with nanoTime, so each test has its own
 * user.
 */
package com.syroria.android.stereomood;

import static org.junit.Assert.*;

import com.syroria.android.stereomood.api.ApiSession;
import com.syroria.android.stereomood.api.MoodApiClient;
import com.syroria.android.stereomood.api.SearchResult;
import com.syroria.android.stereomood.api.SearchType;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.MoodApiServer;
import unnamed.ApiClient;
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
		// login[0] is parsed as the numeric user id; the other two entries go to setCredentials
		// with an empty password.
		session.setCredentials(user, "", login[2], login[1]);
		session.userId = Integer.parseInt(login[0]);
	}

	@Test
	public void withoutLoginCallsThrow() {
		// A new ApiSession with no credentials: both calls must throw NotAuthenticatedException
		// rather than return a value.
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
		// Tokens that signIn never issued, so every call is refused; the client must turn the
		// refusals into null, empty or false rather than throw.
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

	@Test
	public void downloadNamesTheFileAfterTheUrlsLastSegment() {
		String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
		// The query string is not part of the name: ?size=big is dropped and the file is 101.jpg.
		assertTrue(new ApiClient().download("http://www.tuneservice.example/art/101.jpg?size=big", dir, null));
		assertTrue(new File(dir, "101.jpg").exists());
	}
}
