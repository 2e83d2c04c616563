/* Stand-in for the B4A OkHttp library, over java.net.HttpURLConnection. Its one setting, the system property
 * demixer.server (such as http://127.0.0.1:8089), sends every https request to that server, path and query kept. */
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OkHttpClientWrapper {
	public static class OkHttpRequest {
		String url, contentType;
		InputStream body;
		long length;
		int timeout = 30000;

		public void InitializeGet(String url) {
			this.url = url;
			body = null;
		}

		public void InitializePost(String url, InputStream body, long length) {
			this.url = url;
			this.body = body;
			this.length = length;
		}

		public void SetContentType(String contentType) {
			this.contentType = contentType;
		}

		public void setTimeout(int ms) {
			timeout = ms;
		}
	}

	static String route(String url) {
		String server = System.getProperty("demixer.server");
		if (server == null || !url.startsWith("https://"))
			return url;
		int path = url.indexOf('/', "https://".length());
		return server + (path < 0 ? "/" : url.substring(path));
	}

	/** Sends the request and gives the open connection; an answer other than 2xx is an IOException. */
	public static HttpURLConnection Execute(OkHttpRequest request) throws IOException {
		// Runs synchronously and throws on failure, where B4A's OkHttpClient Execute takes a task
		// id and answers through ResponseSuccess and ResponseError events.
		HttpURLConnection c = (HttpURLConnection) new URL(route(request.url)).openConnection();
		c.setConnectTimeout(request.timeout);
		c.setReadTimeout(request.timeout);
		if (request.body != null) {
			c.setDoOutput(true);
			c.setFixedLengthStreamingMode(request.length);
			c.setRequestProperty("Content-Type", request.contentType);
			try (InputStream in = request.body; OutputStream out = c.getOutputStream()) {
				in.transferTo(out);
			}
		}
		if (c.getResponseCode() / 100 != 2)
			throw new IOException(c.getResponseCode() + " " + c.getResponseMessage());
		return c;
	}
}
