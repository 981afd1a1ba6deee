/*
 * Stand-in for ShareSDK's WeChat Moments platform class (part of a sign-in and share service that cannot
 * run here): it holds only the platform's name; ShareSDK.getPlatform(NAME) gives the Platform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
