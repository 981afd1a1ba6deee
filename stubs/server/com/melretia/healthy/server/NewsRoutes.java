package com.melretia.healthy.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server.
 * News pages and events with who joined them (news/*.htm, activity/*.htm), from content.json.
 * Lists come in pages of {@link #PAGE_SIZE} ("pageindex" from 1) with their "totalpage"; who joined
 * which event is kept in the table joins (memberid, activityid).
 */
public class NewsRoutes {

	static final int PAGE_SIZE = 10;

	NewsRoutes(final StubServer server) {
		server.route("news/list.htm", request -> {
			List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> item : server.content.items("news")) {
				if (item.get("newstype").equals(request.get("newstype"))) {
					news.add(item);
				}
			}
			return StubServer.ok(page(news, request.get("pageindex")));
		});
		server.route("news/getone.htm", request -> server.content.page("news", request.get("id")));
		server.route("activity/list.htm", request -> {
			List<Map<String, Object>> activities = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> item : server.content.items("activities")) {
				Map<String, Object> activity = new LinkedHashMap<String, Object>(item);
				activity.remove("body");
				activity.put("isjoin", joined(server.store, request.get("memberid"), (String) item.get("id")) ? "Y" : "N");
				activities.add(activity);
			}
			return StubServer.ok(page(activities, request.get("pageindex")));
		});
		server.route("activity/getone.htm", request -> server.content.page("activities", request.get("id")));
		server.route("activity/isjoin.htm", request -> {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			boolean joined = joined(server.store, request.get("memberid"), request.get("activityid"));
			reply.put("success", "true");
			reply.put("code", joined ? "50001" : "50002");
			reply.put("msg", joined ? "已参与" : "未参与");
			return reply;
		});
		server.route("activity/join.htm", request -> {
			String memberid = request.get("memberid");
			String activityid = request.get("activityid");
			if (server.store.first("users", "id", memberid) == null) {
				return StubServer.fail("请先登录");
			}
			boolean known = false;
			for (Map<String, Object> item : server.content.items("activities")) {
				known |= item.get("id").equals(activityid);
			}
			if (!known) {
				return StubServer.fail("活动不存在");
			}
			if (!joined(server.store, memberid, activityid)) {
				Map<String, String> join = new HashMap<String, String>();
				join.put("memberid", memberid);
				join.put("activityid", activityid);
				server.store.insert("joins", join);
			}
			return StubServer.ok(activityid);
		});
	}

	private static boolean joined(Store store, String memberid, String activityid) {
		for (Map<String, Object> join : store.find("joins", "memberid", memberid)) {
			if (join.get("activityid").equals(activityid)) {
				return true;
			}
		}
		return false;
	}

	/** One page of the items (a page past the end is empty) and how many pages there are. */
	private static Map<String, Object> page(List<Map<String, Object>> items, String pageindex) {
		int page = pageindex.isEmpty() ? 1 : Integer.parseInt(pageindex);
		int from = Math.min(Math.max(page - 1, 0) * PAGE_SIZE, items.size());
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("totalpage", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		data.put("list", items.subList(from, Math.min(from + PAGE_SIZE, items.size())));
		return data;
	}
}
