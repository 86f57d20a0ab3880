// Stand-in for the Facebook SDK (sign-in service): a client's sign-in, its token and expiry.
package unnamed;

public final class FacebookSession {

	String accessToken;
	long expires;

	/** True once a sign-in gave a token that has not expired. */
	public boolean isValid() {
		return accessToken != null && System.currentTimeMillis() < expires;
	}
}
