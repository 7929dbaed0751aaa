// A stand-in for the site's API server, its OAuth sign-in page and the Weibo/QQ share APIs, used by
// the tests and the app's start. Data comes fresh from stubs/seed (or -Dstub.seed) on every start().
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
	/** The version the update endpoint offers; start() resets it from the seed. */
	public static volatile String releaseVersion;

	private static final String SITE = "http://www.askapp.example";
	private static final Pattern QUESTION = Pattern.compile("/question/(\\d+)\\.json");
	private static final Pattern USER = Pattern.compile("/user/([^/]+)\\.json");
	private static final Pattern IMAGE = Pattern.compile("/image/(\\d+)\\.jpg");
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
	private static final Object LOCK = new Object();

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;

	// In-memory data, guarded by LOCK. Users, questions and answers are the seed's objects;
	// questions and answers name their author by ukey.
	private static Path files;
	private static List<JSONObject> users, questions, answers;
	private static JSONObject release;
	private static Map<String, Set<String>> follows;
	private static List<byte[]> images;
	private static long weiboPosts;

	private StubServer() {
	}

	public static synchronized void start() {
		load();
		if (http != null) return;
		try {
			pool = Executors.newCachedThreadPool();
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			serve(http);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			serve(https);
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("stub server did not start: " + e, e);
		}
	}

	public static synchronized void stop() {
		if (http != null) http.stop(0);
		if (https != null) https.stop(0);
		if (pool != null) pool.shutdown();
		http = https = null;
		pool = null;
	}

	private static void serve(HttpServer server) {
		server.createContext("/", StubServer::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** The key is the one private key entry of the JKS store the JVM also trusts. */
	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore");
		if (path == null) throw new IllegalStateException("javax.net.ssl.trustStore is not set");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = Files.newInputStream(Path.of(path))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void load() {
		Path seed = Path.of(System.getProperty("stub.seed", "stubs/seed"));
		try {
			JSONObject data = new JSONObject(Files.readString(seed.resolve("seed.json")));
			synchronized (LOCK) {
				files = seed.resolve("files").toAbsolutePath().normalize();
				users = objects(data.getJSONArray("users"));
				questions = objects(data.getJSONArray("questions"));
				answers = objects(data.getJSONArray("answers"));
				release = data.getJSONObject("release");
				releaseVersion = release.getString("version");
				follows = new HashMap<>();
				images = new ArrayList<>();
				weiboPosts = 0;
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read the seed in " + seed.toAbsolutePath() + ": " + e, e);
		}
	}

	// ---- HTTP plumbing ----

	private record Reply(int status, String type, byte[] body, String location) {
	}

	private record Part(String filename, byte[] data) {
	}

	/** A request: method, path, and the query and form parameters (a name may repeat). */
	private static final class Req {
		final String method, path, contentType;
		final byte[] body;
		final Map<String, List<String>> params = new HashMap<>();

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
			path = ex.getRequestURI().getPath();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			contentType = type == null ? "" : type;
			body = ex.getRequestBody().readAllBytes();
			parse(ex.getRequestURI().getRawQuery());
			if (contentType.startsWith("application/x-www-form-urlencoded")) parse(new String(body, UTF_8));
		}

		private void parse(String query) {
			if (query == null) return;
			for (String pair : query.split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
				params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
			}
		}

		/** The first value, or "" when absent. */
		String get(String name) {
			return all(name).isEmpty() ? "" : all(name).get(0);
		}

		List<String> all(String name) {
			return params.getOrDefault(name, List.of());
		}

		int num(String name, int fallback) {
			return toInt(get(name), fallback);
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			Reply reply;
			try {
				Req req = new Req(ex);
				synchronized (LOCK) {
					reply = route(req);
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = fail(500, String.valueOf(e));
			}
			if (reply.location() != null) ex.getResponseHeaders().set("Location", reply.location());
			ex.getResponseHeaders().set("Content-Type", reply.type());
			ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
			ex.getResponseBody().write(reply.body());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static Reply route(Req req) throws Exception {
		String path = req.path;
		if (req.method.equals("POST")) {
			switch (path) {
			case "/question.json": return postQuestion(req);
			case "/image.json": return postImage(req);
			case "/user_following_question/post.json": return follow(req, true);
			case "/user_following_question/delete.json": return follow(req, false);
			case "/2/statuses/update.json": return weibo(req);
			case "/share/add_share": return qq(req);
			default: return fail(404, "not found");
			}
		}
		switch (path) {
		case "/app/sft/daily_recommend.json": return daily();
		case "/app/sft/update.json": return update(req);
		case "/question.json": return questionList(req);
		case "/answer.json": return answerList(req);
		case "/similar_question.json": return similar(req);
		case "/external_access_token.json": return externalTokens(req);
		case "/oauth2/authorize": return authorize(req);
		default:
		}
		Matcher m;
		if ((m = QUESTION.matcher(path)).matches()) {
			JSONObject q = question(toInt(m.group(1), -1));
			return q == null ? fail(404, "no such question") : ok(questionJson(q));
		}
		if ((m = USER.matcher(path)).matches()) {
			JSONObject u = user(m.group(1));
			return u == null ? fail(404, "no such user") : ok(userJson(u));
		}
		if ((m = IMAGE.matcher(path)).matches()) {
			int n = toInt(m.group(1), 0);
			if (n >= 1 && n <= images.size()) return new Reply(200, "image/jpeg", images.get(n - 1), null);
		}
		return file(path);
	}

	// ---- Site API ----

	private static Reply daily() throws JSONException {
		List<JSONObject> withImage = questions.stream()
				.filter(q -> !q.optString("image").isEmpty()).collect(Collectors.toList());
		if (withImage.isEmpty()) return fail(404, "no recommendation");
		JSONObject q = withImage.get(Math.floorMod(LocalDate.now().toEpochDay(), withImage.size()));
		JSONArray list = new JSONArray();
		answersOf(q.optInt("id")).forEach(a -> list.put(answerJson(a)));
		return ok(obj("image", SITE + q.optString("image"), "question", questionJson(q), "answers", list));
	}

	private static Reply questionList(Req req) throws JSONException {
		String[] fields = req.all("field").toArray(new String[0]);
		JSONArray list = new JSONArray();
		for (String id : req.all("question_id")) {
			JSONObject q = question(toInt(id, -1));
			if (q != null) list.put(fields.length == 0 ? questionJson(q) : new JSONObject(questionJson(q), fields));
		}
		return ok(list);
	}

	private static Reply postQuestion(Req req) {
		JSONObject author = byToken(req.get("access_token"));
		if (author == null) return fail(401, "invalid access_token");
		String title = req.get("title").trim(), content = req.get("content");
		if (title.isEmpty()) return fail(400, "title required");
		int id = questions.stream().mapToInt(q -> q.optInt("id")).max().orElse(0) + 1;
		long now = Instant.now().getEpochSecond();
		JSONObject q = obj("id", id, "author", author.optString("ukey"), "title", title,
				"abstract", content.length() > 60 ? content.substring(0, 60) : content, "content", content,
				"tagging", req.get("tagging"),
				"date_created", now, "date_modified", now, "lock", "n");
		questions.add(q);
		return ok(questionJson(q));
	}

	private static Reply answerList(Req req) {
		List<JSONObject> list = answersOf(req.num("question_id", -1));
		if ("votes_count".equals(req.get("order_by"))) {
			list.sort(Comparator.comparingInt((JSONObject a) -> -a.optInt("votes_count")).thenComparing(BY_DATE));
		}
		int offset = Math.min(Math.max(req.num("offset", 0), 0), list.size());
		int limit = Math.max(req.num("limit", list.size()), 0);
		JSONArray result = new JSONArray();
		list.subList(offset, Math.min(list.size(), offset + limit)).forEach(a -> result.put(answerJson(a)));
		return ok(result);
	}

	/** Titles sharing letters or digits with the given one, most shared characters first. */
	private static Reply similar(Req req) {
		Set<Integer> wanted = characters(req.get("title"));
		Map<JSONObject, Integer> scores = new HashMap<>();
		for (JSONObject q : questions) {
			Set<Integer> shared = characters(q.optString("title"));
			shared.retainAll(wanted);
			if (!shared.isEmpty()) scores.put(q, shared.size());
		}
		JSONArray result = new JSONArray();
		scores.keySet().stream()
				.sorted(Comparator.comparingInt((JSONObject q) -> -scores.get(q)).thenComparingInt(q -> q.optInt("id")))
				.limit(10)
				.forEach(q -> result.put(obj("question_id", q.optInt("id"), "title", q.optString("title"))));
		return ok(result);
	}

	private static Reply externalTokens(Req req) throws JSONException {
		JSONObject u = byToken(req.get("access_token"));
		if (u == null) return fail(401, "invalid access_token");
		JSONObject result = new JSONObject();
		for (String platform : new String[] {"weibo", "qq", "renren"}) {
			if (u.has(platform)) result.put(platform, u.getJSONObject(platform));
		}
		return ok(result);
	}

	private static Reply postImage(Req req) {
		Map<String, Part> parts = multipart(req);
		Part token = parts.get("access_token"), file = parts.get("file");
		if (token == null || byToken(new String(token.data(), UTF_8).trim()) == null) return fail(401, "invalid access_token");
		if (file == null || file.filename() == null) return fail(400, "file required");
		images.add(file.data());
		return json(201, obj("ok", true, "result", obj("url", SITE + "/image/" + images.size() + ".jpg")));
	}

	private static Reply follow(Req req, boolean add) {
		JSONObject u = byToken(req.get("access_token"));
		if (u == null) return fail(401, "invalid access_token");
		String id = req.get("question_id");
		if (id.isEmpty()) return fail(400, "question_id required");
		Set<String> followed = follows.computeIfAbsent(u.optString("ukey"), k -> new HashSet<>());
		if (add) followed.add(id); else followed.remove(id);
		return ok(new JSONObject());
	}

	private static Reply update(Req req) {
		if (compareVersions(releaseVersion, req.get("version")) <= 0) return fail(404, "newest");
		return ok(obj("url", SITE + release.optString("path"), "version", releaseVersion));
	}

	/** A plain stand-in for the OAuth sign-in page: signs in at once and redirects with the token. */
	private static Reply authorize(Req req) {
		// Unlike an OAuth 2.0 authorization endpoint, which requires response_type and client_id
		// and asks the user to sign in and consent, this stub reads only redirect_uri and the
		// optional user parameter, and at once sends back the seed user's stored token, with no
		// page and no client check.
		String redirect = req.get("redirect_uri");
		if (redirect.isEmpty()) return fail(400, "redirect_uri required");
		JSONObject u = req.get("user").isEmpty() ? users.get(0) : user(req.get("user"));
		if (u == null) return fail(404, "no such user");
		String location = redirect + "?access_token=" + u.optString("access_token")
				+ "&expires_in=" + u.optString("expires_in")
				+ "&nickname=" + URLEncoder.encode(u.optString("nickname"), UTF_8)
				+ "&ukey=" + u.optString("ukey");
		return new Reply(302, "text/html; charset=utf-8", new byte[0], location);
	}

	// ---- Weibo and QQ stand-ins ----

	private static Reply weibo(Req req) {
		String token = req.get("access_token");
		boolean bound = !token.isEmpty() && users.stream().map(u -> u.optJSONObject("weibo"))
				.anyMatch(weibo -> weibo != null && token.equals(weibo.optString("access_token")));
		if (!bound) return json(400, obj("error", "invalid_access_token", "error_code", 21332));
		String date = ZonedDateTime.now().format(DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US));
		// A real Weibo status reply has many more fields, such as the posting user. This stub
		// returns only created_at, id and text. Ids count up from 1 after each start(), and an
		// empty status is accepted.
		return json(200, obj("created_at", date, "id", ++weiboPosts, "text", req.get("status")));
	}

	/** The app takes any body containing "ok" as success, so the refusal must not contain it. */
	private static Reply qq(Req req) {
		String token = req.get("access_token"), openid = req.get("openid");
		boolean bound = !token.isEmpty() && users.stream().map(u -> u.optJSONObject("qq")).anyMatch(qq -> qq != null
				&& token.equals(qq.optString("access_token")) && qq.optString("user_id").equals(openid));
		return json(200, bound ? obj("ret", 0, "msg", "ok") : obj("ret", 100030, "msg", "refused"));
	}

	// ---- Data helpers ----

	private static final Comparator<JSONObject> BY_DATE =
			Comparator.comparingLong((JSONObject a) -> a.optLong("date_created")).thenComparingInt(a -> a.optInt("id"));

	private static JSONObject user(String ukey) {
		return users.stream().filter(u -> u.optString("ukey").equals(ukey)).findFirst().orElse(null);
	}

	private static JSONObject byToken(String token) {
		if (token.isEmpty()) return null;
		return users.stream().filter(u -> token.equals(u.optString("access_token"))).findFirst().orElse(null);
	}

	private static JSONObject question(int id) {
		return questions.stream().filter(q -> q.optInt("id") == id).findFirst().orElse(null);
	}

	/** The question's answers, oldest first. */
	private static List<JSONObject> answersOf(int questionId) {
		return answers.stream().filter(a -> a.optInt("question_id") == questionId).sorted(BY_DATE)
				.collect(Collectors.toCollection(ArrayList::new));
	}

	private static JSONObject userJson(JSONObject u) {
		if (u == null) return null;
		return obj("ukey", u.optString("ukey"), "nickname", u.optString("nickname"), "gender", u.optString("gender"),
				"avatar", obj("avatar_160", u.optString("avatar")), "title", u.optString("title"),
				"title_authorized", u.optString("title_authorized"));
	}

	private static JSONObject questionJson(JSONObject q) {
		int id = q.optInt("id");
		return obj("id", id, "title", q.optString("title"), "abstract", q.optString("abstract"),
				"content", q.optString("content"), "date_created", q.optLong("date_created"),
				"date_modified", q.optLong("date_modified"), "answer_count", answersOf(id).size(),
				"lock", q.optString("lock", "n"), "author", userJson(user(q.optString("author"))));
	}

	private static JSONObject answerJson(JSONObject a) {
		return obj("id", a.optInt("id"), "question_id", a.optInt("question_id"), "abstract", a.optString("abstract"),
				"content", a.optString("content"), "date_created", a.optLong("date_created"),
				"date_modified", a.optLong("date_modified"), "votes_count", a.optInt("votes_count"),
				"author", userJson(user(a.optString("author"))));
	}

	/** Lower-cased letters and digits of a text; whitespace and punctuation are dropped. */
	private static Set<Integer> characters(String text) {
		return text.toLowerCase(Locale.ROOT).codePoints().filter(Character::isLetterOrDigit).boxed()
				.collect(Collectors.toCollection(HashSet::new));
	}

	/** Dotted version numbers compared part by part; a missing or non-numeric part counts as 0. */
	private static int compareVersions(String a, String b) {
		String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** The parts of a multipart/form-data body by name, read as ISO-8859-1 so bytes map 1:1 to chars. */
	private static Map<String, Part> multipart(Req req) {
		Map<String, Part> parts = new HashMap<>();
		Matcher m = BOUNDARY.matcher(req.contentType);
		if (!req.contentType.startsWith("multipart/") || !m.find()) return parts;
		String body = new String(req.body, ISO_8859_1), delimiter = "--" + m.group(1);
		for (int at = body.indexOf(delimiter); at >= 0 && !body.startsWith("--", at + delimiter.length()); ) {
			int next = body.indexOf(delimiter, at + delimiter.length()), headEnd = body.indexOf("\r\n\r\n", at);
			if (next < 0 || headEnd < 0 || headEnd > next) break;
			String head = body.substring(at, headEnd);
			Matcher name = NAME.matcher(head), filename = FILENAME.matcher(head);
			if (name.find()) parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null,
					body.substring(headEnd + 4, Math.max(headEnd + 4, next - 2)).getBytes(ISO_8859_1)));
			at = next;
		}
		return parts;
	}

	private static Reply file(String path) throws IOException {
		Path f = files.resolve(path.replaceFirst("^/+", "")).normalize();
		if (!f.startsWith(files) || !Files.isRegularFile(f)) return fail(404, "not found");
		String name = f.getFileName().toString().toLowerCase(Locale.ROOT);
		String ext = name.substring(name.lastIndexOf('.') + 1);
		String type = switch (ext) {
		case "png" -> "image/png";
		case "jpg", "jpeg" -> "image/jpeg";
		case "apk" -> "application/vnd.android.package-archive";
		case "html" -> "text/html; charset=utf-8";
		default -> "application/octet-stream";
		};
		return new Reply(200, type, Files.readAllBytes(f), null);
	}

	// ---- JSON replies ----

	private static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) list.add(array.optJSONObject(i));
		return list;
	}

	/** An object from name, value pairs; a null value leaves the name out. */
	private static JSONObject obj(Object... pairs) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	private static Reply ok(Object result) {
		return json(200, obj("ok", true, "result", result));
	}

	private static Reply fail(int status, String error) {
		return json(status, obj("ok", false, "error", error));
	}

	private static Reply json(int status, JSONObject body) {
		return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(UTF_8), null);
	}
}
