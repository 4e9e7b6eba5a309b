package sydey.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's server: a JDK HttpServer on 127.0.0.1 (free port) with an in-memory
 * store seeded from stubs/server/data.json.
 *
 * Requests are dispatched on actionType/actionCode (found in the JSON payload - the "Json" form
 * field or a raw JSON body - or in plain form/query fields), or on the request path for the
 * path-based calls. Each subject's class (AccountActions, ...) registers its handlers in register():
 *
 *   StubServer.action("Login", "mobileLogin", req -> ... return StubServer.ok(mainData); );
 *   StubServer.path("/oldg/app/doctor/getDepartList", req -> StubServer.json(list));
 *
 * Replies: ok(mainData, attachData1..3) / error(errorInfo) give the envelope the app parses
 * (ReturnInfo: flag 0 ok / 1 error, errorInfo, mainData, attachData1..3 - all six keys always
 * present, each a string); json(obj) / reply(status, type, body) give any other answer.
 * Handlers run one at a time (under the StubServer class lock); the store is data().
 */
public final class StubServer {

	/** A handler: computes the answer from the request and the store. */
	public interface Action {
		Reply handle(Req req) throws Exception;
	}

	/** An uploaded multipart file/field. */
	public static final class Part {
		public String name, fileName, contentType;
		public byte[] bytes;

		public String text() {
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	/** A parsed request. str() looks in the JSON payload, then form fields, then the query. */
	public static final class Req {
		public String method, path, body = "";
		public final Map<String, String> query = new LinkedHashMap<>();
		public final Map<String, String> form = new LinkedHashMap<>();
		public final Map<String, String> headers = new HashMap<>();
		public final List<Part> parts = new ArrayList<>();
		public JsonObject json = new JsonObject();

		public boolean has(String key) {
			return str(key) != null;
		}

		/** The field as text (JSON objects/arrays as their JSON text), or null. */
		public String str(String key) {
			JsonElement e = json.get(key);
			if (e != null && !e.isJsonNull()) {
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
			if (form.containsKey(key)) return form.get(key);
			return query.get(key);
		}

		public String str(String key, String def) {
			String v = str(key);
			return v == null ? def : v;
		}

		/** The field as an int; def when missing or not a number. */
		public int num(String key, int def) {
			try {
				return Integer.parseInt(str(key).trim());
			} catch (Exception e) {
				return def;
			}
		}

		/** The field parsed as JSON (e.g. a list or object sent as JSON text), or null. */
		public JsonElement parsed(String key) {
			JsonElement e = json.get(key);
			if (e != null && !e.isJsonPrimitive()) return e;
			String s = str(key);
			try {
				return s == null ? null : JsonParser.parseString(s);
			} catch (Exception ex) {
				return null;
			}
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}

		public Part part(String name) {
			for (Part p : parts) if (name.equals(p.name)) return p;
			return null;
		}

		@Override
		public String toString() {
			return method + " " + path + " json=" + json + " form=" + form + " query=" + query;
		}
	}

	/** An answer. */
	public static final class Reply {
		public final int status;
		public final String contentType;
		public final byte[] body;

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	private static final Gson GSON = new Gson();
	private static final Map<String, Action> ACTIONS = new HashMap<>();
	private static final Map<String, Action> PATHS = new LinkedHashMap<>();
	private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);
	private static JsonObject data = new JsonObject();
	private static HttpServer server;
	private static String url;

	private StubServer() {
	}

	/** Starts the server once (later calls return the same URL) and sets sydey.server.url. */
	public static synchronized String start() {
		if (server == null) {
			try {
				reset();
				AccountActions.register();
				UserCentreActions.register();
				HospitalActions.register();
				TriageActions.register();
				TemplateActions.register();
				DailyRecordActions.register();
				CommunityActions.register();
				BookingAndDiabetesActions.register();
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				s.createContext("/", StubServer::exchange);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
				server = s;
				url = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
			} catch (IOException e) {
				throw new IllegalStateException("stub server did not start", e);
			}
		}
		System.setProperty("sydey.server.url", url);
		return url;
	}

	/** Reloads the store from stubs/server/data.json (dropping what requests saved). */
	public static synchronized void reset() {
		File f = new File("stubs/server/data.json");
		if (!f.exists()) f = new File(System.getProperty("user.dir"), "stubs/server/data.json");
		try {
			data = f.exists()
					? JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
							StandardCharsets.UTF_8)).getAsJsonObject()
					: new JsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + f, e);
		}
	}

