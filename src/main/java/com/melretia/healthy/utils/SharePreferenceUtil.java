/*
 * Stores login-related strings in the private "healthy" preferences file and reads them back.
 * getUser parses the stored JSON into a User. getInstance creates one process-wide instance on
 * first use, and later calls return it whatever Context they pass. Every setter writes through one
 * shared Editor and commits synchronously. The string getters return "" when a key is unset.
 */
package com.melretia.healthy.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melretia.healthy.bean.User;

@SuppressLint("CommitPrefEdits") public class SharePreferenceUtil {
	
	private SharedPreferences mSharedPreferences;
	/**
	 * A single Editor is created once and reused by every setter. Each put is followed by its own
	 * commit, so writes do not batch.
	 */
	private SharedPreferences.Editor editor;
	private static SharePreferenceUtil preferenceUtil;
	/**
	 * These strings are the stored key names, so renaming one orphans values already saved under
	 * the old name.
	 */
	private static final String SHARED_KEY_PASSWORD = "shared_key_password";
	private String SHARED_KEY_COOKIE = "shared_key_cookie";
	private String SHARED_KEY_USER = "shared_key_user";
	private final String SHARED_KEY_LOGINNAME = "shared_key_loginName";
	private final String SHARED_KEY_MOBILE = "shared_key_mobile";
	private static final String SHARED_KEY_STATE = "shared_key_state";


	public SharePreferenceUtil(Context context) {
		mSharedPreferences =  context.getSharedPreferences("healthy", Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}
	
	/**
	 * Only the first call's Context is used. The public constructor can still make separate
	 * instances, and they all share the same file.
	 */
	public static SharePreferenceUtil getInstance(Context context) {
		if (preferenceUtil == null) {
			preferenceUtil = new SharePreferenceUtil(context);
		}
		return preferenceUtil;
	}
	
	public void setCookie(String cookie) {
		editor.putString(SHARED_KEY_COOKIE, cookie);
		editor.commit();
	}
	
	public String getCookie() {
		return mSharedPreferences.getString(SHARED_KEY_COOKIE, "");
	}
	
	public void setLoginID(String phone) {
		editor.putString(SHARED_KEY_LOGINNAME, phone);
		editor.commit();
	}
	
	public String getLoginID() {
		return mSharedPreferences.getString(SHARED_KEY_LOGINNAME, "");
	}

	public void setUser(String user) {
		editor.putString(SHARED_KEY_USER, user);
		editor.commit();
	}
	
	/**
	 * Returns null when nothing is stored or the stored text is blank. Otherwise Gson parses it,
	 * and malformed JSON makes fromJson throw instead of returning null.
	 */
	public User getUser() {
		String userJson = mSharedPreferences.getString(SHARED_KEY_USER, null);
		if (!StringUtils.isBlank(userJson)) {
			Gson gson = GsonHandler.getNoExportGson();
			User user = gson.fromJson(userJson, User.class);
			return user;
		}
		return null;
	}
	
	public void delUser() {
		editor.remove(SHARED_KEY_USER);
		editor.commit();
	}
	
	public void setMobile(String mobile) {
		editor.putString(SHARED_KEY_MOBILE, mobile);
		editor.commit();
	}
	
	public String getMobile() {
		return mSharedPreferences.getString(SHARED_KEY_MOBILE, "");
	}
	
	public void setPassWord(String passWord) {
		editor.putString(SHARED_KEY_PASSWORD, passWord);
		editor.commit();
	}
	
	public String getPassWord() {
		return mSharedPreferences.getString(SHARED_KEY_PASSWORD, "");
	}
	
	/**
	 * Stores under SHARED_KEY_STATE. getSate reads the same key back, with "" as the default.
	 */
	public void setSate(String state) {
		editor.putString(SHARED_KEY_STATE, state);
		editor.commit();
	}
	
	public String getSate() {
		return mSharedPreferences.getString(SHARED_KEY_STATE, "");
	}

}
