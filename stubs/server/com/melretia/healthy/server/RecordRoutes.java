package com.melretia.healthy.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server.
 * Blood sugar and blood pressure records (sugar/*.htm, blood/*.htm). Rows of table "sugar"
 * (memberid, friendid = who entered it, sugar, state 1 fasting / 2 one hour / 3 two hours after a
 * meal, recordtime) and "blood" (memberid, friendid, highblood, lowblood, heartrate, recordtime);
 * times "yyyy-MM-dd HH:mm". Lists give a member's records of the last "days" days (all when none
 * is given), of one "state" when given, ordered by time ascending.
 */
public class RecordRoutes {

	RecordRoutes(final StubServer server) {
		server.route("sugar/add.htm", request -> add(server.store, "sugar", request, "sugar", "state"));
		server.route("sugar/list.htm", request -> list(server.store, "sugar", request));
		server.route("blood/add.htm",
				request -> add(server.store, "blood", request, "highblood", "lowblood", "heartrate"));
		server.route("blood/list.htm", request -> list(server.store, "blood", request));
	}

	private static Object add(Store store, String table, StubServer.Request request, String... fields) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("memberid", request.get("memberid"));
		row.put("friendid", request.get("friendid"));
		for (String field : fields) {
			row.put(field, request.get(field));
		}
		row.put("recordtime", request.get("recordtime"));
		return StubServer.ok(store.insert(table, row));
	}

	private static Object list(Store store, String table, StubServer.Request request) {
		String days = request.get("days");
		String from = days.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(System.currentTimeMillis() - Long.parseLong(days) * 24 * 3600 * 1000));
		String state = request.get("state");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.find(table, "memberid", request.get("memberid"))) {
			if (((String) row.get("recordtime")).compareTo(from) >= 0
					&& (state.isEmpty() || state.equals(row.get("state")))) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((String) a.get("recordtime")).compareTo((String) b.get("recordtime"));
			}
		});
		return StubServer.ok(rows);
	}
}