	// ---- registration --------------------------------------------------------------------

	/** Handles requests whose actionType/actionCode are type/code. */
	public static synchronized void action(String type, String code, Action a) {
		ACTIONS.put(type + "/" + code, a);
	}

	/** The handler registered for type/code so far, or null (lets a later registration extend one). */
	public static synchronized Action handler(String type, String code) {
		return ACTIONS.get(type + "/" + code);
	}

	/** Handles requests to this path (e.g. "/oldg/app/doctor/getTip"); a path ending in "*" is a prefix. */
	public static synchronized void path(String path, Action a) {
		PATHS.put(path, a);
	}

	// ---- store ---------------------------------------------------------------------------

	/** The whole store (top-level keys as in data.json). */
	public static JsonObject data() {
		return data;
	}

	/** data[key] as an array, created empty when missing. */
	public static synchronized JsonArray list(String key) {
		JsonElement e = data.get(key);
		if (e == null || !e.isJsonArray()) {
			e = new JsonArray();
			data.add(key, e);
		}
		return e.getAsJsonArray();
	}

	/** data[key] as an object, created empty when missing. */
	public static synchronized JsonObject map(String key) {
		JsonElement e = data.get(key);
		if (e == null || !e.isJsonObject()) {
			e = new JsonObject();
			data.add(key, e);
		}
		return e.getAsJsonObject();
	}

