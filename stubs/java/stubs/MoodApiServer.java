package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mood API server behind http://www.tuneservice.example/api/, which cannot be had
 * here. It binds port 80 on the address that name resolves to (see stubs/hosts) and keeps real
 * state: accounts and their OAuth tokens, the song catalogue with its tags from
 * stubs/catalogue.json, each user's likes and bans, profiles, scrobbles and the paid flag. Every
 * API call must carry a known consumer (OAuth PLAINTEXT header, or the consumer key and secret as
 * parameters); calls for a user must carry that user's token. signIn stands in for the sign-in
 * that the web login page does; account lets a test see what the server holds for a user.
 */
public final class MoodApiServer {

	private static HttpServer server;
	private static JSONObject catalogue;
	/** username -> account: password (encoded), email, fullname, gender, country, dob, fbId, paid, profile, likes, bans, scrobbles, avatar. */
	private static final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	/** access token -> {user, secret}. */
	private static final Map<String, String[]> tokens = new HashMap<String, String[]>();

	private MoodApiServer() {
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")), StandardCharsets.UTF_8));
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.tuneservice.example"), 80), 0);
			server.createContext("/", MoodApiServer::handle);
			server.createContext("/art/", MoodApiServer::art);
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException("mood API stand-in cannot start", e);
		}
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), params);
		}
		String answer;
		try {
			answer = path.startsWith("/api/") ? api(path.substring(5), params, exchange.getRequestHeaders().getFirst("Authorization"), body) : null;
		} catch (Exception e) {
			e.printStackTrace();
			answer = error(e.toString());
		}
		byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Every song's cover is the one placeholder image stubs/art.png, sent with a type that the JVM
	 * has no content handler for, so that URL.getContent() hands back the stream.
	 */
	private static void art(HttpExchange exchange) throws IOException {
		byte[] bytes = Files.readAllBytes(Paths.get("stubs/art.png"));
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Stands in for the web login page's sign-in: the account (registered with the e-mail
	 * username@example.org if missing) gets a new token. Answers {user id, access token, token secret}.
	 */
	public static synchronized String[] signIn(String username, String password) {
		start();
		try {
			if (!accounts.containsKey(username)) {
				Map<String, String> p = new HashMap<String, String>();
				p.put("username", username);
				p.put("email", username + "@example.org");
				p.put("password", encode(password));
				p.put("dob_Y", "90");
				p.put("dob_M", "1");
				p.put("dob_d", "1");
				register(null, p);
			}
			JSONObject user = accounts.get(username);
			if (!user.getString("password").equals(encode(password))) {
				throw new IllegalArgumentException("wrong password");
			}
			JSONObject answer = login(user, new JSONObject());
			return new String[] {answer.getString("user_id"), answer.getString("token"), answer.getString("secret")};
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the server holds for a user (password, profile, likes, bans, scrobbles, paid, avatar), or null. */
	public static synchronized JSONObject account(String username) {
		return accounts.get(username);
	}

	private static String api(String call, Map<String, String> p, String authorization, byte[] body) throws JSONException {
		if (call.equals("tools/timestamp.json")) {
			return new JSONObject().put("message", System.currentTimeMillis()).toString();
		}
		if (call.equals("user/addavatar.json")) {
			JSONObject account = accounts.get(p.get("username"));
			if (account == null || !catalogue.getString("upload_password").equals(p.get("psw"))) {
				return error("not authorized");
			}
			account.put("avatar", body.length);
			return message("avatar saved");
		}
		parseOAuth(authorization, p);
		if (!consumerKnown(p)) {
			return error("invalid consumer");
		}
		String[] token = tokens.get(p.get("oauth_token"));
		if (token != null && !p.getOrDefault("oauth_signature", "").equals(enc(consumerSecret(p)) + "&" + enc(token[1]))) {
			token = null;
		}
		JSONObject user = token == null ? null : accounts.get(token[0]);
		switch (call) {
		case "user/editregister.json":
			return register(user, p);
		case "user/recoverpassword.json":
			for (JSONObject account : accounts.values()) {
				if (account.getString("email").equalsIgnoreCase(p.getOrDefault("email", ""))) {
					String password = UUID.randomUUID().toString().substring(0, 8);
					account.put("password", encode(password)).put("mailed_password", password);
					return message("password sent");
				}
			}
			return error("unknown e-mail address");
		case "methods/account/mutadoCredentialFBNew.php":
			for (JSONObject account : accounts.values()) {
				if (p.getOrDefault("fbId", "").equals(account.optString("fbId"))
						|| account.getString("username").equals(p.get("username"))
						|| account.getString("email").equalsIgnoreCase(p.getOrDefault("email", "-"))) {
					account.put("fbId", p.get("fbId"));
					JSONObject answer = login(account, new JSONObject(account, new String[] {"username", "email", "fullname", "gender", "country", "paid"}));
					return answer.put("tokenMutado", answer.remove("token")).put("consumerMutado", answer.remove("secret")).toString();
				}
			}
			return error("user not registered");
		}
		if (user == null || (p.containsKey("username") && !p.get("username").equals(user.getString("username")))) {
			return error("not authorized");
		}
		return userCall(call, user, p);
	}

	private static String userCall(String call, JSONObject user, Map<String, String> p) throws JSONException {
		JSONObject likes = user.getJSONObject("likes");
		JSONObject bans = user.getJSONObject("bans");
		String code = p.getOrDefault("code", "");
		switch (call) {
		case "search.json":
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray songs = catalogue.getJSONArray("songs");
			for (int i = 0; i < songs.length(); ++i) {
				JSONObject song = songs.getJSONObject(i);
				if (hasTag(song, p.get("q"), p.get("type"))) {
					found.add(song);
				}
			}
			int limit = Integer.parseInt(p.getOrDefault("limit", "100"));
			int page = Integer.parseInt(p.getOrDefault("page", "1"));
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); ++i) {
				list.put(song(found.get(i)));
			}
			return new JSONObject().put("total", found.size()).put("page", page).put("limit", limit)
					.put("total_pages", (found.size() + limit - 1) / limit).put("songs", list)
					.put("like", ids(likes)).put("ban", ids(bans)).toString();
		case "user/likesong.json":
			bans.remove(code);
			likes.put(song(code).getString("id"), new JSONObject().put("value", p.get("tag")).put("type", p.get("type")));
			return message("song liked");
		case "user/bansong.json":
			likes.remove(code);
			bans.put(song(code).getString("id"), p.get("tag"));
			return message("song banned");
		case "user/undoBanSong.json":
			return bans.remove(code) == null ? error("song not banned") : message("ban removed");
		case "tools/scrobbler.json":
			user.getJSONArray("scrobbles").put(new JSONObject().put("artist", p.get("artist")).put("title", p.get("title"))
					.put("album", p.get("album")).put("duration", p.get("duration")));
			return message("scrobbled");
		case "user/profile.json":
			return user.has("profile") ? user.getJSONObject("profile").toString() : error("profile not found");
		case "user/addprofile.json":
		case "user/edtprofile.json":
			if (user.has("profile") == call.equals("user/addprofile.json")) {
				return error(user.has("profile") ? "profile exists" : "profile not found");
			}
			user.put("profile", new JSONObject().put("personal_phrase", p.getOrDefault("phrase", "")).put("personal_website", p.getOrDefault("website", ""))
					.put("personal_zodiac", Integer.parseInt(p.getOrDefault("zodiac", "0"))));
			return message("profile saved");
		case "user/paiduser.json":
			return message(user.getBoolean("paid") ? "paid user" : "free user");
		case "user/addpaiduser.json":
			user.put("paid", true);
			return message("user pay");
		default:
			if (call.startsWith("song/tag/")) {
				return new JSONObject().put("tags", tags(song(call.substring(9).replace(".json", "")).getJSONArray("tags"), null)).toString();
			}
			if (call.startsWith("tag/")) {
				return tagList(call.substring(4).replace(".json", ""), p.get("type"), likes);
			}
			return error("unknown call " + call);
		}
	}

	/** Registers a new account, or for a signed-in user updates the fields it is given. */
	private static String register(JSONObject user, Map<String, String> p) throws JSONException {
		String username = p.getOrDefault("username", "");
		if (user == null) {
			if (username.isEmpty() || p.getOrDefault("email", "").isEmpty()) {
				return error("username and e-mail are required");
			}
			if (accounts.containsKey(username)) {
				return error("username already taken");
			}
			user = new JSONObject().put("username", username).put("user_id", accounts.size() + 1).put("paid", false)
					.put("likes", new JSONObject()).put("bans", new JSONObject()).put("scrobbles", new JSONArray());
			accounts.put(username, user);
		} else if (!username.equals(user.getString("username"))) {
			return error("not authorized");
		}
		for (String field : new String[] {"password", "email", "fullname", "gender", "country", "newsletters"}) {
			if (!p.getOrDefault(field, "").isEmpty() && !(field.equals("password") && p.get(field).equals(encode("")))) {
				user.put(field, p.get(field));
			}
		}
		user.put("dob", p.get("dob_Y") + "-" + p.get("dob_M") + "-" + p.get("dob_d"));
		return new JSONObject().put("message", "user saved").put("username", username).put("password", user.optString("password")).toString();
	}

	private static JSONArray ids(JSONObject map) {
		return map.names() == null ? new JSONArray() : map.names();
	}

	private static JSONObject login(JSONObject user, JSONObject answer) throws JSONException {
		String token = UUID.randomUUID().toString();
		String secret = UUID.randomUUID().toString();
		tokens.put(token, new String[] {user.getString("username"), secret});
		return answer.put("user_id", user.getInt("user_id")).put("token", token).put("secret", secret);
	}

	private static String tagList(String source, String type, JSONObject likes) throws JSONException {
		JSONArray all = catalogue.getJSONArray("tags");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); ++i) {
			JSONObject tag = all.getJSONObject(i);
			boolean liked = false;
			for (java.util.Iterator<String> it = likes.keys(); it.hasNext();) {
				liked |= likes.getJSONObject(it.next()).optString("value").equals(tag.getString("value"));
			}
			if (source.equals("top") || source.equals("random") || (source.equals("user") && tag.getString("type").equals("activity"))
					|| (source.equals("myMood") && liked)) {
				list.add(tag);
			}
		}
		if (source.equals("random")) {
			Collections.shuffle(list);
		}
		JSONArray answer = tags(new JSONArray(list), type);
		return answer.length() == 0 ? message("empty") : answer.toString();
	}

	/** Tags by value (from a song's list) or as objects, with their weight: the songs that carry them. */
	private static JSONArray tags(JSONArray values, String type) throws JSONException {
		JSONArray answer = new JSONArray();
		JSONArray songs = catalogue.getJSONArray("songs");
		for (int i = 0; i < values.length(); ++i) {
			String value = values.get(i) instanceof JSONObject ? values.getJSONObject(i).getString("value") : values.getString(i);
			String tagType = typeOf(value);
			if (tagType != null && (type == null || !type.matches("mood|activity") || type.equals(tagType))) {
				int weight = 0;
				for (int k = 0; k < songs.length(); ++k) {
					weight += hasTag(songs.getJSONObject(k), value, null) ? 1 : 0;
				}
				answer.put(new JSONObject().put("value", value).put("type", tagType).put("weight", weight));
			}
		}
		return answer;
	}

	private static boolean hasTag(JSONObject song, String value, String type) throws JSONException {
		JSONArray tags = song.getJSONArray("tags");
		for (int i = 0; i < tags.length(); ++i) {
			if (tags.getString(i).equalsIgnoreCase(value) && (type == null || type.equals(typeOf(tags.getString(i))))) {
				return true;
			}
		}
		return false;
	}

	private static String typeOf(String value) throws JSONException {
		JSONArray all = catalogue.getJSONArray("tags");
		for (int i = 0; i < all.length(); ++i) {
			if (all.getJSONObject(i).getString("value").equals(value)) {
				return all.getJSONObject(i).getString("type");
			}
		}
		return null;
	}

	private static JSONObject song(String id) throws JSONException {
		JSONArray songs = catalogue.getJSONArray("songs");
		for (int i = 0; i < songs.length(); ++i) {
			if (songs.getJSONObject(i).getString("id").equals(id)) {
				return songs.getJSONObject(i);
			}
		}
		throw new JSONException("song not found");
	}

	private static JSONObject song(JSONObject song) throws JSONException {
		String base = "http://www.tuneservice.example/";
		int id = song.getInt("id");
		return new JSONObject(song, new String[] {"id", "artist", "title", "album"}).put("url", base + "audio/" + id + ".mp3")
				.put("link", base + "song/" + id).put("picture", base + "art/" + id + ".jpg").put("image_url", base + "art/" + id + ".jpg");
	}

	private static boolean consumerKnown(Map<String, String> p) throws JSONException {
		String secret = consumerSecret(p);
		return secret != null && (secret.equals(p.get("oauth_consumer_secret"))
				|| p.getOrDefault("oauth_signature", "").startsWith(enc(secret) + "&"));
	}

	private static String consumerSecret(Map<String, String> p) throws JSONException {
		JSONArray consumers = catalogue.getJSONArray("consumers");
		for (int i = 0; i < consumers.length(); ++i) {
			if (consumers.getJSONObject(i).getString("key").equals(p.get("oauth_consumer_key"))) {
				return consumers.getJSONObject(i).getString("secret");
			}
		}
		return null;
	}

	private static void parseOAuth(String header, Map<String, String> p) {
		if (header != null && header.startsWith("OAuth ")) {
			for (String part : header.substring(6).split(",")) {
				String[] pair = part.trim().split("=", 2);
				p.put(pair[0], URLDecoder.decode(pair[1].replace("\"", ""), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parse(String query, Map<String, String> p) {
		if (query != null && !query.isEmpty()) {
			for (String part : query.split("&")) {
				String[] pair = part.split("=", 2);
				p.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
		}
	}

	private static String enc(String value) {
		return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	/** The API's password encoding: hex MD5. */
	private static String encode(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String message(String text) throws JSONException {
		return new JSONObject().put("message", text).toString();
	}

	private static String error(String text) {
		try {
			return new JSONObject().put("error", text).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

}
