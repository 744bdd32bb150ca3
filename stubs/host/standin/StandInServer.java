// Stand-in for the feed, image and Yelp servers of the app. It answers as an HTTP proxy
// (the JVM runs with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18093) from files under
// stubs/data: http://HOST/PATH is stubs/data/HOST/PATH, http://HOST/PATH?QUERY is
// stubs/data/HOST/PATH/QUERY, and Yelp's phone search is answered from
// stubs/data/api.yelp.com/businesses.tsv (phone, rating_img_url, mobile_url, review_count).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

	private final HttpServer server;
	private final ExecutorService executor;
	private final Path root;
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private static final byte[] NOT_FOUND = "not found\n".getBytes(StandardCharsets.UTF_8);

	private StandInServer(int port, Path root) throws IOException {
		this.root = root.toAbsolutePath().normalize();
		this.executor = Executors.newCachedThreadPool();
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.server.createContext("/", this::handle);
		this.server.setExecutor(executor);
	}

	public static StandInServer start() throws IOException {
		int port = Integer.parseInt(System.getProperty("http.proxyPort", "18093"));
		StandInServer s = new StandInServer(port, Paths.get(System.getProperty("standin.data", "stubs/data")));
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Each request so far, as host + path and ?query when it has one. */
	public List<String> requests() {
		return requests;
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = start();
		System.out.println("Stand-in listening on 127.0.0.1:" + s.server.getAddress().getPort() + ", data " + s.root);
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			}
			String path = uri.getPath() == null ? "" : uri.getPath();
			String query = uri.getRawQuery();
			requests.add(host + path + (query == null ? "" : "?" + query));
			Path file = root.resolve(host + path + (query == null ? "" : "/" + query)).normalize();
			boolean inside = !(host + path + query).contains("..") && file.startsWith(root);
			if (inside && host.equalsIgnoreCase("api.yelp.com") && path.equals("/phone_search")) {
				send(ex, 200, "application/json", yelp(param(query, "phone")).getBytes(StandardCharsets.UTF_8));
			} else if (inside && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				send(ex, 200, contentType(body), body);
			} else {
				send(ex, 404, "text/plain", NOT_FOUND);
			}
		} catch (IOException | RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private String yelp(String phone) throws IOException {
		StringBuilder json = new StringBuilder("{\"businesses\":[");
		Path tsv = root.resolve("api.yelp.com/businesses.tsv");
		for (String line : Files.readAllLines(tsv, StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f.length >= 4 && !line.startsWith("#") && f[0].equals(phone)) {
				json.append("{\"rating_img_url\":\"").append(esc(f[1]))
					.append("\",\"mobile_url\":\"").append(esc(f[2]))
					.append("\",\"review_count\":").append(Integer.parseInt(f[3].trim())).append('}');
				break;
			}
		}
		return json.append("]}").toString();
	}

	private static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return "";
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String contentType(byte[] body) {
		if (body.length > 3 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G') {
			return "image/png";
		}
		return new String(body, 0, Math.min(5, body.length), StandardCharsets.UTF_8).equals("<?xml")
				? "text/xml; charset=UTF-8" : "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
