package com.melretia.healthy.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's server.
 * Questionnaire results as the device computed them (assess/*.htm). A result is a row of table
 * "assess": memberid, type ("1"-"6"), result, healthindicator, evaluationdata, score, createtime.
 */
public class AssessRoutes {

	AssessRoutes(final StubServer server) {
		// Stores what the device sends; the scoring is done on the device.
		server.route("assess/add.htm", request -> {
			Map<String, Object> fields = new LinkedHashMap<String, Object>();
			for (String key : new String[] { "memberid", "type", "result", "healthindicator", "evaluationdata", "score" }) {
				fields.put(key, request.get(key));
			}
			fields.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			return StubServer.ok(Collections.singletonList(server.store.insert("assess", fields)));
		});
		// The member's latest result of each type, by type.
		server.route("assess/list.htm", request -> {
			Map<Integer, Map<String, Object>> latest = new TreeMap<Integer, Map<String, Object>>();
			for (Map<String, Object> row : server.store.find("assess", "memberid", request.get("memberid"))) {
				latest.put(Integer.valueOf((String) row.get("type")), row);
			}
			return latest.isEmpty() ? StubServer.empty("暂无评测记录") : StubServer.ok(new ArrayList<Object>(latest.values()));
		});
		// How many results of each type are stored, all members together.
		server.route("assess/listall.htm", request -> {
			List<Map<String, String>> counts = new ArrayList<Map<String, String>>();
			for (int type = 1; type <= 6; type++) {
				Map<String, String> count = new LinkedHashMap<String, String>();
				count.put("type", String.valueOf(type));
				count.put("count", String.valueOf(server.store.find("assess", "type", String.valueOf(type)).size()));
				counts.add(count);
			}
			return StubServer.ok(counts);
		});
	}
}
