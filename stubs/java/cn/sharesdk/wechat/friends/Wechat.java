/*
 * Stand-in for ShareSDK's WeChat (friends) platform class (part of a sign-in and share service that cannot
 * run here): it holds only the platform's name; ShareSDK.getPlatform(NAME) gives the Platform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
