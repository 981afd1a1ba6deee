/*
 * Stand-in for ShareSDK's QQ platform class (part of a sign-in and share service that cannot
 * run here): it holds only the platform's name; ShareSDK.getPlatform(NAME) gives the Platform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
