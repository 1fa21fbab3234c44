// Stand-in for the app's ad backend, an ad service that can't be had here. It serves the three
// pages that the app posts to, on 127.0.0.1 at a port that the OS picks, and answers only from
// what its caller gave it. The start and the tests point belneVikSoft_Const.HOST_URL at url().
package adbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AdBackend implements HttpHandler {

	final HttpServer server;
	// Per package: is_ad_screen_active with the ad_data ids, the house-ad apps, the download count.
	final Map<String, JSONObject> settings = new HashMap<String, JSONObject>();
	final Map<String, JSONArray> apps = new HashMap<String, JSONArray>();
	final Map<String, Integer> downloads = new HashMap<String, Integer>();

	public AdBackend() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void setAdSettings(String packageName, String isAdScreenActive,
			JSONObject adData) throws JSONException {
		settings.put(packageName, new JSONObject().put("is_ad_screen_active", isAdScreenActive)
				.put("ad_data", adData));
	}

	public synchronized void addApp(String packageName, String appName, String appPackage,
			String appIcon) throws JSONException {
		if (!apps.containsKey(packageName)) {
			apps.put(packageName, new JSONArray());
		}
		apps.get(packageName).put(new JSONObject().put("app_name", appName)
				.put("package_name", appPackage).put("app_icon", appIcon));
	}

	public synchronized int downloadCount(String packageName) {
		Integer count = downloads.get(packageName);
		return count == null ? 0 : count;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		String packageName = formField(read(exchange.getRequestBody()), "packagename");
		byte[] answer;
		try {
			JSONObject json = answer(page, packageName);
			answer = json == null ? null : json.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
		exchange.close();
	}

	/**
	 * The answer to one page, or null for a page that it doesn't serve. A package that it doesn't
	 * know gets success 0.
	 */
	synchronized JSONObject answer(String page, String packageName) throws JSONException {
		boolean known = settings.containsKey(packageName) || apps.containsKey(packageName);
		JSONObject answer = new JSONObject().put("success", 0);
		if (page.equals("getalladswithadid.php")) {
			if (settings.containsKey(packageName)) {
				answer = new JSONObject(settings.get(packageName).toString()).put("success", 1);
			}
		} else if (page.equals("getallads.php")) {
			if (known) {
				JSONArray data = apps.get(packageName);
				answer.put("success", 1).put("data", data == null ? new JSONArray() : data);
			}
		} else if (page.equals("updatedownloadcount.php")) {
			if (known) {
				downloads.put(packageName, downloadCount(packageName) + 1);
				answer.put("success", 1);
			}
		} else {
			return null;
		}
		return answer;
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		return bytes.toString("UTF-8");
	}

	static String formField(String form, String name) throws IOException {
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), "UTF-8").equals(name)) {
				return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
			}
		}
		return "";
	}
}
