package com.melretia.healthy.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the stand-in for the app's server.
 * Body measures and sport: bmi/*.htm, the weekly sport plan (sport/*.htm) and sport records (sportitem/listall.htm).
 * Table "bmi" holds the body records, "sport" each member's plan rows of a week (sporttime 1..7 = Sunday..Saturday,
 * field "week" = that Sunday's date) and "sportitem" the sport done (sporttime = its minutes).
 */
public class BodyRoutes {

	static final String[] BMI_FIELDS = { "memberid", "friendid", "sex", "height", "weight", "waistline", "hipline",
			"wrist", "forearm", "bmi", "leanbodymass", "bodyfat", "bodyfatrate", "whr", "recordtime" };
	/** The app's weekdays are China's (FPSportActivity reads them in GMT+8). */
	static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8:00");

	BodyRoutes(final StubServer server) {
		final Store store = server.store;
		server.route("bmi/add.htm", request -> {
			if (request.get("memberid").isEmpty()) {
				return StubServer.fail("请先登录");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String field : BMI_FIELDS) {
				row.put(field, request.get(field));
			}
			if (request.get("recordtime").isEmpty()) {
				row.put("recordtime", now());
			}
			return StubServer.ok(store.insert("bmi", row));
		});
		server.route("bmi/list.htm", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			String days = request.get("days");
			String since = days.isEmpty() ? "" : format(System.currentTimeMillis() - Long.parseLong(days) * 86400000L);
			for (Map<String, Object> row : store.find("bmi", "memberid", request.get("memberid"))) {
				if (String.valueOf(row.get("recordtime")).compareTo(since) >= 0) {
					rows.add(row);
				}
			}
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(a.get("recordtime")).compareTo(String.valueOf(b.get("recordtime")));
				}
			});
			return rows.isEmpty() ? StubServer.empty("暂无记录") : StubServer.ok(rows);
		});
		server.route("sportitem/listall.htm", request -> {
			List<Map<String, Object>> rows = store.find("sportitem", "memberid", request.get("memberid"));
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(a.get("createtime")).compareTo(String.valueOf(b.get("createtime")));
				}
			});
			return rows.isEmpty() ? StubServer.empty("暂无记录") : StubServer.ok(rows);
		});
		server.route("sport/list.htm", request -> {
			if (request.get("memberid").isEmpty()) {
				return StubServer.fail("请先登录");
			}
			return StubServer.ok(week(store, request.get("memberid")));
		});
		server.route("sport/add.htm", request -> {
			String memberid = request.get("memberid");
			if (memberid.isEmpty()) {
				return StubServer.fail("请先登录");
			}
			for (Map<String, Object> row : week(store, memberid)) {
				if (row.get("sporttime").equals(request.get("sporttime"))) {
					row.put("sportitem", request.get("sportitem"));
					row.put("sportminutes", request.get("sportminutes"));
					row.put("isfinish", request.get("isfinish").isEmpty() ? "Y" : request.get("isfinish"));
				}
			}
			Map<String, Object> record = new LinkedHashMap<String, Object>();
			record.put("memberid", memberid);
			record.put("friendid", request.get("friendid"));
			record.put("sportitem", request.get("sportitem"));
			record.put("sporttime", request.get("sportminutes"));
			record.put("createtime", request.get("recordtime").isEmpty() ? now() : request.get("recordtime"));
			return StubServer.ok(store.insert("sportitem", record));
		});
	}

	/**
	 * The member's seven plan rows of this week, Sunday first; a member with none gets the default plan: a walk
	 * (sportitem "2") every day, not done yet.
	 */
	public static synchronized List<Map<String, Object>> week(Store store, String memberid) {
		Calendar sunday = Calendar.getInstance(ZONE);
		sunday.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(ZONE);
		String week = day.format(sunday.getTime());
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.find("sport", "memberid", memberid)) {
			if (week.equals(row.get("week"))) {
				rows.add(row);
			}
		}
		for (int i = rows.size() + 1; i <= 7; i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("memberid", memberid);
			row.put("friendid", memberid);
			row.put("sporttime", String.valueOf(i));
			row.put("sportminutes", "0");
			row.put("sportitem", "2");
			row.put("isfinish", "N");
			row.put("week", week);
			rows.add(store.insert("sport", row));
		}
		return rows;
	}

	static String now() {
		return format(System.currentTimeMillis());
	}

	private static String format(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setTimeZone(ZONE);
		return format.format(new Date(millis));
	}
}
