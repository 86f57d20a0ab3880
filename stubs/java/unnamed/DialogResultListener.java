// Stand-in for the Facebook SDK (sign-in service): a dialog listener that only acts on success.
package unnamed;

public abstract class DialogResultListener implements FacebookAuthListener {

	@Override
	public void onFacebookError(FacebookException e) {
	}

	@Override
	public void onError(FacebookAuthError error) {
	}

	@Override
	public void onCancel() {
	}
}
