/*
 * Stand-in for the servers the app reaches and that can't be had here:
 *  - the card service (ServerUrls.cardUrl, http://service.example:3000/gact): POST p = version + random chars + base64(JSON);
 *    msgid 1003 answers the app list of data/applist.json, encoded as HttpClientUtil.decodeIfNeeded reads it;
 *  - the device-info endpoint (http://as.example/gact.aspx, BaseWebActivity.sendDeviceInfo): gact=120, p = "0" + hex;
 *  - the joke file (/update/xh.txt on m.jokes.example and m.app-server.example), the app icons named in
 *    data/applist.json, and the cover (baseUrl + "/cover.jpg"), all on port 80.
 * Run: java stubs/server/StubServer.java (from the repo root). From a test: StubServer.start(); ... StubServer.stop();
 * Ports and data folder can be moved with -Dstub.cardPort=3000 -Dstub.webPort=80 -Dstub.data=stubs/server/data.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	private static HttpServer card;
	private static HttpServer web;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("StubServer: card service on 127.0.0.1:" + card.getAddress().getPort()
				+ ", web on 127.0.0.1:" + web.getAddress().getPort() + ", data " + dataDir().toAbsolutePath());
	}

	/** Binds both servers on 127.0.0.1 (card service, then web); does nothing if already started. */
	public static synchronized void start() throws IOException {
		if (card != null) return;
		HttpServer c = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.cardPort", 3000)), 0);
		c.createContext("/", StubServer::handleCard);
		HttpServer w;
		try {
			w = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.webPort", 80)), 0);
		} catch (IOException e) {
			c.stop(0);
			throw e;
		}
		w.createContext("/", StubServer::handleWeb);
		c.start();
		w.start();
		card = c;
		web = w;
	}

	/** Stops both servers (if started) and frees the ports. */
	public static synchronized void stop() {
		if (card != null) card.stop(0);
		if (web != null) web.stop(0);
		card = null;
		web = null;
	}

	static Path dataDir() {
		return Paths.get(System.getProperty("stub.data", "stubs/server/data"));
	}

	// ---- card service: POST /gact ----

	private static final Pattern MSGID = Pattern.compile("\"msgid\"\\s*:\\s*\"?(\\d+)");

	static void handleCard(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!"/gact".equals(path) || !"POST".equals(ex.getRequestMethod())) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String p = readForm(ex).get("p");
		int cut = p == null ? -1 : jsonStart(p);
		if (cut < 0) {
			log(ex, "400 undecodable p");
			send(ex, 400, "text/plain", "bad p".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String json = new String(Base64.getDecoder().decode(p.substring(cut)), StandardCharsets.UTF_8);
		Matcher m = MSGID.matcher(json);
		String msgid = m.find() ? m.group(1) : null;
		if (!"1003".equals(msgid)) {
			log(ex, "400 msgid " + msgid + " in " + json);
			send(ex, 400, "text/plain", ("unknown msgid " + msgid).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String applist = readText(dataDir().resolve("applist.json"));
		// answered as the request was sent: the same prefix (version + `page` characters), then base64 of the JSON
		String answer = p.substring(0, cut) + Base64.getEncoder().encodeToString(applist.getBytes(StandardCharsets.UTF_8));
		log(ex, "200 applist for " + json);
		send(ex, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	/** Where base64 of a JSON object starts in p (after version and random characters), or -1. */
	static int jsonStart(String p) {
		for (int i = 0; i < p.length(); i++) {
			try {
				String s = new String(Base64.getDecoder().decode(p.substring(i)), StandardCharsets.UTF_8).trim();
				if (s.matches("(?s)\\{\\s*([\"}].*)?\\}")) return i;
			} catch (IllegalArgumentException notBase64) {
				// try one character further
			}
		}
		return -1;
	}

	// ---- port 80: /gact.aspx, the joke file, icons, cover ----

	static void handleWeb(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if ("/gact.aspx".equals(path)) {
			Map<String, String> form = "POST".equals(ex.getRequestMethod()) ? readForm(ex) : new HashMap<>();
			String info = "120".equals(form.get("gact")) ? deviceInfo(form.get("p")) : null;
			log(ex, (info != null ? "200 device info " : "400 ") + (info != null ? info : form));
			send(ex, info != null ? 200 : 400, "text/plain", (info != null ? "ok" : "bad request").getBytes(StandardCharsets.UTF_8));
			return;
		}
		Path file = "GET".equals(ex.getRequestMethod()) ? webFile(path) : null;
		if (file == null || !Files.isRegularFile(file)) {
			log(ex, "404");
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "text/plain; charset=utf-8";
		log(ex, "200 " + file);
		send(ex, 200, type, Files.readAllBytes(file));
	}

	private static final Pattern ICON = Pattern.compile("\"icon\"\\s*:\\s*\"([^\"]+)\"");

	/** The data file for a GET path: the joke file, the cover, or an icon that data/applist.json names. */
	static Path webFile(String path) throws IOException {
		if ("/update/xh.txt".equals(path)) return dataDir().resolve("xh.txt");
		if ("/cover.jpg".equals(path)) return dataDir().resolve("cover.jpg");
		Matcher m = ICON.matcher(readText(dataDir().resolve("applist.json")));
		while (m.find()) {
			String iconPath = URI.create(m.group(1)).getPath();
			if (path.equals(iconPath)) return dataDir().resolve(iconPath.substring(1));
		}
		return null;
	}

	/** The device info string if p is "0" + hex of key=value pairs with pid and sid, else null. */
	static String deviceInfo(String p) {
		if (p == null || !p.matches("0([0-9a-fA-F]{2})+")) return null;
		byte[] bytes = new byte[(p.length() - 1) / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(p.substring(1 + 2 * i, 3 + 2 * i), 16);
		}
		String info = new String(bytes, StandardCharsets.UTF_8);
		Map<String, String> pairs = parsePairs(info);
		return pairs.containsKey("pid") && pairs.containsKey("sid") ? info : null;
	}

	// ---- helpers ----

	static Map<String, String> readForm(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			Map<String, String> form = new HashMap<>();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			for (Map.Entry<String, String> e : parsePairs(new String(body.toByteArray(), StandardCharsets.UTF_8)).entrySet()) {
				form.put(URLDecoder.decode(e.getKey(), "UTF-8"), URLDecoder.decode(e.getValue(), "UTF-8"));
			}
			return form;
		}
	}

	static Map<String, String> parsePairs(String s) {
		Map<String, String> pairs = new HashMap<>();
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return pairs;
	}

	static String readText(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void log(HttpExchange ex, String what) {
		System.out.println("StubServer " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
				+ ex.getRequestURI() + " -> " + what);
	}
}
