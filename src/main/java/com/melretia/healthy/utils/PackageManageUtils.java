/*
 * Reads the versionCode of this app's own installed package from the PackageManager, and returns 0
 * if the lookup throws NameNotFoundException.
 */
package com.melretia.healthy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version code, compared with the server's latest version.
 */
public class PackageManageUtils {

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
