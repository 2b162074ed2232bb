package scores;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server, which can't be had here. It listens on this machine's
 * loopback at /bluediamond.php, keeps every score, name and email POSTed to it as a form, and
 * answers with all of them as a JSON array of rank, score and name, highest score first.
 * Run it with: java stubs/scores/ScoreServer.java PORT
 */
public class ScoreServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Score server on http://127.0.0.1:" + server.getAddress().getPort() + "/bluediamond.php");
	}

	/** Starts the server on the given loopback port (0 for any free one). */
	public static HttpServer start(int port) throws IOException {
		List<Map<String, String>> entries = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/bluediamond.php", exchange -> {
			Map<String, String> entry = new HashMap<>();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					entry.put(URLDecoder.decode(kv[0], StandardCharsets.ISO_8859_1),
							URLDecoder.decode(kv[1], StandardCharsets.ISO_8859_1));
				}
			}
			StringBuilder json = new StringBuilder("[");
			synchronized (entries) {
				if (entry.containsKey("score")) {
					entries.add(entry);
					System.out.println("Score " + entry.get("score") + " from " + entry.get("name") + " <" + entry.get("email") + ">");
				}
				entries.sort((a, b) -> Long.compare(Long.parseLong(b.get("score")), Long.parseLong(a.get("score"))));
				for (int i = 0; i < entries.size(); i++) {
					json.append(i == 0 ? "" : ",").append("{\"rank\":").append(i + 1)
							.append(",\"score\":").append(Long.parseLong(entries.get(i).get("score")))
							.append(",\"name\":").append(quote(entries.get(i).get("name"))).append('}');
				}
			}
			byte[] body = json.append(']').toString().getBytes(StandardCharsets.ISO_8859_1);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** A JSON string, every character past ASCII escaped so the answer reads the same in any charset. */
	private static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20 || c > 0x7e) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.append('"').toString();
	}
}
