// Stand-in for the game's login and order server, which belongs to the game and not to this
// plug-in; see README. It binds to 127.0.0.1 at the port of oauthLoginServer in
// developer_info.properties and serves the paths named there.
package com.peltetra.server;

import com.peltetra.Util.SdkHttpTask;
import com.peltetra.framework.BDYouxiWrapper;
import com.peltetra.framework.Wrapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameServer {
	private static HttpServer sServer;

	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		URL loginUrl = new URL(Wrapper.getDeveloperInfo().get("oauthLoginServer"));
		URL orderUrl = new URL(Wrapper.getSDKParm_r_order_url(BDYouxiWrapper.getSDKServerName()));
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", loginUrl.getPort()), 0);
		sServer.createContext(loginUrl.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, login(readForm(exchange).get("rsdk_param")));
			}
		});
		sServer.createContext(orderUrl.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, order(readForm(exchange).get("price")));
			}
		});
		sServer.start();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/** An empty token fails; else ok with the request's pid and user type. */
	private static String login(String rsdkParam) {
		try {
			JSONObject request = new JSONObject(rsdkParam == null ? "{}" : rsdkParam);
			if (request.optString("token").isEmpty()) {
				return "{\"status\":\"fail\"}";
			}
			JSONObject data = new JSONObject().put("pid", request.optString("pid"))
					.put("pid_prefix", request.optString("server_name") + "_")
					.put("user_type", request.optString("user_type"));
			return new JSONObject().put("status", "ok").put("data", data).toString();
		} catch (JSONException e) {
			return "{\"status\":\"fail\"}";
		}
	}

	/** A new order id for each request that has a price. */
	private static String order(String price) {
		if (price == null || price.isEmpty()) {
			return "{\"status\":\"fail\"}";
		}
		return "{\"status\":\"ok\",\"data\":{\"order_id\":\"" + UUID.randomUUID() + "\"}}";
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : SdkHttpTask.readAll(exchange.getRequestBody()).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
