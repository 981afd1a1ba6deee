/*
 * Stand-in for ShareSDK's Sina Weibo platform class (part of a sign-in and share service that cannot
 * run here): it holds only the platform's name; ShareSDK.getPlatform(NAME) gives the Platform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
