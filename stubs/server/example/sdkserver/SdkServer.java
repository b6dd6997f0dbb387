/*
 * Stand-in for the SDK's servers (account login, the reports and the Tencent order service), for the
 * tests: one HTTP server on loopback. HttpPostTask is pointed at it through its server property.
 * It keeps each form it gets; accounts, app keys and paid orders exist only once a test registers them.
 */
package example.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import weltatra.superniu.android.sdk.net.HttpPostTask;
import weltatra.superniu.android.sdk.util.Rc4Cipher;

public class SdkServer {
	/** A form the server got and the code it answered. */
	public static class Request {
		public final Map<String, String> form;
		public final int code;

		Request(Map<String, String> form, int code) {
			this.form = form;
			this.code = code;
		}
	}

	private static SdkServer instance;

	private final Map<String, List<Request>> received = new ConcurrentHashMap<>();
	private final Map<String, String> passwords = new ConcurrentHashMap<>();
	private final Map<String, String> appKeys = new ConcurrentHashMap<>();
	private final Map<String, Boolean> paidOrders = new ConcurrentHashMap<>();

	/** Starts the server once, points the SDK at it and forgets all that earlier tests did. */
	public static synchronized SdkServer start() throws IOException {
		if (instance == null) {
			instance = new SdkServer();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", instance::handle);
			server.start();
			System.setProperty(HttpPostTask.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
		}
		instance.received.clear();
		instance.passwords.clear();
		instance.appKeys.clear();
		instance.paidOrders.clear();
		return instance;
	}

	public void registerAccount(String account, String password) {
		passwords.put(account, password);
	}

	public void registerAppKey(int appId, String appKey) {
		appKeys.put("" + appId, appKey);
	}

	public void markPaid(String orderId) {
		paidOrders.put(orderId, true);
	}

	/** The forms posted to path, oldest first. */
	public List<Request> received(String path) {
		List<Request> requests = received.get(path);
		return requests == null ? new ArrayList<Request>() : requests;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject reply = new JSONObject();
		try {
			switch (path) {
			case "/user/dologin":
				login(form, reply);
				break;
			case "/super/tx_user_api.php":
				reply.put("code", signMatches(form, form.get("pf_key")) ? 1 : 0);
				break;
			case "/super/tx_order_report.php":
				String orderId = form.get("niuorderid");
				reply.put("code", signMatches(form, orderId) && paidOrders.containsKey(orderId) ? 1 : 0);
				break;
			case "/super/device":
			case "/super/role":
			case "/super/login":
			case "/super/logout":
				reply.put("code", 1);
				break;
			default:
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(new Request(form, reply.optInt("code")));
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The account comes Base64 encoded, the password as the Base64 of its RC4 hex. */
	private void login(Map<String, String> form, JSONObject reply) throws JSONException {
		String account = decodeBase64(form.get("account"));
		String password = Rc4Cipher.decrypt(decodeBase64(form.get("password")));
		if (password.equals(passwords.get(account))) {
			reply.put("code", 1);
			reply.put("status", "1");
			reply.put("userid", "" + Math.abs(account.hashCode()));
			reply.put("account", account);
			reply.put("token", UUID.randomUUID().toString());
			reply.put("sign", UUID.randomUUID().toString());
			reply.put("nickname", account);
		} else {
			reply.put("code", 0);
			reply.put("msg", "账号或密码错误");
		}
	}

	/** The sign is the lower-case RC4 hex of appid, openid, payToken, the order field, timestamp and the app key. */
	private boolean signMatches(Map<String, String> form, String orderField) {
		String appKey = appKeys.get(form.get("appid"));
		if (appKey == null) {
			return false;
		}
		String key = form.get("appid") + form.get("openid") + form.get("payToken") + orderField + form.get("timestamp")
				+ appKey;
		return Rc4Cipher.encrypt(key).toLowerCase().equals(form.get("sign"));
	}

	private static String decodeBase64(String text) {
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}
}
