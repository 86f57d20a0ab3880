// Stand-in for the Facebook SDK (sign-in service): an error that the Graph answers.
package unnamed;

public class FacebookException extends Exception {

	public FacebookException(String message) {
		super(message);
	}
}
