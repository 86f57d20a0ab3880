/*
 * Defines a checked exception with a fixed message, for a session that has not finished OAuth
 * authentication.
 */
package unnamed;

public final class NotAuthenticatedException extends Exception {
	
	public NotAuthenticatedException() {
		super("Session has not been authenticated through OAuth flow.");
	}
}
