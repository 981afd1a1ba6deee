/*
 * Stand-in for OnekeyShare's callback (part of the ShareSDK share service, which cannot run here):
 * it may change what is shared to the platform picked.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
