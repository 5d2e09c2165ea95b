/*
 * Replacement of the app's backend for running and testing here: a small HTTP server on localhost
 * that answers the app's API at /mapi/index.php (the acts are in Backend) and serves the
 * placeholder images, pages and downloads its catalogue names.
 *
 * Tests call start(port) and stop(); setServerVersion makes the "version" act report another app
 * version, and setRestaurantStatus opens or closes a restaurant; smsCode, user and restaurant read
 * back a code it sent, an account and a restaurant it holds. Standalone (-Dstubserver.port and -Dstubserver.version override 18090 and 1):
 * mvn -q -o test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test
 *
 * It reads requests itself instead of using com.sun.net.httpserver: the app puts request values
 * into the URL unescaped, so request lines carry spaces and raw UTF-8, which that server cuts
 * short or refuses.
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
	private final Backend backend = new Backend();
	private ServerSocket serverSocket;

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("stubserver.port", 18090);
		new StubServer().start(port);
		System.out.println("Stub backend at http://localhost:" + port + "/mapi/index.php");
	}

	/**
	 * Starts from the catalogue again: users, orders and everything else added earlier are gone.
	 */
	public void start(int port) throws IOException, JSONException {
		backend.load("http://localhost:" + port);
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress("localhost", port));
		final ServerSocket listening = serverSocket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket socket = listening.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						}).start();
					}
				} catch (IOException e) {
					// stop() closed the socket.
				}
			}
		}, "stubserver").start();
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	/**
	 * The app version the "version" act reports; the app offers an update when it is above the
	 * app's version_code.
	 */
	public void setServerVersion(int version) {
		backend.setServerVersion(version);
	}

	/**
	 * The last verification code sent to this phone, as its text message would show it.
	 */
	public String smsCode(String phone) {
		return backend.code(phone);
	}

	/**
	 * A copy of the stored account with this user name, or null.
	 */
	public JSONObject user(String userName) throws JSONException {
		return backend.user(userName);
	}

	/**
	 * A copy of the stored restaurant with this id, with its reviews, or null.
	 */
	public JSONObject restaurant(int id) throws JSONException {
		return backend.restaurant(id);
	}

	/**
	 * Opens (1) or closes (0) a restaurant, as its owner would while the app is in use.
	 */
	public void setRestaurantStatus(int id, int status) throws JSONException {
		backend.setRestaurantStatus(id, status);
	}

	static byte[] resource(String name) throws IOException {
		InputStream in = StubServer.class.getResourceAsStream(name);
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private void serve(Socket socket) {
		try {
			OutputStream out = socket.getOutputStream();
			try {
				respond(out, readTarget(new BufferedInputStream(socket.getInputStream())));
			} catch (Exception e) {
				e.printStackTrace();
				write(out, "500 Internal Server Error", "text/plain", new byte[0]);
			}
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the request target, which runs from the first space of the request line to the last
	 * one because the app's values may contain spaces, followed by the pairs of a form body (the
	 * part after its '?'): the app sends there the whole text of its URL, which HttpURLConnection
	 * cuts at a '#'. A pair that both hold comes from the body.
	 */
	private static String readTarget(InputStream in) throws IOException {
		String requestLine = line(in);
		int length = 0;
		for (String header = line(in); header.length() > 0; header = line(in)) {
			if (header.toLowerCase(Locale.US).startsWith("content-length:")) {
				length = Integer.parseInt(header.substring(15).trim());
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0, b; i < length && (b = in.read()) != -1; i++) {
			body.write(b);
		}
		String form = new String(body.toByteArray(), StandardCharsets.UTF_8);
		String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
		return form.indexOf('?') < 0 ? target : target + "&" + form.substring(form.indexOf('?') + 1);
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private void respond(OutputStream out, String target) throws IOException, JSONException {
		int query = target.indexOf('?');
		String path = query < 0 ? target : target.substring(0, query);
		if (path.equals("/mapi/index.php")) {
			JSONObject reply = backend.answer(request(target.substring(query + 1)));
			// "0" is the protocol's "no data", which the app reads as a failed request.
			String text = reply == null ? "0" : reply.toString();
			write(out, "200 OK", "text/plain", Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8)));
			return;
		}
		String page = backend.page(path);
		byte[] file = page != null ? page.getBytes(StandardCharsets.UTF_8) : resource(path.substring(1));
		if (file == null) {
			write(out, "404 Not Found", "text/plain", new byte[0]);
		} else if (path.endsWith(".png")) {
			write(out, "200 OK", "image/png", file);
		} else if (path.endsWith(".apk")) {
			write(out, "200 OK", "application/vnd.android.package-archive", file);
		} else {
			write(out, "200 OK", "text/html; charset=utf-8", file);
		}
	}

	/**
	 * The request JSON: the Base64 in requestData, or else the query's pairs as strings. Values
	 * come unescaped or percent-encoded, so '+' stays a plus.
	 */
	private static JSONObject request(String query) throws JSONException {
		JSONObject request = new JSONObject();
		for (String pair : query.split("&")) {
			int split = pair.indexOf('=');
			if (split > 0) {
				request.put(unescape(pair.substring(0, split)), unescape(pair.substring(split + 1)));
			}
		}
		if (request.has("requestData")) {
			byte[] json = Base64.getDecoder().decode(request.getString("requestData"));
			return new JSONObject(new String(json, StandardCharsets.UTF_8));
		}
		return request;
	}

	private static String unescape(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == '%' && i + 2 < bytes.length && Character.digit(bytes[i + 1], 16) >= 0
					&& Character.digit(bytes[i + 2], 16) >= 0) {
				out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
				i += 2;
			} else {
				out.write(bytes[i]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void write(OutputStream out, String status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}
}