	/** The first object of data[key] whose field equals value, or null. */
	public static synchronized JsonObject find(String key, String field, String value) {
		for (JsonElement e : list(key)) {
			if (e.isJsonObject()) {
				JsonElement f = e.getAsJsonObject().get(field);
				if (f != null && !f.isJsonNull() && value != null
						&& (f.isJsonPrimitive() ? f.getAsString() : f.toString()).equals(value)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The field as text; "" when it is missing or JSON null. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The field as text (objects and arrays as JSON text); "" when o or the field is missing or JSON null. */
	public static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The error the app shows when a request carries no userId; null when it does. */
	public static Reply needUser(Req r) {
		return r.str("userId", "").isEmpty() ? error("请先登录") : null;
	}

	/** A new unique numeric id (as text) for a saved record. */
	public static String newId() {
		return String.valueOf(IDS.incrementAndGet());
	}

	public static Gson gson() {
		return GSON;
	}

	// ---- replies -------------------------------------------------------------------------

	/** flag 0; mainData and attachData1..3 as text (objects become JSON text, null ""). */
	public static Reply ok(Object mainData, Object... attachData) {
		JsonObject o = new JsonObject();
		o.addProperty("flag", 0);
		o.addProperty("errorInfo", "");
		o.addProperty("mainData", text(mainData));
		for (int i = 1; i <= 3; i++) {
			o.addProperty("attachData" + i, text(attachData.length >= i ? attachData[i - 1] : null));
		}
		return json(o);
	}

	/** flag 1 with the message the app shows. */
	public static Reply error(String errorInfo) {
		JsonObject o = new JsonObject();
		o.addProperty("flag", 1);
		o.addProperty("errorInfo", errorInfo == null ? "" : errorInfo);
		o.addProperty("mainData", "");
		o.addProperty("attachData1", "");
		o.addProperty("attachData2", "");
		o.addProperty("attachData3", "");
		return json(o);
	}

	/** Any object as a JSON reply (200). */
	public static Reply json(Object body) {
		String s = body instanceof JsonElement ? body.toString()
				: body instanceof String ? (String) body : GSON.toJson(body);
		return reply(200, "application/json; charset=utf-8", s);
	}

	public static Reply reply(int status, String contentType, String body) {
		return new Reply(status, contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	/** Object to the string the envelope holds. */
	public static String text(Object o) {
		if (o == null) return "";
		if (o instanceof String) return (String) o;
		if (o instanceof JsonElement) return o.toString();
		return GSON.toJson(o);
	}

	// ---- HTTP ----------------------------------------------------------------------------

	private static void exchange(HttpExchange ex) throws IOException {
		Reply r;
		Req req = null;
		try {
			req = parse(ex);
			r = dispatch(req);
		} catch (Throwable t) {
			t.printStackTrace();
			r = error("stub server: " + t);
		}
		ex.getResponseHeaders().set("Content-Type", r.contentType);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(r.status, -1);
		} else {
			ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(r.body);
			}
		}
		ex.close();
	}

	private static Reply dispatch(Req req) throws Exception {
		synchronized (StubServer.class) {
			if (Boolean.getBoolean("sydey.server.log")) System.out.println("stub server <- " + req);
			Action a = PATHS.get(req.path);
			if (a == null) {
				String best = null;
				for (String p : PATHS.keySet()) {
					if (p.endsWith("*") && req.path.startsWith(p.substring(0, p.length() - 1))
							&& (best == null || p.length() > best.length())) best = p;
				}
				if (best != null) a = PATHS.get(best);
			}
			String type = req.str("actionType"), code = req.str("actionCode");
			if (a == null && type != null) {
				a = ACTIONS.get(type + "/" + code);
				if (a == null) {
					System.err.println("stub server: unknown action " + type + "/" + code + " : " + req);
					return error("未知的请求: " + type + "/" + code);
				}
			}
			if (a == null) {
				System.err.println("stub server: nothing at " + req);
				return new Reply(404, "application/json; charset=utf-8",
						error("not found: " + req.path).body);
			}
			Reply r = a.handle(req);
			return r == null ? error("no answer") : r;
		}
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		req.method = ex.getRequestMethod();
		java.net.URI uri = ex.getRequestURI();
		String rawPath = uri.getRawPath() == null ? "/" : uri.getRawPath();
		if (uri.getScheme() == null && uri.getRawAuthority() != null) {
			rawPath = "/" + uri.getRawAuthority() + rawPath; // "//a/b" (a doubled slash) is no authority here
		}
		req.path = rawPath.replaceAll("/{2,}", "/");
		try {
			req.path = URLDecoder.decode(req.path.replace("+", "%2B"), "UTF-8");
		} catch (IllegalArgumentException ignored) {
		}
		ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
		decodeForm(ex.getRequestURI().getRawQuery(), req.query);
		byte[] raw = readAll(ex.getRequestBody());
		String type = req.header("Content-Type") == null ? "" : req.header("Content-Type");
		if (type.toLowerCase().startsWith("multipart/")) {
			multipart(raw, type, req);
		} else {
			req.body = new String(raw, StandardCharsets.UTF_8);
			String t = req.body.trim();
			if (t.startsWith("{")) {
				req.json = JsonParser.parseString(t).getAsJsonObject();
			} else {
				decodeForm(t, req.form);
			}
		}
		for (String key : new String[] {"Json", "json", "JSON", ""}) {
			String j = req.form.containsKey(key) ? req.form.get(key) : req.query.get(key);
			if (j == null && req.part(key) != null) j = req.part(key).text();
			if (j != null && j.trim().startsWith("{")) {
				req.json = JsonParser.parseString(j.trim()).getAsJsonObject();
				break;
			}
		}
		return req;
	}

	private static void decodeForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static void multipart(byte[] raw, String type, Req req) {
		int b = type.indexOf("boundary=");
		if (b < 0) return;
		String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(raw, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
			start += 2; // CRLF
			int next = indexOf(raw, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) break;
			Part p = new Part();
			for (String line : new String(raw, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
				String l = line.toLowerCase();
				if (l.startsWith("content-disposition:")) {
					p.name = attr(line, "name");
					p.fileName = attr(line, "filename");
				} else if (l.startsWith("content-type:")) {
					p.contentType = line.substring(13).trim();
				}
			}
			int end = next - 2; // CRLF before the delimiter
			p.bytes = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, end));
			req.parts.add(p);
			if (p.fileName == null && p.name != null) req.form.put(p.name, p.text());
			pos = next;
		}
	}

	private static String attr(String line, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern
				.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(line);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
