// Stand-in for the Facebook SDK (sign-in service): the listener of a Graph request.
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface FacebookRequestListener {

	/** The Graph answer as JSON text; called on the request's background thread. */
	void onComplete(String response);

	void onIoError(IOException e);

	void onFileNotFound(FileNotFoundException e);

	void onMalformedUrl(MalformedURLException e);
}
