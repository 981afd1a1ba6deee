/*
 * Stand-in for the sign-in record of a ShareSDK platform (a sign-in service that cannot run here):
 * the token of the last sign-in and the user id this device signs in as.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PlatformDb {
	private final String platformName;
	/** Set when a sign-in completes; null before. */
	String token;
	/** The user id while no context is known. */
	private String userId;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Null before sign-in. The id is made once per platform and kept in the SharedPreferences of the
	 * context given to ShareSDK, so this device signs in as the same user each time; while no
	 * context is known it is kept in memory.
	 */
	public String getUserId() {
		if (token == null) {
			return null;
		}
		if (ShareSDK.context == null) {
			if (userId == null) {
				userId = UUID.randomUUID().toString();
			}
			return userId;
		}
		SharedPreferences preferences = ShareSDK.context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
		if (!preferences.contains(platformName)) {
			preferences.edit().putString(platformName, UUID.randomUUID().toString()).commit();
		}
		return preferences.getString(platformName, null);
	}

	/** The stand-in holds no profile (nickname, icon...), so every key gives null. */
	public String get(String key) {
		return null;
	}
}
