// Stand-in for the Facebook SDK (sign-in service): a sign-in or dialog that could not run.
package unnamed;

public class FacebookAuthError extends Exception {

	public FacebookAuthError(String message) {
		super(message);
	}
}
