package com.melretia.healthy.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server.
 * Friends: requests, acceptance, follow, remark, removal (friend/*.htm), a user by mobile, the friends' record feed and a friend's recent records (record/*.htm).
 * A friendship is a pair of rows of table "friends", one per side: memberid, friendid = the other
 * member, isapply ("Y" on the side that asked), isaccept, isconcern, remarkname. accept, concern
 * and update name a row by its id (their "friendid"); apply and del name the other member.
 */
public class FriendRoutes {

	private static final String[] STATES = { "", "空腹", "餐后1小时", "餐后2小时" };

	FriendRoutes(final StubServer server) {
		final Store store = server.store;
		server.route("user/bymobile.htm", request -> {
			Map<String, Object> user = store.first("users", "mobile", request.get("mobile"));
			return user == null ? StubServer.fail("该用户不存在") : StubServer.ok(person(user));
		});
		server.route("friend/friends.htm", request -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			synchronized (store) {
				for (Map<String, Object> row : store.find("friends", "memberid", request.get("memberid"))) {
					boolean pending = "N".equals(request.get("isaccept"));
					if (pending != "Y".equals(row.get("isaccept"))
							&& (!"Y".equals(request.get("isconcern")) || "Y".equals(row.get("isconcern")))) {
						found.add(friend(store, row));
					}
				}
			}
			return found.isEmpty() ? StubServer.empty("暂无亲友") : StubServer.ok(found);
		});
		server.route("friend/apply.htm", request -> {
			synchronized (store) {
				String memberid = request.get("memberid");
				String friendid = request.get("friendid");
				if (store.first("users", "id", memberid) == null || store.first("users", "id", friendid) == null) {
					return StubServer.fail("该用户不存在");
				}
				if (memberid.equals(friendid)) {
					return StubServer.fail("您不能添加自己");
				}
				Map<String, Object> mine = side(store, memberid, friendid);
				if (mine != null) {
					return StubServer.fail("Y".equals(mine.get("isaccept")) ? "TA已是您的亲友" : "验证请求已存在");
				}
				store.insert("friends", relation(memberid, friendid, "Y"));
				store.insert("friends", relation(friendid, memberid, "N"));
				return StubServer.ok(new ArrayList<Object>());
			}
		});
		server.route("friend/accept.htm", request -> {
			synchronized (store) {
				Map<String, Object> row = store.first("friends", "id", request.get("friendid"));
				if (row == null || !"N".equals(row.get("isapply")) || !"N".equals(row.get("isaccept"))
						|| !"Y".equals(request.get("isaccept"))) {
					return StubServer.fail("验证请求不存在");
				}
				row.put("isaccept", "Y");
				side(store, (String) row.get("friendid"), (String) row.get("memberid")).put("isaccept", "Y");
				return StubServer.ok(friend(store, row));
			}
		});
		server.route("friend/concern.htm", request -> {
			synchronized (store) {
				Map<String, Object> row = store.first("friends", "id", request.get("friendid"));
				if (row == null || !"Y".equals(row.get("isaccept")) || !request.get("isconcern").matches("[YN]")) {
					return StubServer.fail("设置失败");
				}
				row.put("isconcern", request.get("isconcern"));
				return StubServer.ok(friend(store, row));
			}
		});
		server.route("friend/update.htm", request -> {
			synchronized (store) {
				Map<String, Object> row = store.first("friends", "id", request.get("friendid"));
				if (row == null || !"Y".equals(row.get("isaccept"))) {
					return StubServer.fail("TA不是您的亲友");
				}
				row.put("remarkname", request.get("remarkname"));
				Map<String, Object> reply = StubServer.ok(friend(store, row));
				reply.put("msg", "备注已保存");
				return reply;
			}
		});
		server.route("friend/del.htm", request -> {
			synchronized (store) {
				Map<String, Object> mine = side(store, request.get("memberid"), request.get("friendid"));
				if (mine == null) {
					return StubServer.fail("TA不是您的亲友");
				}
				store.table("friends").remove(mine);
				store.table("friends").remove(side(store, request.get("friendid"), request.get("memberid")));
				return StubServer.ok(new ArrayList<Object>());
			}
		});
		server.route("record/list.htm", request -> {
			List<Map<String, Object>> feed = new ArrayList<Map<String, Object>>();
			synchronized (store) {
				for (Map<String, Object> row : store.find("friends", "memberid", request.get("memberid"))) {
					if ("Y".equals(row.get("isaccept"))) {
						Map<String, Object> friend = friend(store, row);
						for (Map<String, Object> record : records(store, (String) row.get("friendid"))) {
							Map<String, Object> item = new LinkedHashMap<String, Object>(friend);
							item.put("recordcontent", record.get("recordname") + " " + record.get("recordcontent") + "  "
									+ record.get("createtime"));
							item.put("createtime", record.get("createtime"));
							feed.add(item);
						}
					}
				}
			}
			newestFirst(feed);
			return feed.isEmpty() ? StubServer.empty("暂无亲友的健康记录") : StubServer.ok(feed);
		});
		server.route("record/friend.htm", request -> {
			List<Map<String, Object>> found;
			synchronized (store) {
				found = records(store, request.get("friendid"));
			}
			newestFirst(found);
			return found.isEmpty() ? StubServer.empty("没有查询到最近健康记录") : StubServer.ok(found);
		});
	}

	/** The side of memberid in its relation with friendid, or null. */
	private static Map<String, Object> side(Store store, String memberid, String friendid) {
		for (Map<String, Object> row : store.find("friends", "memberid", memberid)) {
			if (friendid.equals(row.get("friendid"))) {
				return row;
			}
		}
		return null;
	}

	private static Map<String, Object> relation(String memberid, String friendid, String isapply) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("memberid", memberid);
		row.put("friendid", friendid);
		row.put("isapply", isapply);
		row.put("isaccept", "N");
		row.put("isconcern", "N");
		row.put("remarkname", "");
		return row;
	}

	/** A relation row as the app reads it: the row's own fields and the other member's profile. */
	private static Map<String, Object> friend(Store store, Map<String, Object> row) {
		Map<String, Object> user = store.first("users", "id", row.get("friendid"));
		Map<String, Object> friend = user == null ? new LinkedHashMap<String, Object>() : person(user);
		friend.putAll(row);
		return friend;
	}

	/** What others may see of a user: no password, the age worked out from the birthday. */
	private static Map<String, Object> person(Map<String, Object> user) {
		Map<String, Object> person = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "id", "mobile", "nickname", "sex", "birthday", "signature", "headimg" }) {
			person.put(key, user.get(key));
		}
		String birthday = String.valueOf(user.get("birthday"));
		if (birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			Calendar now = Calendar.getInstance();
			String today = String.format("%02d-%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
			int age = now.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
			person.put("age", String.valueOf(today.compareTo(birthday.substring(5, 10)) < 0 ? age - 1 : age));
		}
		return person;
	}

	/** A member's sugar, blood pressure, body and sport records as rows of recordname, recordcontent, createtime. */
	private static List<Map<String, Object>> records(Store store, String memberid) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.find("sugar", "memberid", memberid)) {
			String state = String.valueOf(row.get("state"));
			found.add(record("血糖", row.get("sugar") + "mmol/L"
					+ (state.matches("[123]") ? " " + STATES[Integer.parseInt(state)] : ""), row.get("recordtime")));
		}
		for (Map<String, Object> row : store.find("blood", "memberid", memberid)) {
			found.add(record("血压", row.get("highblood") + "/" + row.get("lowblood") + "mmHg 心率"
					+ row.get("heartrate"), row.get("recordtime")));
		}
		for (Map<String, Object> row : store.find("bmi", "memberid", memberid)) {
			found.add(record("体重", row.get("weight") + "kg BMI " + row.get("bmi"), row.get("recordtime")));
		}
		for (Map<String, Object> row : store.find("sportitem", "memberid", memberid)) {
			found.add(record("运动", row.get("sporttime") + "分钟", row.get("createtime")));
		}
		return found;
	}

	private static Map<String, Object> record(String name, String content, Object time) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("recordname", name);
		record.put("recordcontent", content);
		record.put("createtime", time == null ? "" : String.valueOf(time));
		return record;
	}

	private static void newestFirst(List<Map<String, Object>> rows) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((String) b.get("createtime")).compareTo((String) a.get("createtime"));
			}
		});
	}
}
