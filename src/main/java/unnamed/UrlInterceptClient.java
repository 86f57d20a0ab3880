/*
 * Takes over every navigation in a WebView. A URL whose scheme is in the blocked-scheme list, or
 * that exactly matches a blocked URL, is passed to the listener instead of being loaded. Every
 * other URL, including one that fails to parse, is loaded into the same view.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public final class UrlInterceptClient extends WebViewClient {
	
	private List blockedUrls = new ArrayList();
	private List blockedSchemes = new ArrayList();
	private UrlInterceptListener listener;
	
	public UrlInterceptClient(){
		super();
	}
	
	public UrlInterceptClient(UrlInterceptListener listener){
		super();
		this.listener = listener;
	}
	
	public final void addBlockedScheme(String scheme){
		this.blockedSchemes.add(scheme);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			URI uri = new URI(url);
			if(this.blockedSchemes.contains(uri.getScheme())){
				if(this.listener != null)
					this.listener.onUrlIntercepted(url, InterceptType.CATCHED_PROTOCOL);
			}else if(this.blockedUrls.contains(url)){
				if(this.listener != null)
					this.listener.onUrlIntercepted(url, InterceptType.CATCHED_URL);
			}else
				view.loadUrl(url);
		} catch (URISyntaxException e) {
			view.loadUrl(url);
		}
		return true;
	}
}
