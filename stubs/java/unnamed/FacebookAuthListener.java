// Stand-in for the Facebook SDK (sign-in service): the listener of a sign-in or a dialog.
package unnamed;

import android.os.Bundle;

public interface FacebookAuthListener {

	void onComplete(Bundle values);

	void onFacebookError(FacebookException e);

	void onError(FacebookAuthError error);

	void onCancel();
}
