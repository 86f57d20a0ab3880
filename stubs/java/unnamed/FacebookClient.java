// Stand-in for the Facebook SDK (sign-in service): the app's Facebook client. Facebook itself is
// played in process: one account (user) that every sign-in grants, and the posts made on it.
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookClient {

	/** The account that signs in: the Graph's "me" (id, name, username, email). */
	public static final JSONObject user = new JSONObject();
	/** The posts on the account's feed, by id. */
	public static final Map<String, JSONObject> posts = new LinkedHashMap<String, JSONObject>();

	static {
		try {
			user.put("id", "100001").put("name", "Facebook User").put("username", "fbuser")
					.put("email", "fbuser@example.com");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private final String appId;
	private final FacebookSession session = new FacebookSession();

	public FacebookClient(String appId) {
		this.appId = appId;
	}

	public FacebookSession getSession() {
		return session;
	}

	public boolean isSessionValid() {
		return session.isValid();
	}

	/** Signs the account in for the given permissions; the listener gets the token. */
	public void authorize(android.app.Activity activity, String[] permissions, int activityCode,
			FacebookAuthListener listener) {
		session.accessToken = appId + "|" + UUID.randomUUID();
		session.expires = System.currentTimeMillis() + 3600 * 1000L;
		Bundle values = new Bundle();
		values.putString("access_token", session.accessToken);
		values.putString("expires_in", "3600");
		listener.onComplete(values);
	}

	/** The "feed" dialog publishes params on the signed-in account's feed and answers its post_id. */
	public void dialog(Context context, String action, Bundle params, FacebookAuthListener listener) {
		if (!"feed".equals(action)) {
			listener.onError(new FacebookAuthError("Unknown dialog: " + action));
		} else if (!isSessionValid()) {
			listener.onFacebookError(new FacebookException("An active access token must be used."));
		} else {
			Bundle values = new Bundle();
			values.putString("post_id", post(params));
			listener.onComplete(values);
		}
	}

	/** A Graph request: "me", a post by id, or a POST to "me/feed"; the answer as JSON text. */
	public String request(String graphPath, Bundle params, String httpMethod) {
		try {
			if (!isSessionValid()) {
				return error("OAuthException", "An active access token must be used.");
			}
			synchronized (posts) {
				if ("POST".equals(httpMethod) && "me/feed".equals(graphPath)) {
					return new JSONObject().put("id", post(params)).toString();
				} else if ("me".equals(graphPath)) {
					return user.toString();
				} else if (posts.containsKey(graphPath)) {
					return posts.get(graphPath).toString();
				}
			}
			return error("GraphMethodException", "Unsupported request: " + graphPath);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String post(Bundle params) {
		try {
			synchronized (posts) {
				String id = user.getString("id") + "_" + (posts.size() + 1);
				JSONObject post = new JSONObject().put("id", id)
						.put("from", new JSONObject().put("id", user.get("id")).put("name", user.get("name")));
				for (String key : params.keySet()) {
					post.put(key, params.get(key));
				}
				posts.put(id, post);
				return id;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String error(String type, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)).toString();
	}
}
