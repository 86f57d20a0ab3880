// Stand-in for the Facebook SDK (sign-in service): a request listener that only acts on the
// answer, a(response); the name is the one the code calls it by.
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class h implements FacebookRequestListener {

	public abstract void a(String response);

	@Override
	public void onComplete(String response) {
		a(response);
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
