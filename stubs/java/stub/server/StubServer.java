// A stand-in of the app's JSON-RPC server, for tests and the start command. It listens on
// loopback (127.0.0.1) only, over HTTPS, answers from the records in its data file and from the
// call's params, and keeps every change to those records in memory (the file is never rewritten).
// Each area of the app registers its calls from a file of its own in this package (register, page).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	/** Fields of an account that fa.get_fa_info answers. */
	private static final String[] FA_INFO_FIELDS = { "faId", "realName", "tel", "idCardNo", "faType",
			"avatar", "inviteCode", "companyName", "company",
			"auditingStatus", "auditOpinion", "salutationTitle", "idCardImg", "idCardImgFull", "businessCardImg" };

	/** Fields of an account that fa.init_ui answers. */
	private static final String[] INIT_UI_FIELDS = { "inviteCustomer", "potentialCustomer", "bankInfo",
			"bindBankCard", "commission" };

	private static final String CAPTCHA_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String PASSWORD = "changeit";

	/** One JSON-RPC method: answers the call's params for a session, or throws RpcError. */
	interface Method {
		Object call(Session session, JSONObject params) throws RpcError;
	}

	/** A GET resource other than the RPC endpoint: answers the request with its decoded query. */
	interface Page {
		void serve(HttpExchange ex, Map<String, String> query) throws IOException;
	}

	/** What the server knows about a client session. */
	static class Session {
		final String id;
		JSONObject account;
		boolean captchaDue;
		/** The customer the app names in its X-KGW-UID header, and the address it called (Host). */
		String uid = "";
		String host = "";

		Session(String id) {
			this.id = id;
		}
	}

	/**
	 * A business error, answered as {code, message, data: "{\"type\":...}"}; one with a detail
	 * carries data as an object {type, detail}, which its callers read as one (fa.booking).
	 */
	static class RpcError extends Exception {
		private static final long serialVersionUID = 1L;
		final String code;
		final String type;
		JSONObject detail;

		RpcError(String code, String message, String type) {
			super(message);
			this.code = code;
			this.type = type;
		}
	}

	final JSONObject data;
	private final File dataFile;
	private final Map<String, Method> methods = new HashMap<>();
	private final Map<String, Page> pages = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, String> captchas = new HashMap<>();
	private final Set<String> captchaDuePhones = new HashSet<>();
	private final Map<String, Integer> callCounts = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private HttpsServer server;
	private ExecutorService executor;

	public StubServer() throws IOException {
		this(new File(System.getProperty("stub.data", "stubs/data.json")));
	}

	public StubServer(File dataFile) throws IOException {
		this.dataFile = dataFile;
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("bad data file " + dataFile, e);
		}
		methods.put("fa.login", this::login);
		methods.put("fa.get_fa_info", this::getFaInfo);
		methods.put("fa.init_ui", this::initUi);
		StudioCalls.install(this);
		CustomerCalls.install(this);
		FileCalls.install(this);
		AccountCalls.install(this);
		InvestCalls.install(this);
		UniversityCalls.install(this);
		ProductCalls.install(this);
		SettingCalls.install(this);
		SubscribeCalls.install(this);
		ProductNewCalls.install(this);
	}

	/** Adds a JSON-RPC method. */
	void register(String name, Method method) {
		methods.put(name, method);
	}

	/** The method registered under a name so far, or null (for a call two areas answer). */
	Method registered(String name) {
		return methods.get(name);
	}

	/** Adds a GET resource at path. */
	void page(String path, Page page) {
		pages.put(path, page);
	}

	public String start() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
		server.start();
		return base();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/** The captcha code last drawn for a session, or null. */
	public synchronized String captchaCode(String sid) {
		return captchas.get(sid);
	}

	/** How many times a JSON-RPC method has been called. */
	public synchronized int callCount(String method) {
		return callCounts.getOrDefault(method, 0);
	}

	/** The records kept under a key of the data file, as the calls have changed them. */
	public synchronized JSONArray records(String key) {
		return data.optJSONArray(key);
	}

	/** Puts the records under these keys back as the data file holds them (a test's fresh start). */
	public synchronized void restore(String... keys) throws IOException, JSONException {
		JSONObject file = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		for (String key : keys) {
			data.put(key, file.opt(key));
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && "/resource/captcha".equals(path)) {
				captcha(ex);
			} else if ("POST".equals(ex.getRequestMethod()) && "/".equals(path)) {
				rpc(ex);
			} else if ("GET".equals(ex.getRequestMethod()) && pages.containsKey(path)) {
				pages.get(path).serve(ex, query(ex.getRequestURI().getRawQuery()));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void rpc(HttpExchange ex) throws Exception {
		byte[] body = ex.getRequestBody().readAllBytes();
		String t = header(ex, "X-KGW-T");
		String sid = header(ex, "X-KGW-SID");
		boolean signOk = md5(t + sid, body).equalsIgnoreCase(header(ex, "X-KGW-SIGN"));
		JSONArray calls;
		try {
			calls = new JSONArray(new String(body, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			send(ex, 400, "text/plain; charset=utf-8", "bad batch".getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONArray answers = answer(calls, sid, signOk, header(ex, "X-KGW-UID"), header(ex, "Host"));
		send(ex, 200, "application/json; charset=utf-8", answers.toString().getBytes(StandardCharsets.UTF_8));
	}

	private synchronized JSONArray answer(JSONArray calls, String sid, boolean signOk, String uid, String host) throws JSONException {
		Session session = sessions.get(sid);
		if (session == null) {
			session = new Session(newSid());
			sessions.put(session.id, session);
		}
		session.uid = uid;
		session.host = host;
		JSONArray answers = new JSONArray();
		for (int i = 0; i < calls.length(); i++) {
			JSONObject call = calls.getJSONObject(i);
			String name = call.optString("method");
			callCounts.merge(name, 1, Integer::sum);
			JSONObject answer = new JSONObject();
			answer.put("jsonrpc", "2.0");
			answer.put("id", call.opt("id"));
			try {
				Object result;
				if ("etc.get_session".equals(name)) {
					result = session.id;
				} else if (!signOk) {
					throw new RpcError("10001", "签名错误", "2");
				} else {
					Method method = methods.get(name);
					if (method == null) {
						throw new RpcError("-32601", "方法不存在", "1");
					}
					JSONObject params = call.optJSONObject("params");
					result = method.call(session, params != null ? params : new JSONObject());
				}
				answer.put("result", result);
			} catch (RpcError e) {
				JSONObject error = new JSONObject();
				error.put("code", e.code);
				error.put("message", e.getMessage());
				JSONObject data = new JSONObject().put("type", e.type);
				error.put("data", e.detail != null ? data.put("detail", e.detail) : data.toString());
				answer.put("error", error);
			}
			answers.put(answer);
		}
		return answers;
	}

	private void captcha(HttpExchange ex) throws IOException {
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		String t = query.getOrDefault("kgw_t", "");
		String sid = query.getOrDefault("kgw_sid", "");
		if (!md5(t + sid, new byte[0]).equalsIgnoreCase(query.getOrDefault("kgw_sign", ""))) {
			send(ex, 403, "text/plain; charset=utf-8", "bad sign".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int w = intParam(query.get("w"), 100);
		int h = intParam(query.get("h"), 34);
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
		}
		synchronized (this) {
			captchas.put(sid, code.toString());
		}
		send(ex, 200, "image/png", drawCaptcha(code.toString(), w, h));
	}

	// ---- methods ----

	private Object login(Session session, JSONObject params) throws RpcError {
		String phone = params.optString("mobilePhone");
		JSONObject account = findAccount("tel", phone);
		if (account == null) {
			throw new RpcError("11101", "该手机号未注册", "1");
		}
		if (session.captchaDue || captchaDuePhones.contains(phone)) {
			String imgCode = params.optString("imgCode");
			if (imgCode.isEmpty()) {
				throw new RpcError("16002", "请输入图形验证码", "1");
			}
			if (!imgCode.equalsIgnoreCase(captchas.get(session.id))) {
				throw new RpcError("16001", "图形验证码错误", "1");
			}
		}
		if (!account.optString("password").equals(params.optString("password"))) {
			session.captchaDue = true;
			captchaDuePhones.add(phone);
			throw new RpcError("11105", "登录密码错误", "1");
		}
		session.account = account;
		session.captchaDue = false;
		captchaDuePhones.remove(phone);
		JSONObject result = new JSONObject();
		copy(account, result, "faId", "realName");
		put(result, "mobilePhone", account.optString("tel"));
		return result;
	}

	private Object getFaInfo(Session session, JSONObject params) throws RpcError {
		JSONObject result = new JSONObject();
		copy(loggedIn(session), result, FA_INFO_FIELDS);
		return result;
	}

	private Object initUi(Session session, JSONObject params) throws RpcError {
		JSONObject result = new JSONObject();
		copy(loggedIn(session), result, INIT_UI_FIELDS);
		return result;
	}

	// ---- records ----

	JSONObject loggedIn(Session session) throws RpcError {
		if (session.account == null) {
			throw new RpcError("11135", "登录已失效", "1");
		}
		return session.account;
	}

	/** The account logged in on the session sid, or null. */
	synchronized JSONObject sessionAccount(String sid) {
		Session session = sessions.get(sid);
		return session != null ? session.account : null;
	}

	JSONObject findAccount(String field, String value) {
		JSONArray accounts = data.optJSONArray("accounts");
		for (int i = 0; accounts != null && i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			if (account != null && value.equals(account.optString(field, null))) {
				return account;
			}
		}
		return null;
	}

	static void copy(JSONObject from, JSONObject to, String... fields) {
		for (String field : fields) {
			put(to, field, from.optString(field));
		}
	}

	static void put(JSONObject to, String field, Object value) {
		try {
			to.put(field, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- helpers ----

	private String newSid() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return hex(bytes);
	}

	private static String header(HttpExchange ex, String name) {
		String value = ex.getRequestHeaders().getFirst(name);
		return value != null ? value : "";
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static int intParam(String value, int fallback) {
		try {
			int n = Integer.parseInt(value);
			return n > 0 && n <= 1000 ? n : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Lowercase hex MD5 of prefix (UTF-8) followed by the raw body bytes. */
	static String md5(String prefix, byte[] body) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(prefix.getBytes(StandardCharsets.UTF_8));
			md.update(body);
			return hex(md.digest());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private byte[] drawCaptcha(String code, int w, int h) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(new Color(245, 245, 240));
		g.fillRect(0, 0, w, h);
		g.setStroke(new BasicStroke(1f));
		for (int i = 0; i < 4; i++) {
			g.setColor(new Color(190 + random.nextInt(40), 190 + random.nextInt(40), 190 + random.nextInt(40)));
			g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, h * 3 / 4)));
		int step = w / (code.length() + 1);
		int baseline = (h + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(random.nextInt(80), random.nextInt(80), 60 + random.nextInt(80)));
			String c = String.valueOf(code.charAt(i));
			int x = step * (i + 1) - g.getFontMetrics().stringWidth(c) / 2;
			g.drawString(c, x, baseline);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The address the stand-in listens at (start() answers it), for answers that name a page. */
	String base() {
		return "https://127.0.0.1:" + server.getAddress().getPort();
	}
}
