// Stand-in for the operator's backend (BOSS, VMS, SRS) for local runs and tests: HTTP transport, token/AES protocol, uploads.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	/** Placeholders mirrored from the app: Constants.key, LoginActivity's and ChangePasswordRequest's AES keys. */
	static final String KEY = "KEY_PLACEHOLDER", LOGIN_AES = "YOUR_ENCRYPTION_KEY", PWD_AES = "ENCRYPT_KEY_PLACEHOLDER";
	static final Charset UTF8 = Charset.forName("UTF-8"), RAW = Charset.forName("ISO-8859-1");
	static final long MAX_SKEW_SECONDS = 300;

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final int port;
	private final File uploadDir;
	private final Api api;

	private BackendServer(HttpServer http, JSONObject seed, File uploadDir) {
		this.http = http;
		this.port = http.getAddress().getPort();
		this.uploadDir = uploadDir;
		this.api = new Api(seed, this);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
	}

	/** Binds localhost:port (0 picks a free port) with fresh state read from seed.json. */
	public static BackendServer start(int port) {
		try {
			String path = System.getProperty("backend.seed", "stubs/server/seed.json");
			JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), UTF8));
			resolveTimes(seed, Api.now());
			File dir = Files.createTempDirectory("backend-srs").toFile();
			HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			BackendServer s = new BackendServer(h, seed, dir);
			h.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("backend could not start on port " + port, e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("backend (BOSS/VMS/SRS stand-in) listening on " + s.host() + ", uploads in " + s.uploadDir);
	}

	/** Test-only billing hook: marks an unpaid order paid, as the payment provider's notice would. */
	public void markOrderPaid(long orderId) {
		synchronized (api) {
			JSONObject o = api.need("orders", orderId, "订单不存在");
			String ch = o.getString("channelType");
			api.pay(o, ch == null ? 1 : ch.equalsIgnoreCase("AGENCY_CASH") ? 2 : ch.toUpperCase().endsWith("_MOBILE") ? 0 : 1);
		}
	}

	/** A copy of the whole stored state (same shape as seed.json) for tests to check. */
	public JSONObject data() {
		synchronized (api) {
			return JSON.parseObject(api.db.toJSONString());
		}
	}

	public int port() { return port; }

	public String host() { return "http://localhost:" + port; }

	public File uploadDir() { return uploadDir; }

	boolean uploaded(String path) {
		if (path == null || path.isEmpty()) return false;
		String p = path.replaceFirst("^[a-z]+://[^/]+", "");
		return !p.contains("..") && new File(uploadDir, p).isFile();
	}

	private void handle(HttpExchange ex) {
		try {
			String p = ex.getRequestURI().getPath();
			if (p.startsWith("/boss-server/is/")) api(ex, p.substring(16), false);
			else if (p.startsWith("/vms/is/")) api(ex, p.substring(8), true);
			else if (p.startsWith("/srs/is/receiver")) upload(ex);
			else if (p.equals("/boss-server/findPassword")) send(ex, 200, "text/html; charset=UTF-8", FIND_PWD.getBytes(UTF8));
			else if (p.startsWith("/vms/download/")) download(ex, p.substring(14));
			else if (p.equals("/pay/qr")) payPage(ex);
			else if (!p.contains("..") && new File(uploadDir, p).isFile())
				send(ex, 200, "application/octet-stream", Files.readAllBytes(new File(uploadDir, p).toPath()));
			else send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF8));
		} catch (Throwable e) {
			e.printStackTrace();
			try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8)); } catch (IOException ignored) { }
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String route, boolean vms) throws IOException {
		Map<String, String> f = form(new String(readAll(ex.getRequestBody()), UTF8));
		String t = f.get("t"), token = f.get("token"), ci = f.get("clientInfo");
		long nowS = Api.now() / 1000, tv;
		try { tv = Long.parseLong(t); } catch (Exception e) { reply(ex, -100, "非法请求", ""); return; }
		String expect = md5(vms ? KEY + "1" + t : KEY + (ci == null ? "" : ci) + "1" + t);
		if (Math.abs(tv - nowS) > MAX_SKEW_SECONDS || !expect.equalsIgnoreCase(token)) { reply(ex, -101, "请求已过期", String.valueOf(nowS)); return; }
		Api.H h = api.routes.get((vms ? "vms:" : "") + route.replaceAll("/+$", ""));
		if (h == null) { reply(ex, 0, "接口不存在: " + route, ""); return; }
		String content;
		try {
			JSONObject in = ci == null || ci.trim().isEmpty() ? new JSONObject() : JSON.parseObject(ci);
			synchronized (api) { content = JSON.toJSONString(h.run(in)); }
		} catch (Api.Fail e) {
			reply(ex, 0, e.getMessage(), "");
			return;
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 0, "请求参数错误", "");
			return;
		}
		reply(ex, 1, "成功", vms ? content.replace("{host}", host()) : content);
	}

	private void upload(HttpExchange ex) throws IOException {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
		if (!bm.find()) { reply(ex, -100, "非法请求", ""); return; }
		String body = new String(readAll(ex.getRequestBody()), RAW), path = null, name = null;
		byte[] file = null;
		for (String part : body.split(Pattern.quote("--" + bm.group(1)))) {
			int he = part.indexOf("\r\n\r\n");
			if (he < 0) continue;
			String head = part.substring(0, he), value = part.substring(he + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!n.find()) continue;
			if (n.group(1).equals("path")) path = new String(value.getBytes(RAW), UTF8).trim();
			else if (n.group(1).equals("file") && fn.find()) { name = new String(fn.group(1).getBytes(RAW), UTF8); file = value.getBytes(RAW); }
		}
		if (path == null || file == null || name.isEmpty()) { reply(ex, 0, "未收到上传文件", ""); return; }
		String stored = (path.startsWith("/") ? path : "/" + path).replaceAll("/+$", "") + "/" + name;
		if (stored.contains("..") || name.contains("/")) { reply(ex, 0, "文件路径不合法", ""); return; }
		File dst = new File(uploadDir, stored);
		dst.getParentFile().mkdirs();
		Files.write(dst.toPath(), file);
		reply(ex, 1, "成功", JSON.toJSONString(stored));
	}

	private void download(HttpExchange ex, String name) throws IOException {
		JSONObject v = api.db.getJSONObject("version");
		if (v == null || !name.equals(v.getString("file"))) { send(ex, 404, "text/plain", "not found".getBytes(UTF8)); return; }
		send(ex, 200, "application/vnd.android.package-archive", v.getString("fileText").getBytes(UTF8));
	}

	private void payPage(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery(), payNo = form(q == null ? "" : q).get("payNo"), state = "未知支付单";
		synchronized (api) {
			for (JSONObject o : api.all("orders"))
				if (payNo != null && payNo.equals(o.getString("payNo")))
					state = "订单 " + o.getString("orderNo") + "，金额 " + o.get("price") + " 元，" + (o.getIntValue("status") == 1 ? "已支付" : "待支付（由支付服务确认）");
		}
		send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h3>扫码支付</h3><p>" + state + "</p></body></html>").getBytes(UTF8));
	}

	private static void reply(HttpExchange ex, int code, String msg, String content) throws IOException {
		JSONObject r = new JSONObject(true);
		r.put("returnCode", code);
		r.put("returnMsg", msg);
		r.put("type", 0);
		r.put("content", content);
		send(ex, 200, "application/json; charset=UTF-8", r.toJSONString().getBytes(UTF8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		return out.toByteArray();
	}

	static Map<String, String> form(String s) throws IOException {
		Map<String, String> m = new HashMap<>();
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Same scheme as the app's util/AesUtil: AES/CBC/PKCS5, key zero-padded to 16 bytes, fixed IV, Base64. Null on failure. */
	static String aesDecrypt(String data, String key) {
		try {
			byte[] raw = new byte[16], k = key.getBytes(UTF8);
			System.arraycopy(k, 0, raw, 0, Math.min(16, k.length));
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec("12345678abcdefgh".getBytes(UTF8)));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(data)), UTF8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Replaces seed strings "now", "now-3d", "now+2h", "now-30m" with epoch milliseconds. */
	private static void resolveTimes(Object node, long now) {
		Pattern p = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");
		if (node instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
				Matcher m = e.getValue() instanceof String ? p.matcher((String) e.getValue()) : null;
				if (m != null && m.matches())
					e.setValue(m.group(1) == null ? now : now + Long.parseLong(m.group(1)) * ("d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L));
				else resolveTimes(e.getValue(), now);
			}
		} else if (node instanceof JSONArray) {
			for (Object o : (JSONArray) node) resolveTimes(o, now);
		}
	}

	private static final String FIND_PWD = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
			+ "<title>找回密码</title></head><body><h3>找回密码</h3><p>合作方账号的密码请联系您的客户经理或拨打客服热线 400-800-1234 重置。</p>"
			+ "<button onclick=\"window.findPasswordWebView &amp;&amp; findPasswordWebView.dismiss()\">返回登录</button></body></html>";
}
