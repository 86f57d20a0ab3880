/*
 * UrlInterceptClient calls this for each URL it did not load, along with the reason.
 */
package unnamed;

public interface UrlInterceptListener {
	
	public void onUrlIntercepted(String url, InterceptType type);
}
