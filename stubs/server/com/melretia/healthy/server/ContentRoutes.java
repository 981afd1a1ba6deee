package com.melretia.healthy.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server.
 * What the server's editors would enter: home banners and intro articles, news, events and the
 * latest app version, read from stubs/server/content.json; pages for one item are built from it.
 */
public class ContentRoutes {

	private final Map<String, Object> content;

	ContentRoutes(StubServer server) throws IOException {
		Reader reader = new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/content.json")),
				StandardCharsets.UTF_8);
		content = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() {
		}.getType());
		reader.close();
		server.route("banner/list.htm", request -> StubServer.ok(summaries("banners")));
		server.route("banner/introlist.htm", request -> StubServer.ok(summaries("intros")));
		server.route("banner/getone.htm", request -> page("banners", request.get("id")));
		server.route("intro/getone.htm", request -> page("intros", request.get("id")));
	}

	/** The entry of content.json under that key. */
	public Object get(String key) {
		return content.get(key);
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> items(String kind) {
		return (List<Map<String, Object>>) content.get(kind);
	}

	/** The items without their page body. */
	private List<Map<String, Object>> summaries(String kind) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : items(kind)) {
			Map<String, Object> summary = new LinkedHashMap<String, Object>(item);
			summary.remove("body");
			list.add(summary);
		}
		return list;
	}

	/** The HTML page of one item; an unknown id gives an empty page. */
	public String page(String kind, String id) {
		for (Map<String, Object> item : items(kind)) {
			if (item.get("id").equals(id)) {
				Object body = item.containsKey("body") ? item.get("body") : item.get("content");
				return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + item.get("title") + "</h3><img src=\""
						+ item.get("img") + "\"/><p>" + body + "</p></body></html>";
			}
		}
		return "<html><body></body></html>";
	}
}
