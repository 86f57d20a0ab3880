/*
 * Performs HTTP requests, uploads and downloads against an optional base URL, which resolveUrl
 * joins to each relative path given to the request, upload and download methods (openStream takes
 * its URL as given). executeRequest builds a GET, POST or PUT with Apache HttpClient, registers
 * credentials when they are set, and passes the request to the signer just before sending it; it
 * returns the body as a string. fetch, post, requestJson and postJson are thin layers over it, and
 * the JSON ones parse the body into a JSONObject. upload and download use URLConnection directly
 * for a multipart file post and for saving a file. Failures are caught and returned as -1, false
 * or null rather than thrown.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ApiClient {
	
	/**
	 * While this is empty, resolveUrl returns each URL unchanged.
	 */
	private String baseUrl = "";
	private UsernamePasswordCredentials credentials = null;
	/**
	 * executeRequest passes each request it builds to this signer just before sending it, so the
	 * signer can add headers or signatures.
	 */
	private RequestSigner listener = null;


	public ApiClient(){}
	
	public ApiClient(String baseUrl){
		this.baseUrl = baseUrl;
	}
	
	/**
	 * Returns the HTTP status code, or -1 if any step throws. The body is a single multipart part
	 * named fileParamName that carries remoteFileName, and the input stream is read to its end and
	 * then closed.
	 */
	public final int upload(final String url, InputStream is,
			String remoteFileName, String fileParamName) {
		int result = -1;
		try {
			String urlString = resolveUrl(url);
			URL remoteURL = new URL(urlString);

			HttpURLConnection conn = (HttpURLConnection) remoteURL
					.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");
			// Each part starts with "--" plus this boundary, and the body ends with "--" plus the
			// boundary plus "--".
			String boundary = "*****";
			conn.setRequestProperty("Content-Type", new StringBuilder(
					"multipart/form-data;boundary=").append(boundary)
					.toString());

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes(new StringBuilder("--").append(boundary).append(
					"\r\n").toString());
			dos.writeBytes("Content-Disposition: form-data; name=\""
					+ fileParamName + "\";" + "filename=\"" + remoteFileName
					+ "\"\r\n");
			// This blank line ends the part headers, so the raw file bytes follow directly.
			dos.writeBytes("\r\n");

			int maxBufferSize = 1048576; // 1MB
			int bufferSize = maxBufferSize;

			byte[] buffer = new byte[bufferSize];
			// Copies in chunks of up to 1 MB until read returns 0 or -1.
			int bytesRead = is.read(buffer, 0, bufferSize);
			while (bytesRead > 0) {
				dos.write(buffer, 0, bytesRead);
				bytesRead = is.read(buffer, 0, bufferSize);
			}
			dos.writeBytes("\r\n");
			dos.writeBytes(new StringBuilder("--").append(boundary).append("--")
					.append("\r\n").toString());
			result = conn.getResponseCode();
			String message = conn.getResponseMessage();
			Log.i("WEBCLIENT", String.format("Upload returned %s %s", result,
					message));
			is.close();
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	/**
	 * Uses url exactly as given, without the base URL. Returns null if the URL is malformed or the
	 * connection fails; otherwise returns the open response stream, which the caller must close.
	 */
	public static InputStream openStream(String url) {
		InputStream result = null;
		URL remoteUrl;
		try {
			remoteUrl = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return result;
		}
		HttpURLConnection httpConnection;
		try {
			httpConnection = (HttpURLConnection) remoteUrl.openConnection();
			httpConnection.setDoInput(true);
			httpConnection.connect();
			result = httpConnection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Saves the response body to localPath/localFileName and returns whether that file exists
	 * afterwards. It returns false on any exception.
	 */
	public final boolean download(String remoteUrl, String localPath,
			String localFileName) {
		boolean result = false;
		try {
			String url = this.resolveUrl(remoteUrl);
			URL remoteURL = new URL(url);

			// For example, a URL ending in /img/bg.jpg with no file name given saves to "bg.jpg",
			// the last segment of the path.
			if (localFileName == null || localFileName.length() <= 0)
				localFileName = new File(remoteURL.getPath()).getName();
			if (localFileName == null || localFileName.length() <= 0)
				throw new Exception("EMPTY_FILENAME_NOT_ALLOWED");

			File localFolder = new File(localPath);
			// mkdirs creates any missing parent folders. The exists check then fails if the folder
			// could not be created.
			localFolder.mkdirs();
			if (!localFolder.exists())
				throw new Exception("MISSING_TARGET_PATH");

			File localFile = new File(localFolder, localFileName);

			URLConnection urlConnection = remoteURL.openConnection();

			// Stream used for reading the data from the internet
			InputStream inputStream = urlConnection.getInputStream();

			// create a buffer...
			BufferedInputStream bufferinstream = new BufferedInputStream(
					inputStream);
			// The whole body is held in memory, read one byte at a time through the buffer. The
			// local file is opened only after the download has finished.
			ByteArrayBuffer baf = new ByteArrayBuffer(100);
			int current = 0;
			while ((current = bufferinstream.read()) != -1) {
				baf.append((byte) current);
			}
			bufferinstream.close();

			FileOutputStream fos = new FileOutputStream(localFile);
			fos.write(baf.toByteArray());
			fos.close();
			result = localFile.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the response body as a string, or null if any exception is thrown while building,
	 * sending or reading the request.
	 */
	private String executeRequest(String path, List params, HttpMethod method) {
		try {
			HttpClient client = new DefaultHttpClient();

			HttpHost targetHost = null;
			HttpRequest request = null;

			URL url = new URL(this.resolveUrl(path));
			BasicHttpContext localcontext = new BasicHttpContext();
			
			// When credentials are set, they are scoped to the URL's host and port, and a
			// BasicScheme is placed in the context under "preemptive-auth".
			if(this.credentials != null){
				AuthScope scope = new AuthScope(url.getHost(), url.getPort());
				((AbstractHttpClient) client).getCredentialsProvider().setCredentials(scope,
						credentials);

				BasicScheme basicAuth = new BasicScheme();
				localcontext.setAttribute("preemptive-auth", basicAuth);
			}

			targetHost = new HttpHost(url.getHost(), url.getPort(),
					url.getProtocol());

			// POST and PUT send params as a form-encoded body. GET, and any other value, append
			// them to the query string.
			switch (method) {
			case POST:
				HttpPost Post = new HttpPost(url.toString());
				
				if (params != null) {
					Post.setEntity(new UrlEncodedFormEntity(params));
				}
				request = Post;
				break;
			case PUT:
				HttpPut Put = new HttpPut(url.toString());
				if (params != null) {
					Put.setEntity(new UrlEncodedFormEntity(params));
				}
				request = Put;
				break;
			case GET:
			default:
				HttpGet get = null;
				// Example: params a=1 and b="x y" give url?a=1&b=x+y. Names are appended as they
				// are, and only the values are URL-encoded.
				String paramString = url.toString();
				if (params != null) {
					for (int i = 0; i < params.size(); i++) {
						paramString += (i > 0 ? "&" : "?");
						paramString += ((NameValuePair) params.get(i))
								.getName()
								+ "="
								+ URLEncoder
										.encode(((NameValuePair) params.get(i))
												.getValue());
					}
				}
				get = new HttpGet(paramString);
				request = get;
				break;
			}
			if(this.listener != null)
				this.listener.onRequestCreated(request);

			HttpResponse response = client.execute(targetHost, request,
					localcontext);
			HttpEntity entity = response.getEntity();
			return EntityUtils.toString(entity);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private String resolveUrl(String url){
		String result = url;
		if(this.baseUrl.length() > 0){
			if(this.baseUrl.endsWith("/") && url.startsWith("/"))
				url = url.substring(1);
			else if(!this.baseUrl.endsWith("/") && !url.startsWith("/"))
				url = "/"+url;
			result = this.baseUrl.concat(url);
		}
		return result;
	}
	
	public final String fetch(String url, HttpMethod method) {
		return this.executeRequest(url, null, method);
	}
	
	public final String post(String url, List params) {
		return this.executeRequest(url, params, HttpMethod.POST);
	}

	/**
	 * Returns null when the request fails or the body is not a JSON object.
	 */
	public final JSONObject requestJson(String path, List params,
			HttpMethod method) {
		JSONObject jsonObj = null;
		try {
			String responseStr = this.executeRequest(path, params, method);
			if (responseStr != null) {
				try {
					jsonObj = new JSONObject(new JSONTokener(responseStr));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		return jsonObj;
	}

	public final JSONObject postJson(String path, List params) {
		return this.requestJson(path, params, HttpMethod.POST);
	}
	
	public final void setListener(RequestSigner listener){
		this.listener = listener;
	}
	
	public final void setBaseUrl(String baseUrl){
		this.baseUrl = baseUrl;
	}
}
