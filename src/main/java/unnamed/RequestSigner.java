/*
 * Builds an OAuth Authorization header for each request from fixed credentials and a clock offset
 * taken once at construction.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.HttpRequest;

/**
 * Signs every request that ApiClient makes (OAuth 1.0, PLAINTEXT method) with the consumer key
 * and secret and the user's tokens, its timestamp taken on the server's clock.
 */
public final class RequestSigner {

	private final String consumerKey;
	private final String consumerSecret;
	private final String accessToken;
	private final String tokenSecret;
	private final long clockOffset;

	public RequestSigner(String consumerKey, String consumerSecret, String accessToken, String tokenSecret, long serverTime) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.accessToken = accessToken;
		this.tokenSecret = tokenSecret;
		// Server time minus local time in ms: a serverTime of 10,000 read at a local 9,000 gives
		// +1,000, which is added to every later timestamp.
		this.clockOffset = serverTime - System.currentTimeMillis();
	}

	public final void onRequestCreated(HttpRequest request) {
		StringBuilder header = new StringBuilder("OAuth oauth_consumer_key=\"").append(encode(consumerKey)).append('"');
		if (accessToken.length() > 0) {
			header.append(", oauth_token=\"").append(encode(accessToken)).append('"');
		}
		header.append(", oauth_signature_method=\"PLAINTEXT\"");
		// Server-adjusted time in whole seconds: a local 5,500 ms plus an offset of 1,000 gives 6.
		header.append(", oauth_timestamp=\"").append((System.currentTimeMillis() + clockOffset) / 1000).append('"');
		header.append(", oauth_nonce=\"").append(UUID.randomUUID().toString().replace("-", "")).append('"');
		header.append(", oauth_version=\"1.0\"");
		// Joins the encoded secrets with & and then encodes the whole again, so secrets "a" and
		// "b" give "a%26b".
		header.append(", oauth_signature=\"").append(encode(encode(consumerSecret) + "&" + encode(tokenSecret))).append('"');
		request.setHeader("Authorization", header.toString());
	}

	private static String encode(String value) {
		try {
			// URLEncoder does form encoding, with + for a space, * left as is and ~ as %7E; the
			// replaces turn these into %20, %2A and ~.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
