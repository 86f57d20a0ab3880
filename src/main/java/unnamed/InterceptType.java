/*
 * Tells a UrlInterceptListener whether a URL was caught by its scheme or by an exact match on the
 * URL.
 */
package unnamed;

public enum InterceptType {
	CATCHED_PROTOCOL, CATCHED_URL
}
