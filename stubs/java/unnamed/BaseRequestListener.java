// Stand-in for the Facebook SDK (sign-in service): a request listener that only acts on the
// answer, onResponse(response).
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class BaseRequestListener implements FacebookRequestListener {

	public abstract void onResponse(String response);

	@Override
	public void onComplete(String response) {
		onResponse(response);
	}

	@Override
	public void onIoError(IOException e) {
	}

	@Override
	public void onFileNotFound(FileNotFoundException e) {
	}

	@Override
	public void onMalformedUrl(MalformedURLException e) {
	}
}
