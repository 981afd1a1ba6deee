package com.melretia.healthy.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's server.
 * Accounts: users, codes, log in, passwords, profile and risk factors (user/*.htm) and the latest
 * version (version/new.htm). A user is a row of table "users": id, mobile, password, nickname,
 * sex, birthday, signature, headimg (and loginmethod/loginflag for third-party sign-in). A code is
 * a row of table "codes": mobile, flag ("" to register, "1" to reset the password), code; there
 * is no SMS here, so the code is printed.
 */
public class UserRoutes {

	private final Store store;
	private final Random random = new Random();

	UserRoutes(StubServer server) {
		store = server.store;
		server.route("user/validmobile.htm", request -> byMobile(request.get("mobile")) == null
				? StubServer.ok("") : StubServer.fail("该手机号已注册"));
		server.route("user/getcode.htm", request -> {
			String mobile = request.get("mobile");
			if ("1".equals(request.get("flag")) && byMobile(mobile) == null) {
				return StubServer.fail("该手机号未注册");
			}
			Map<String, Object> row = code(mobile, request.get("flag"));
			if (row == null) {
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("mobile", mobile);
				fields.put("flag", request.get("flag"));
				row = store.insert("codes", fields);
			}
			row.put("code", String.format("%04d", random.nextInt(10000)));
			System.out.println("code for " + mobile + ": " + row.get("code"));
			return StubServer.ok("");
		});
		server.route("user/register.htm", request -> {
			String mobile = request.get("mobile");
			if (byMobile(mobile) != null) {
				return StubServer.fail("该手机号已注册");
			}
			if (!codeMatches(mobile, "", request.get("code"))) {
				return StubServer.fail("验证码错误");
			}
			user(store, mobile, request.get("password"));
			return StubServer.ok("");
		});
		server.route("user/login.htm", request -> {
			String method = request.get("loginmethod");
			Map<String, Object> user;
			if (method.isEmpty() || "0".equals(method)) {
				user = byMobile(request.get("mobile"));
				if (user == null || !user.get("password").equals(request.get("password"))) {
					return StubServer.fail("手机号或密码错误");
				}
			} else {
				String flag = request.get("loginflag");
				if (flag.isEmpty()) {
					return StubServer.fail("登录失败");
				}
				user = null;
				for (Map<String, Object> row : store.find("users", "loginflag", flag)) {
					user = method.equals(row.get("loginmethod")) ? row : user;
				}
				if (user == null) {
					user = user(store, "", "");
					user.put("loginmethod", method);
					user.put("loginflag", flag);
				}
			}
			return StubServer.ok(reply(user));
		});
		server.route("user/getpassword.htm", request -> {
			Map<String, Object> user = byMobile(request.get("mobile"));
			if (user == null) {
				return StubServer.fail("该手机号未注册");
			}
			if (!codeMatches(request.get("mobile"), "1", request.get("code"))) {
				return StubServer.fail("验证码错误");
			}
			user.put("password", request.get("password"));
			return StubServer.ok("");
		});
		server.route("user/updatepassword.htm", request -> {
			Map<String, Object> user = byMobile(request.get("mobile"));
			if (user == null) {
				return StubServer.fail("该手机号未注册");
			}
			if (!request.get("oldpassword").equals(user.get("password"))) {
				return StubServer.fail("原密码输入错误");
			}
			user.put("password", request.get("password"));
			return StubServer.ok("");
		});
		server.route("user/complete.htm", request -> {
			Map<String, Object> user = store.first("users", "id", request.get("memberid"));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			for (String field : new String[] { "nickname", "sex", "birthday", "signature" }) {
				user.put(field, request.get(field));
			}
			return StubServer.ok(reply(user));
		});
		server.route("user/healthy.htm", request -> {
			Map<String, Object> user = store.first("users", "id", request.get("memberid"));
			return user == null ? StubServer.fail("用户不存在") : StubServer.ok(reply(user));
		});
		server.route("version/new.htm", request -> StubServer.ok(server.content.get("version")));
	}

	/** The user with that mobile, made with that password when there is none yet. */
	public static Map<String, Object> user(Store store, String mobile, String password) {
		Map<String, Object> user = store.first("users", "mobile", mobile);
		if (user == null || mobile.isEmpty()) {
			Map<String, Object> fields = new LinkedHashMap<String, Object>();
			fields.put("mobile", mobile);
			fields.put("password", password);
			fields.put("nickname", "");
			fields.put("sex", "");
			fields.put("birthday", "");
			fields.put("signature", "");
			fields.put("headimg", "");
			user = store.insert("users", fields);
		}
		return user;
	}

	/**
	 * The user as the app reads it: the row and its risk factors (healthy), the evaluationdata of the
	 * user's latest assessment of each type.
	 */
	private Map<String, Object> reply(Map<String, Object> user) {
		List<String> healthy = new ArrayList<String>();
		Map<Object, Object> latest = new TreeMap<Object, Object>();
		for (Map<String, Object> assess : store.find("assess", "memberid", user.get("id"))) {
			latest.put(assess.get("type"), assess.get("evaluationdata"));
		}
		for (Object risk : latest.values()) {
			if (risk != null && !risk.toString().isEmpty() && !healthy.contains(risk.toString())) {
				healthy.add(risk.toString());
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>(user);
		reply.put("healthy", healthy);
		return reply;
	}

	/** The user who registered that mobile; third-party users have none. */
	private Map<String, Object> byMobile(String mobile) {
		return mobile.isEmpty() ? null : store.first("users", "mobile", mobile);
	}

	private Map<String, Object> code(String mobile, String flag) {
		for (Map<String, Object> row : store.find("codes", "mobile", mobile)) {
			if (flag.equals(row.get("flag"))) {
				return row;
			}
		}
		return null;
	}

	/** Whether the code is the last one issued for that mobile and purpose; a used code is gone. */
	private boolean codeMatches(String mobile, String flag, String code) {
		Map<String, Object> row = code(mobile, flag);
		if (row == null || !row.get("code").equals(code)) {
			return false;
		}
		store.table("codes").remove(row);
		return true;
	}
}
