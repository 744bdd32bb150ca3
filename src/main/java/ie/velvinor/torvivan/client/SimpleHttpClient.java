/*
 * Opens a GET connection to a URL and returns the response body stream. Instances come only from
 * the static factory.
 */
package ie.velvinor.torvivan.client;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET over HttpURLConnection, so the JVM's proxy settings apply.
 */
public class SimpleHttpClient {

	private SimpleHttpClient() {

	}

	public static SimpleHttpClient createSimpleHttpClient() {
		return new SimpleHttpClient();
	}

	/**
	 * Returns the response body unread; the caller closes it. A status of 400 or more throws.
	 */
	public InputStream streamHttpGet(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("GET");
		// Sends the request and hands back only the stream. The connection object is never
		// disconnected here.
		return connection.getInputStream();
	}
}
