// Stand-in for the Facebook SDK (sign-in service): runs Graph requests off the UI thread.
package unnamed;

import android.os.Bundle;

public class FacebookRequest {

	private final FacebookClient client;

	public FacebookRequest(FacebookClient client) {
		this.client = client;
	}

	public void request(String graphPath, FacebookRequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener);
	}

	public void request(final String graphPath, final Bundle params, final String httpMethod,
			final FacebookRequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				listener.onComplete(client.request(graphPath, params, httpMethod));
			}
		}.start();
	}
}
