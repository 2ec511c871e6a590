// Stand-in for the app's servers booking.app-host.example and www.app-host.example, which can't be had here.
// Runs on 127.0.0.1:80 (stubs/hosts points both hosts at it): counts the usage statistic per id and g,
// stores online bookings, and serves the files of a folder under /apk/.
// Alone: java stubs/BookingServer.java [folder of the /apk/ files]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BookingServer {
	/** Usage statistic posts, counted by "id/g". */
	public final Map<String, Integer> counts = new ConcurrentHashMap<>();
	/** Stored bookings, one form each. */
	public final List<Map<String, String>> bookings = new CopyOnWriteArrayList<>();
	/** Statistic posts wait for this (at most 5 s) before they are counted and answered. */
	public volatile CountDownLatch statisticHold = new CountDownLatch(0);
	/** When set, answers are sent chunked, without a Content-Length. */
	public volatile boolean chunked;
	private static final String[] BOOKING_FIELDS = {"username", "age", "phone", "yuyuetime", "description", "appid"};
	private final HttpServer server;

	public BookingServer(File apkDir) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/index.php", exchange -> {
			String query = String.valueOf(exchange.getRequestURI().getRawQuery());
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (query.contains("m=AppManage&a=addNum")) {
				try {
					statisticHold.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				counts.merge(form.get("id") + "/" + form.get("g"), 1, Integer::sum);
				answer(exchange, 200, "{\"res\":\"true\"}".getBytes());
			} else if (query.contains("m=Yuyuelibrary&a=appinsert")) {
				boolean complete = true;
				for (String field : BOOKING_FIELDS)
					complete &= form.get(field) != null && !form.get(field).isEmpty();
				if (complete)
					bookings.add(form);
				answer(exchange, 200, ("{\"res\":\"" + complete + "\"}").getBytes());
			} else {
				answer(exchange, 404, new byte[0]);
			}
		});
		server.createContext("/apk/", exchange -> {
			File file = new File(apkDir, new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile())
				answer(exchange, 200, Files.readAllBytes(file.toPath()));
			else
				answer(exchange, 404, new byte[0]);
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	/** Sends body with its Content-Length, or chunked. */
	private void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : chunked ? 0 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		new BookingServer(new File(args.length > 0 ? args[0] : "."));
		System.out.println("BookingServer on 127.0.0.1:80");
	}
}
