/*
 * Stand-in for the app's API server (api.reader.example, api.magazine.example, api.magazine-service.example),
 * which cannot be had here. Listens on port 80 of the address the hosts file gives these names (127.0.0.1) and serves, from the class path data file /apistub/data.json:
 * POST /open_api/rest2.php (form fields act, param) for the magazine, issue, article, search, app config and guide acts;
 * GET /images/<name> (PNGs from the class path folder /apistub/images/); GET /help.html (the help page).
 */
package apistub;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ApiServer implements HttpHandler {

	private static JsonObject data;

	// 每个JVM只启动一次（用系统属性作标记，Robolectric的不同类加载器也共用）
	public static synchronized void start() {
		if (System.getProperty("apistub.started") != null)
			return;
		try {
			data = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("/apistub/data.json"), "UTF-8"))
					.getAsJsonObject();
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.reader.example"), 80), 0);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			});
			server.createContext("/", new ApiServer());
			server.setExecutor(pool);
			pool.execute(server::start); // 在守护线程里启动，分发线程也是守护线程，JVM可以正常退出
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("apistub.started", "1");
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type;
		if (path.startsWith("/images/") && ApiServer.class.getResource("/apistub" + path) != null) {
			InputStream in = ApiServer.class.getResourceAsStream("/apistub" + path);
			body = in.readAllBytes();
			in.close();
			type = "image/png";
		} else if (path.equals("/help.html")) {
			body = data.get("help").getAsString().getBytes("UTF-8");
			type = "text/html; charset=utf-8";
		} else if (path.equals("/open_api/rest2.php") && ex.getRequestMethod().equals("POST")) {
			Map<String, String> form = new HashMap<String, String>();
			for (String kv : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
			JsonObject param = form.get("param") == null ? new JsonObject() : JsonParser.parseString(form.get("param"))
					.getAsJsonObject();
			JsonObject reply = new JsonObject();
			reply.add("result", answer(form.get("act"), param));
			body = reply.toString().getBytes("UTF-8");
			type = "application/json; charset=utf-8";
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	// 按接口名计算回复的result（失败时只有status_info）
	private static JsonObject answer(String act, JsonObject p) {
		JsonObject result = result(100, "成功");
		JsonObject magazine = data.getAsJsonObject("magazine");
		JsonArray issues = data.getAsJsonArray("issues");
		String id = magazine.get("magazine_id").getAsString();
		List<JsonElement> rows = new ArrayList<JsonElement>();
		if ("magazine.latest.info.get".equals(act)) {
			if (!id.equals(get(p, "resource_id")))
				return result(101, "期刊不存在");
			JsonObject current = issues.get(0).getAsJsonObject();
			JsonObject m = new JsonObject();
			m.addProperty("magazine_id", id);
			m.add("magazine_name", magazine.get("magazine_name"));
			m.add("lastest_id", current.get("item_id"));
			m.add("lastest_volume", current.get("volume"));
			m.add("lastest_image", current.get("cover_image"));
			JsonArray list = new JsonArray();
			list.add(m);
			result.add("magazine_list", list);
		} else if ("magazine.item.article.list".equals(act)) {
			JsonObject issue = issue(get(p, "item_id"));
			if (issue == null)
				return result(101, "该期刊不存在");
			for (JsonElement a : issue.getAsJsonArray("articles"))
				rows.add(row(issue, a.getAsJsonObject()));
			page(result, p, rows, "magazine_article_list");
		} else if ("magazine.history.items.get".equals(act)) {
			if (!id.equals(get(p, "magazine_id")))
				return result(101, "期刊不存在");
			for (int i = 1; i < issues.size(); i++) {
				JsonObject h = new JsonObject();
				for (String k : new String[] { "item_id", "item_name", "volume", "cover_image" })
					h.add(k, issues.get(i).getAsJsonObject().get(k));
				h.addProperty("magazine_id", id);
				rows.add(h);
			}
			page(result, p, rows, "history_item_list");
		} else if ("magazine.article.info.get".equals(act)) {
			for (JsonElement i : issues)
				for (JsonElement a : i.getAsJsonObject().getAsJsonArray("articles"))
					if (a.getAsJsonObject().get("magazine_article_id").getAsString().equals(get(p, "article_id"))) {
						JsonObject info = new JsonObject();
						for (String k : new String[] { "magazine_article_id", "title", "author", "content" })
							info.add(k, a.getAsJsonObject().get(k));
						info.add("item_id", i.getAsJsonObject().get("item_id"));
						result.add("article_info", info);
						return result;
					}
			return result(101, "文章不存在");
		} else if ("magazine.article.search".equals(act)) {
			String keyword = get(p, "keyword");
			if (keyword == null || keyword.isEmpty())
				return result(102, "请输入搜索关键词");
			for (JsonElement i : issues)
				for (JsonElement a : i.getAsJsonObject().getAsJsonArray("articles"))
					if (a.getAsJsonObject().get("title").getAsString().contains(keyword))
						rows.add(row(i.getAsJsonObject(), a.getAsJsonObject()));
			page(result, p, rows, "magazine_article_list");
		} else if ("module.app.config.get".equals(act)) {
			result.add("app_config", data.get("app_config"));
		} else if ("module.app.guide.list".equals(act)) {
			result.add("guide_list", data.get("guide_list"));
		} else {
			return result(110, "未知接口");
		}
		return result;
	}

	private static String get(JsonObject p, String key) {
		return p.get(key) == null ? null : p.get(key).getAsString();
	}

	private static JsonObject issue(String itemId) {
		for (JsonElement i : data.getAsJsonArray("issues"))
			if (i.getAsJsonObject().get("item_id").getAsString().equals(itemId))
				return i.getAsJsonObject();
		return null;
	}

	// 文章列表行：去掉正文，加上所属期的信息
	private static JsonObject row(JsonObject issue, JsonObject article) {
		JsonObject r = article.deepCopy();
		r.remove("content");
		for (String k : new String[] { "item_id", "item_name", "pub_date" })
			r.add(k, issue.get(k));
		return r;
	}

	// 分页：page_limit/page_num默认10/1，no_page_limit为"1"时全部放在一页
	private static void page(JsonObject result, JsonObject p, List<JsonElement> rows, String key) {
		int limit = get(p, "page_limit") == null ? 10 : Integer.parseInt(get(p, "page_limit"));
		int num = get(p, "page_num") == null ? 1 : Integer.parseInt(get(p, "page_num"));
		if ("1".equals(get(p, "no_page_limit"))) {
			limit = Math.max(rows.size(), 1);
			num = 1;
		}
		JsonObject info = new JsonObject();
		info.addProperty("current_page_num", num + "");
		info.addProperty("total_page_num", (rows.size() + limit - 1) / limit + "");
		info.addProperty("total_item_num", rows.size() + "");
		info.addProperty("page_limit", limit + "");
		JsonArray list = new JsonArray();
		for (int i = (num - 1) * limit; i >= 0 && i < rows.size() && i < num * limit; i++)
			list.add(rows.get(i));
		result.add("page_info", info);
		result.add(key, list);
	}

	private static JsonObject result(int code, String message) {
		JsonObject s = new JsonObject();
		s.addProperty("status_code", code);
		s.addProperty("status_message", message);
		JsonObject result = new JsonObject();
		result.add("status_info", s);
		return result;
	}
}
