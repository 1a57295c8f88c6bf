// Stand-in for the app's backend servers (shop, feed channels, events, products, catalogs and
// their files) and for Google's Directions and Geocoding web services: a JDK-only HTTP server on
// 127.0.0.1:80 answering from the data files under stubs/backend/data/, read again at each
// request. stubs/hosts points the app's host names at 127.0.0.1. The system property backend.data
// names another data folder (read at each request); while that folder does not exist the server acts
// as if down: it drops each connection unanswered.
package net.galrato.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

	/** Entries per page of the merged feed. */
	static final int PAGE_SIZE = 5;

	static final String APP = "/api/v1/YOUR_APP_ID/";
	static final DateTimeFormatter SORT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
	static final DateTimeFormatter EVENT_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/** The data folder; -Dbackend.data=... overrides it. */
	static Path data() {
		return Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
	}

	private static HttpServer server;

	/**
	 * Starts the server once per JVM (a system property marks it, since test sandboxes load this
	 * class more than once), on port 80 of the address that the hosts file gives the shop's host;
	 * its threads are daemons, so it never holds the JVM open.
	 */
	public static synchronized void start() {
		if (server != null || System.getProperty("backend.started") != null)
			return;
		try {
			InetAddress address = InetAddress.getByName("www.shopdata.example");
			HttpServer s = HttpServer.create(new InetSocketAddress(address, 80), 0);
			s.createContext("/", BackendServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread takes its daemon flag from the thread that starts it.
			Thread starter = new Thread(s::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			server = s;
			System.setProperty("backend.started", address.getHostAddress());
		} catch (IOException e) {
			throw new UncheckedIOException("backend: cannot listen on port 80", e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("backend on http://" + System.getProperty("backend.started") + ":80/, data in " + data().toAbsolutePath());
		Thread.currentThread().join();
	}

	static void handle(HttpExchange ex) throws IOException {
		Path dir = data();
		if (!Files.isDirectory(dir)) {
			ex.close();
			return;
		}
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getPath();
			if (path.length() > 1 && path.endsWith("/"))
				path = path.substring(0, path.length() - 1);
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			Object reply = null;
			if (path.startsWith("/files/")) {
				Path file = dir.resolve(path.substring(1)).normalize();
				if (file.startsWith(dir.resolve("files")) && Files.isRegularFile(file)) {
					send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", Files.readAllBytes(file));
					return;
				}
			} else if (host.equals("www.shopdata.example") && path.equals(APP + "shops"))
				reply = read("shop.json");
			else if (host.equals("www.appservice.example") && path.startsWith(APP + "feed_channels"))
				reply = feed(path.substring((APP + "feed_channels").length()), q);
			else if (host.equals("www.app-platform.example") && path.equals(APP + "events"))
				reply = events();
			else if (host.equals("api.example") && path.equals("/api/v1/YOUR_APP_KEY/products"))
				reply = read("products.json");
			else if (host.equals("www.app-backend.example") && path.equals(APP + "catalogs"))
				reply = catalogs();
			else if (host.equals("maps.googleapis.com") && path.equals("/maps/api/directions/json"))
				reply = directions(q.get("origin"), q.get("destination"));
			else if (host.equals("maps.googleapis.com") && path.equals("/maps/api/geocode/json"))
				reply = geocode(q.get("address"));
			if (reply == null)
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			else if (reply instanceof Integer)
				send(ex, (Integer) reply, "text/plain", "Bad request".getBytes(StandardCharsets.UTF_8));
			else {
				StringBuilder b = new StringBuilder();
				write(reply, b);
				send(ex, 200, "application/json; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		return q;
	}

	/**
	 * "" lists the channels; "/merge" gives one page of all channels' entries, newest first,
	 * older than last_read_date when that is given ("[]" when none are left); "/ID" gives one
	 * channel with all its entries.
	 */
	@SuppressWarnings("unchecked")
	static Object feed(String rest, Map<String, String> q) throws IOException {
		List<Map<String, Object>> channels = (List<Map<String, Object>>) ((Map<String, Object>) read("feed.json")).get("channels");
		if (rest.isEmpty()) {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> c : channels) {
				Map<String, Object> m = new LinkedHashMap<>(c);
				m.remove("entries");
				list.add(m);
			}
			return list;
		}
		String id = rest.substring(1);
		if (id.equals("merge")) {
			String last = q.getOrDefault("last_read_date", "");
			LocalDateTime before;
			try {
				before = last.isEmpty() ? null : LocalDateTime.parse(last, SORT_DATE);
			} catch (DateTimeParseException e) {
				return 400;
			}
			List<Map<String, Object>> page = new ArrayList<>();
			for (Map<String, Object> c : channels)
				for (Map<String, Object> e : entries(c))
					if (before == null || LocalDateTime.parse((String) e.get("sort_date"), SORT_DATE).isBefore(before))
						page.add(e);
			newestFirst(page);
			if (page.isEmpty())
				return page;
			page = page.subList(0, Math.min(PAGE_SIZE, page.size()));
			return map("size", String.valueOf(page.size()), "entries", page);
		}
		for (Map<String, Object> c : channels)
			if (id.equals(c.get("id"))) {
				List<Map<String, Object>> list = entries(c);
				newestFirst(list);
				return map("title", c.get("channel_name"), "entries", list);
			}
		return null;
	}

	/** A channel's entries as served: category is the channel name, published comes from sort_date. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> entries(Map<String, Object> channel) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> e : (List<Map<String, Object>>) channel.get("entries")) {
			String sortDate = (String) e.get("sort_date");
			list.add(map("title", e.get("title"), "category", channel.get("channel_name"), "url", e.get("url"),
					"published", LocalDateTime.parse(sortDate, SORT_DATE).format(SHOWN_DATE), "author", e.get("author"),
					"summary", e.get("summary"), "content", e.get("content"), "image", e.get("image"), "sort_date", sortDate));
		}
		return list;
	}

	static void newestFirst(List<Map<String, Object>> list) {
		list.sort(Comparator.comparing((Map<String, Object> e) -> LocalDateTime.parse((String) e.get("sort_date"), SORT_DATE)).reversed());
	}

	/** The events, soonest first. */
	@SuppressWarnings("unchecked")
	static Object events() throws IOException {
		List<Map<String, Object>> list = (List<Map<String, Object>>) read("events.json");
		list.sort(Comparator.comparing(e -> LocalDate.parse((String) e.get("date"), EVENT_DATE)));
		return list;
	}

	/** The catalogs, each with pdf_file_size in kilobytes (the app shows it divided by 1024 as "Mb"). */
	@SuppressWarnings("unchecked")
	static Object catalogs() throws IOException {
		List<Map<String, Object>> list = (List<Map<String, Object>>) read("catalogs.json");
		for (Map<String, Object> c : list) {
			long bytes = Files.size(data().resolve(((String) c.get("pdf_url")).substring(1)));
			c.put("pdf_file_size", String.format(Locale.ROOT, "%.2f", bytes / 1024.0));
		}
		return list;
	}

	/**
	 * A driving route along a straight line of six points from origin to destination (each
	 * "lat,lng" or a place of places.json), at 50 km/h.
	 */
	static Object directions(String origin, String destination) throws IOException {
		// Only origin and destination are read. Google's Directions service also refuses a request
		// without a valid key (REQUEST_DENIED) and follows parameters such as mode and language,
		// all of which are ignored here.
		if (origin == null || destination == null || origin.isBlank() || destination.isBlank())
			return map("routes", List.of(), "status", "INVALID_REQUEST");
		double[] a = point(origin), b = point(destination);
		// An origin or destination that cannot be placed gives ZERO_RESULTS here, while Google's
		// Directions service answers NOT_FOUND for a location it cannot geocode.
		if (a == null || b == null)
			return map("routes", List.of(), "status", "ZERO_RESULTS");
		List<double[]> pts = new ArrayList<>();
		for (int i = 0; i <= 5; i++)
			pts.add(new double[] { a[0] + (b[0] - a[0]) * i / 5, a[1] + (b[1] - a[1]) * i / 5 });
		String heading = heading(a, b), endAddress = addressNear(b);
		List<Object> steps = new ArrayList<>();
		long metres = 0;
		for (int i = 0; i < 5; i++) {
			long m = Math.round(distance(pts.get(i), pts.get(i + 1)));
			metres += m;
			// The instructions are always in Italian, while Google writes them in the language the
			// request asks for.
			String text = i == 0 ? "Procedi in direzione <b>" + heading + "</b>"
					: i < 4 ? "Continua in direzione <b>" + heading + "</b>" : "Arrivo a destinazione: <b>" + endAddress + "</b>";
			steps.add(map("distance", distanceText(m), "duration", durationText(m), "start_location", latLng(pts.get(i)),
					"end_location", latLng(pts.get(i + 1)), "html_instructions", text,
					"polyline", map("points", encode(pts.subList(i, i + 2))), "travel_mode", "DRIVING"));
		}
		Map<String, Object> leg = map("distance", distanceText(metres), "duration", durationText(metres),
				"start_address", addressNear(a), "end_address", endAddress, "start_location", latLng(a),
				"end_location", latLng(b), "steps", steps, "via_waypoint", List.of());
		Map<String, Object> bounds = map("northeast", latLng(new double[] { Math.max(a[0], b[0]), Math.max(a[1], b[1]) }),
				"southwest", latLng(new double[] { Math.min(a[0], b[0]), Math.min(a[1], b[1]) }));
		Map<String, Object> route = map("bounds", bounds, "copyrights", "Dati mappa del server di prova", "legs", List.of(leg),
				"overview_polyline", map("points", encode(pts)), "summary", "Percorso in direzione " + heading,
				"warnings", List.of(), "waypoint_order", List.of());
		return map("routes", List.of(route), "status", "OK");
	}

	/** "lat,lng", else the best place of places.json for the text; null when neither. */
	static double[] point(String text) throws IOException {
		String[] parts = text.split(",");
		if (parts.length == 2)
			try {
				double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
				return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] { lat, lng } : null;
			} catch (NumberFormatException e) {
				// not coordinates: a place name
			}
		List<Map<String, Object>> found = places(text);
		return found.isEmpty() ? null : new double[] { num(found.get(0).get("lat")), num(found.get(0).get("lng")) };
	}

	/** The formatted address of a place within 1 km, or the coordinates. */
	@SuppressWarnings("unchecked")
	static String addressNear(double[] p) throws IOException {
		for (Map<String, Object> place : (List<Map<String, Object>>) read("places.json"))
			if (distance(p, new double[] { num(place.get("lat")), num(place.get("lng")) }) < 1000)
				return (String) place.get("formatted_address");
		return String.format(Locale.ROOT, "%.5f,%.5f", p[0], p[1]);
	}

	/** Google's geocoding reply for the places of places.json that hold every word of the address. */
	static Object geocode(String address) throws IOException {
		if (address == null || address.isBlank())
			return map("results", List.of(), "status", "INVALID_REQUEST");
		List<Object> results = new ArrayList<>();
		for (Map<String, Object> p : places(address)) {
			double lat = num(p.get("lat")), lng = num(p.get("lng"));
			// Each result holds only formatted_address, geometry and types. Google's results also
			// carry address_components and place_id, and set location_type and the viewport per
			// place, not always APPROXIMATE with ±0.01 degrees.
			results.add(map("formatted_address", p.get("formatted_address"),
					"geometry", map("location", latLng(new double[] { lat, lng }), "location_type", "APPROXIMATE",
							"viewport", map("northeast", latLng(new double[] { lat + 0.01, lng + 0.01 }),
									"southwest", latLng(new double[] { lat - 0.01, lng - 0.01 }))),
					"types", List.of(p.get("type"))));
		}
		return map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	/** Places whose address holds every word of the text (case and accents ignored), shortest address first. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> places(String text) throws IOException {
		List<String> wanted = words(text);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> p : (List<Map<String, Object>>) read("places.json"))
			if (!wanted.isEmpty() && words((String) p.get("formatted_address")).containsAll(wanted))
				found.add(p);
		found.sort(Comparator.comparing(p -> ((String) p.get("formatted_address")).length()));
		return found;
	}

	static List<String> words(String s) {
		String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
		List<String> list = new ArrayList<>(Arrays.asList(plain.split("[^a-z0-9]+")));
		list.remove("");
		return list;
	}

	static double num(Object o) {
		return ((Number) o).doubleValue();
	}

	static Map<String, Object> latLng(double[] p) {
		return map("lat", Math.round(p[0] * 1e7) / 1e7, "lng", Math.round(p[1] * 1e7) / 1e7);
	}

	/** Metres along the earth's surface. */
	static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static String heading(double[] a, double[] b) {
		String[] names = { "nord", "nord-est", "est", "sud-est", "sud", "sud-ovest", "ovest", "nord-ovest" };
		double deg = Math.toDegrees(Math.atan2((b[1] - a[1]) * Math.cos(Math.toRadians(a[0])), b[0] - a[0]));
		return names[(int) Math.round((deg + 360) % 360 / 45) % 8];
	}

	static Map<String, Object> distanceText(long metres) {
		String text = metres < 1000 ? metres + " m" : String.format(Locale.ITALY, "%.1f km", metres / 1000.0);
		return map("text", text, "value", metres);
	}

	static Map<String, Object> durationText(long metres) {
		long seconds = Math.round(metres / (50 / 3.6)), minutes = Math.max(1, Math.round(seconds / 60.0));
		String text = minutes < 60 ? minutes + " min" : minutes / 60 + (minutes < 120 ? " ora " : " ore ") + minutes % 60 + " min";
		return map("text", text, "value", seconds);
	}

	/** Google's encoded polyline: zig-zag deltas of 1e-5 degrees in 5-bit chunks. */
	static String encode(List<double[]> pts) {
		StringBuilder b = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] p : pts) {
			long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
			for (long v : new long[] { lat - lastLat, lng - lastLng }) {
				v = v < 0 ? ~(v << 1) : v << 1;
				for (; v >= 0x20; v >>= 5)
					b.append((char) ((0x20 | (v & 0x1f)) + 63));
				b.append((char) (v + 63));
			}
			lastLat = lat;
			lastLng = lng;
		}
		return b.toString();
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Object read(String name) throws IOException {
		return new Json(new String(Files.readAllBytes(data().resolve(name)), StandardCharsets.UTF_8)).value();
	}

	/** JSON text, with every character past ASCII escaped so any reader charset gets it right. */
	@SuppressWarnings("unchecked")
	static void write(Object v, StringBuilder b) {
		if (v instanceof Map) {
			b.append('{');
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				if (b.charAt(b.length() - 1) != '{')
					b.append(',');
				write(e.getKey(), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			for (Object o : (List<Object>) v) {
				if (b.charAt(b.length() - 1) != '[')
					b.append(',');
				write(o, b);
			}
			b.append(']');
		} else if (v instanceof String) {
			b.append('"');
			for (char c : ((String) v).toCharArray())
				if (c == '"' || c == '\\')
					b.append('\\').append(c);
				else if (c < 0x20 || c > 0x7e)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			b.append('"');
		} else
			b.append(v);
	}

	/** A small JSON reader: objects, arrays, strings, numbers, true, false, null. */
	static final class Json {
		final String s;
		int i;

		Json(String text) {
			s = text;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				skip();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				do {
					skip();
					String key = (String) value();
					skip();
					expect(':');
					m.put(key, value());
					skip();
				} while (s.charAt(i++) == ',');
				return m;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				i++;
				skip();
				if (s.charAt(i) == ']') {
					i++;
					return list;
				}
				do {
					list.add(value());
					skip();
				} while (s.charAt(i++) == ',');
				return list;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char d = s.charAt(i);
					if (d == '\\') {
						d = s.charAt(++i);
						if (d == 'u') {
							d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else
							d = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(d));
					}
					b.append(d);
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String word = s.substring(start, i);
			if (word.equals("true") || word.equals("false"))
				return Boolean.valueOf(word);
			if (word.equals("null"))
				return null;
			return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		void expect(char c) {
			if (s.charAt(i++) != c)
				throw new IllegalArgumentException("JSON: '" + c + "' expected at " + (i - 1));
		}
	}
}
