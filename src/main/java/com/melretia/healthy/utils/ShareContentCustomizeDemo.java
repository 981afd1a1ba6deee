/*
 * Rewrites share parameters per platform before OnekeyShare sends them. Sina Weibo gets the link
 * appended to the body text. WeChat and WeChat Moments get a titled web-page share whose target is
 * the link. Any other platform keeps the parameters it already had.
 */
package com.melretia.healthy.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
	private String content;
	private String shareTitleUrl;
	private String title;
	private String sdimageurl;
	private String imageurl;
	
	public ShareContentCustomizeDemo(String content, String shareTitle,
			String shareTitleUrl, String shareSDImageUrl, String shareImageUrl) {
		this.content = content;
		this.shareTitleUrl = shareTitleUrl;
		this.title = shareTitle;
		this.sdimageurl = shareSDImageUrl;
		this.imageurl = shareImageUrl;
	}

	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (SinaWeibo.NAME.equals(platform.getName())) {
			// The two strings are joined with no separator, so content "Hi" and link "u" give
			// "Hiu".
			paramsToShare.setText(content + shareTitleUrl);
			paramsToShare.setImageUrl(imageurl);
			// Both a remote image URL and a local image path are passed, and the SDK is left to
			// choose between them.
			paramsToShare.setImagePath(sdimageurl);
			paramsToShare.setSite("康乐天使");
			paramsToShare.setSiteUrl("http://www.appmaker.example/");
		}else if(Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())){
            paramsToShare.setTitle(title);
            paramsToShare.setImageUrl(imageurl);
            paramsToShare.setImagePath(sdimageurl);
            paramsToShare.setText(content);
            paramsToShare.setSite("康乐天使");
            paramsToShare.setSiteUrl("http://www.appmaker.example/");
            // 4: share as web page
            paramsToShare.setShareType(4);
            // This link is what the web-page card opens. Without it, the type-4 share has no
            // destination.
            paramsToShare.setUrl(shareTitleUrl);
		}
	}
}
