package backend;

// Stands in for the app's own web service (not available): a small HTTP server on a loopback port
// that keeps its data in memory and serves every endpoint WebService calls, under the paths of
// ApiEndpoints, plus the plain files the app fetches from it (avatars, badge images, voice packs)
// and the loopback Facebook and Twitter endpoints its social posts go to.

import at.dradatro.server.comm.resources.data.appevents.ReportAppEventRequest;
import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.sportsession.ExtendedSportSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSessionData;
import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;
import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionDetails;

import com.dradatro.android.webservice.endpoint.ApiEndpoints;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@code LocalBackend.start(appSecret)} (the secret WebService.init gets, which signs
 * X-Auth-Token), point the app at {@link #baseUrl()}, seed what a test needs, {@link #stop()}.
 */
public final class LocalBackend {

	/** Path below which the service endpoints live; baseUrl() ends with it. */
	static final String SERVICES = "/services";

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final String appSecret;
	final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	/** Access token to its account; a token is issued by each login and dropped by logout. */
	final Map<String, Account> tokens = new HashMap<String, Account>();
	final Map<String, RedeemPromoCodeResponse> promoCodes = new HashMap<String, RedeemPromoCodeResponse>();
	/** Customization token of a redeemed code to its promotion (apps/me reads them back). */
	final Map<String, RedeemPromoCodeResponse> customizations = new HashMap<String, RedeemPromoCodeResponse>();
	/** Notifications the me and apps/me replies carry. */
	public final List<Notification> notifications = new CopyOnWriteArrayList<Notification>();
	/** Every app event reported, in order. */
	public final List<ReportAppEventRequest> appEvents = new CopyOnWriteArrayList<ReportAppEventRequest>();
	/** Every post accepted at the loopback Facebook URL: its parameters without the access token. */
	public final List<Map<String, String>> facebookPosts = new CopyOnWriteArrayList<Map<String, String>>();
	/** Message of each social post worded, by post id. */
	final Map<Integer, String> posts = new HashMap<Integer, String>();
	/** Every status accepted at the loopback Twitter endpoint. */
	public final List<String> tweets = new CopyOnWriteArrayList<String>();
	File voiceFolder;

	private final HttpServer server;
	private final String root;
	private final List<Route> routes = new ArrayList<Route>();
	private int lastId;
	private long lastTick;

	private LocalBackend(int port, String appSecret) throws IOException {
		this.appSecret = appSecret;
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.root = "http://127.0.0.1:" + server.getAddress().getPort();
		AccountCalls.register(this);
		SessionCalls.register(this);
		SocialCalls.register(this);
		FileCalls.register(this);
		server.createContext("/", this::dispatch);
	}

	/** Starts on a free loopback port. */
	public static LocalBackend start(String appSecret) throws IOException {
		return start(0, appSecret);
	}

	public static LocalBackend start(int port, String appSecret) throws IOException {
		LocalBackend backend = new LocalBackend(port, appSecret);
		backend.server.start();
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	/** The app's web service base URL (for WebService.setBaseUrl / init). */
	public String baseUrl() {
		return root + SERVICES;
	}

	/** Base of the voice-pack files: {voicesUrl}/{platform}/{lang}/{file}.zip. */
	public String voicesUrl() {
		return root + "/voices";
	}

	/** Base of the loopback Facebook graph (profile pictures), the app's facebook.graphUrl setting. */
	public String facebookUrl() {
		return root + "/facebook";
	}

	/** twitter4j's REST base URL for the loopback Twitter endpoint. */
	public String twitterUrl() {
		return root + "/twitter/";
	}

	String url(String path) {
		return root + path;
	}

	// --- seeding ---

	/** Adds a user who logs in with this email and password; set its other fields as needed. */
	public synchronized Account addUser(String email, String password) {
		Account account = newAccount();
		account.email = email;
		account.password = password;
		return account;
	}

	/**
	 * Seeds a promo code. Redeeming it answers this reply (a status code seeded here is answered
	 * as it is); an unknown or expired code answers status 3.
	 */
	public synchronized void addPromoCode(String code, RedeemPromoCodeResponse reply) {
		promoCodes.put(code, reply);
	}

	/** Voice packs are served from this folder: {voicesUrl}/a/b.zip is folder/a/b.zip. */
	public synchronized void voicePacks(File folder) {
		voiceFolder = folder;
	}

	/** Stores a session of the user as an upload would: one set per repetitions value. */
	public synchronized RunSessionDetails addSession(Account account, int sportTypeId, long startTime, int... setRepetitions) {
		List<FitnessSet> sets = new ArrayList<FitnessSet>();
		int max = 0;
		for (int repetitions : setRepetitions) {
			FitnessSet set = new FitnessSet();
			set.setRepetitions(repetitions);
			set.setRepetitionsGoal(repetitions);
			sets.add(set);
			max = Math.max(max, repetitions);
		}
		FitnessSessionData fitness = new FitnessSessionData();
		fitness.setSets(sets);
		fitness.setMaxRepetitions(max);
		ExtendedSportSessionData extData = new ExtendedSportSessionData();
		extData.setFitness(fitness);
		RunSessionDetails details = new RunSessionDetails();
		details.setSportTypeId(sportTypeId);
		details.setStartTime(startTime);
		details.setEndTime(startTime);
		details.setCalories(0);
		details.setPause(0);
		details.setExtData(extData);
		return SessionCalls.store(this, account, details, null);
	}

	// --- used by the calls ---

	synchronized Account newAccount() {
		Account account = new Account(++lastId);
		account.updatedAt = tick();
		accounts.put(account.id, account);
		return account;
	}

	synchronized int nextId() {
		return ++lastId;
	}

	/** Server time in ms, strictly increasing, so "changed since" never misses a same-ms change. */
	synchronized long tick() {
		lastTick = Math.max(lastTick + 1, System.currentTimeMillis());
		return lastTick;
	}

	interface Handler {
		/** Returns the reply: null for an empty 200, a File or Blob for its bytes, else an object sent as JSON. */
		Object handle(Call call) throws IOException;
	}

	/** A service endpoint: signed with X-Auth-Token, path from ApiEndpoints. */
	void route(String method, ApiEndpoints endpoint, Handler handler) {
		String pattern = "\\Q" + SERVICES + endpoint.getPath().replaceAll("\\{\\d+\\}", "\\\\E([^/]+)\\\\Q") + "\\E";
		routes.add(new Route(method, Pattern.compile(pattern), true, handler));
	}

	/** A plain endpoint outside the service (files, the loopback social networks). */
	void plainRoute(String method, String pathPattern, Handler handler) {
		routes.add(new Route(method, Pattern.compile(pathPattern), false, handler));
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		int status = 200;
		Object reply;
		try {
			String path = exchange.getRequestURI().getPath();
			Route route = null;
			Matcher matcher = null;
			boolean pathKnown = false;
			for (Route candidate : routes) {
				Matcher m = candidate.pattern.matcher(path);
				if (m.matches()) {
					pathKnown = true;
					if (candidate.method.equals(exchange.getRequestMethod())) {
						route = candidate;
						matcher = m;
						break;
					}
				}
			}
			if (route == null) {
				throw new Fail(pathKnown ? 405 : 404, "no such endpoint: " + exchange.getRequestMethod() + " " + path);
			}
			if (route.signed) {
				checkSignature(exchange.getRequestHeaders());
			}
			Call call = new Call(this, exchange, matcher, readAll(exchange.getRequestBody()));
			synchronized (this) {
				call.user = tokens.get(call.query("access_token"));
				reply = route.handler.handle(call);
			}
		} catch (Fail fail) {
			status = fail.status;
			reply = fail.body;
		} catch (JsonParseException e) {
			status = 400;
			reply = error("unreadable body: " + e.getMessage());
		} catch (RuntimeException | IOException e) {
			status = 500;
			reply = error(String.valueOf(e));
		}
		byte[] bytes;
		String type = "application/json; charset=utf-8";
		if (reply == null) {
			bytes = new byte[0];
		} else if (reply instanceof File) {
			bytes = Files.readAllBytes(((File) reply).toPath());
			type = ((File) reply).getName().endsWith(".zip") ? "application/zip" : "application/octet-stream";
		} else if (reply instanceof Blob) {
			bytes = ((Blob) reply).bytes;
			type = ((Blob) reply).type;
		} else {
			bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			exchange.getResponseBody().write(bytes);
		}
		exchange.close();
	}

	/** X-Auth-Token must be the SHA1 of "--" key "--" secret "--" X-Date "--", as the app computes it. */
	private void checkSignature(Headers headers) {
		String key = headers.getFirst("X-App-Key");
		String date = headers.getFirst("X-Date");
		String token = headers.getFirst("X-Auth-Token");
		if (key == null || date == null || token == null || !token.equals(sha1("--" + key + "--" + appSecret + "--" + date + "--"))) {
			throw new Fail(403, error("app signature missing or wrong"));
		}
	}

	static String sha1(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static JsonObject error(String message) {
		JsonObject error = new JsonObject();
		error.addProperty("error", message);
		return error;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> parseForm(String encoded) throws UnsupportedEncodingException {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (encoded != null && encoded.length() > 0) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				values.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return values;
	}

	private static final class Route {
		final String method;
		final Pattern pattern;
		final boolean signed;
		final Handler handler;

		Route(String method, Pattern pattern, boolean signed, Handler handler) {
			this.method = method;
			this.pattern = pattern;
			this.signed = signed;
			this.handler = handler;
		}
	}

	/** One request: path parameters, query, headers, body, and the user its access token names. */
	static final class Call {
		final LocalBackend backend;
		final HttpExchange exchange;
		final Matcher path;
		final byte[] body;
		final Map<String, String> query;
		Account user;

		Call(LocalBackend backend, HttpExchange exchange, Matcher path, byte[] body) throws UnsupportedEncodingException {
			this.backend = backend;
			this.exchange = exchange;
			this.path = path;
			this.body = body;
			this.query = parseForm(exchange.getRequestURI().getRawQuery());
		}

		String param(int index) throws UnsupportedEncodingException {
			return URLDecoder.decode(path.group(index + 1), "UTF-8");
		}

		String query(String name) {
			return query.get(name);
		}

		String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The body as the given class; an empty or non-object body is a 400. */
		<T> T json(Class<T> type) {
			JsonElement tree = backend.gson.fromJson(text(), JsonElement.class);
			if (tree == null || !tree.isJsonObject()) {
				throw new Fail(400, error("a JSON object body is required"));
			}
			return backend.gson.fromJson(tree, type);
		}

		/** The logged-in user; a request without a valid access token is a 401. */
		Account user() {
			if (user == null) {
				throw new Fail(401, error("access token missing or not valid"));
			}
			return user;
		}

		/** The logged-in user, who must be the one the path names. */
		Account owner(int index) throws UnsupportedEncodingException {
			Account account = user();
			if (!String.valueOf(account.id).equals(param(index))) {
				throw new Fail(403, error("not your account"));
			}
			return account;
		}
	}

	/** Bytes with their content type, as a reply. */
	static final class Blob {
		final String type;
		final byte[] bytes;

		Blob(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	/** Ends a call with this status and body. */
	static final class Fail extends RuntimeException {
		final int status;
		final Object body;

		Fail(int status, Object body) {
			super(String.valueOf(body));
			this.status = status;
			this.body = body;
		}

		Fail(int status, String message) {
			this(status, error(message));
		}
	}
}
