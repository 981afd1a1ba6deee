package com.melretia.healthy.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts: users, codes, log in, passwords, profile and risk factors (user/*.htm) and the latest
 * version (version/new.htm). A user is a row of table "users": id, mobile, password, nickname,
 * sex, birthday, signature, headimg (and loginmethod/loginflag for third-party sign-in).
 */
public class UserRoutes {

	UserRoutes(StubServer server) {
	}

	/** The user with that mobile, made with that password when there is none yet. */
	public static Map<String, Object> user(Store store, String mobile, String password) {
		Map<String, Object> user = store.first("users", "mobile", mobile);
		if (user == null) {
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
}
