/* Stand-in for the app's servers, on 127.0.0.1: the start-up config (a JSON file it is given, read anew on each request),
 * the page api.html, the upload endpoint, the processing status and the instrumental. Vocal removal is not rebuilt:
 * the instrumental of an upload is the uploaded file itself. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
	private static final AtomicInteger ids = new AtomicInteger();

	public static HttpServer start(int port, Path config, Path store) throws IOException {
		Files.createDirectories(store);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/"))
				send(ex, 200, "application/json", Files.readAllBytes(config));
			else if (path.equals("/api.html"))
				send(ex, 200, "text/html", page().getBytes(StandardCharsets.UTF_8));
			else if (path.equals("/upload"))
				send(ex, 200, "application/json", upload(ex, store).getBytes(StandardCharsets.UTF_8));
			else if (path.equals("/ProcessM"))
				send(ex, 200, "application/json", status(ex, store).getBytes(StandardCharsets.UTF_8));
			else if (path.startsWith("/files/") && Files.isRegularFile(store.resolve(path.substring(7))))
				send(ex, 200, "audio/mpeg", Files.readAllBytes(store.resolve(path.substring(7))));
			else
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String page() {
		return "<html><body><script>\nfunction getSERVERupload() {\n  APP.CallSub('Js_uploadData', true, JSON.stringify({url: "
				+ "'https://backend.example/upload', filekey: 'file', extraparams: [{key: 'source', value: 'app'}]}));\n}\n</script></body></html>";
	}

	/** Keeps the part named "file" of a multipart body under a new id. */
	private static String upload(HttpExchange ex, Path store) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = ex.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9);
		for (int start = text.indexOf(delimiter); start >= 0;) {
			int end = text.indexOf("\r\n" + delimiter, start + delimiter.length());
			if (end < 0)
				break;
			int data = text.indexOf("\r\n\r\n", start) + 4;
			if (data > 3 && data <= end && text.substring(start, data).contains("name=\"file\"; filename=")) {
				String id = "song" + ids.incrementAndGet() + ".mp3";
				Files.write(store.resolve(id), java.util.Arrays.copyOfRange(body, data, end));
				return "{\"error\":false,\"message\":\"SUCCESS: file uploaded\",\"file_name\":\"" + id + "\"}";
			}
			start = end + 2;
		}
		return "{\"error\":true,\"message\":\"ERROR: no file\"}";
	}

	private static String status(HttpExchange ex, Path store) {
		String query = String.valueOf(ex.getRequestURI().getQuery());
		String id = query.startsWith("file_name=") ? query.substring(10) : "";
		if (id.isEmpty() || id.contains("/") || !Files.isRegularFile(store.resolve(id)))
			return "{\"error\":true,\"message\":\"file not found\"}";
		return "{\"error\":false,\"message\":\"instrumental written succesfully\",\"instrumental_path\":\"http://"
				+ ex.getRequestHeaders().getFirst("Host") + "/files/" + id + "\"}";
	}

}
