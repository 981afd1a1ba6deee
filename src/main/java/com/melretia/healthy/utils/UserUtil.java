/*
 * Checks for a saved user. When none is found, it opens the login screen and returns false.
 */
package com.melretia.healthy.utils;

import android.content.Context;
import android.content.Intent;

import com.melretia.healthy.activity.LoginActivity;

public class UserUtil {
	public static boolean isLogin(Context context) {
		if (SharePreferenceUtil.getInstance(context).getUser() == null) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return false;
		}
		return true;
	}
}
