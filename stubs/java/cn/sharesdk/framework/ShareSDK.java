/*
 * Stand-in for the ShareSDK sign-in and share service, which no registry serves and which cannot run
 * here: it keeps one Platform per platform name and remembers the context it is given, in which each
 * platform keeps the user id this device signs in with (see PlatformDb).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	/** The application context last given, or null while none has been. */
	static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	/** The same Platform for a name each time. */
	public static Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	public static Platform getPlatform(Context context, String name) {
		initSDK(context);
		return getPlatform(name);
	}
}
