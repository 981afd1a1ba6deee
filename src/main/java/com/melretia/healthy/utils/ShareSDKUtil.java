/*
 * Opens ShareSDK's one-key share dialog for a link, with QQ hidden from the platform list. When
 * content is blank, the title is used as the body text. ShareContentCustomizeDemo then rewrites
 * the parameters for Weibo and WeChat.
 */
package com.melretia.healthy.utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;

import com.melretia.healthy.R;

public class ShareSDKUtil {

	public static void show(Context context, String shareTitle, String shareUrl,
			String content, String shareImageUrl) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		oks.setUrl(shareUrl);
		oks.setTitle(shareTitle);
		oks.setTitleUrl(shareUrl);
		// The substituted content is also passed to the callback below, so platform overrides
		// never send blank text either.
		if (StringUtils.isBlank(content)) {
			content = shareTitle;
		}
		oks.setText(content);
        oks.setImageUrl(shareImageUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");
		// The callback gets the same title, link and image URL, so Weibo and WeChat shares match
		// the dialog defaults.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(content,shareTitle,shareUrl,"", shareImageUrl));
		oks.addHiddenPlatform(QQ.NAME);
		oks.show(context);
	}

}
