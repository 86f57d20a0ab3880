// Stand-in for the Facebook SDK (sign-in service): parses a Graph answer.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphParser {

	/** The answer as an object; an answer holding "error" throws its message. */
	public static JSONObject parse(String response) throws JSONException, FacebookException {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookException(json.getJSONObject("error").optString("message"));
		}
		return json;
	}
}
