/*
 * Stand-in for OnekeyShare, the share dialog of the ShareSDK share service (which cannot run here):
 * show() opens a dialog that shows what is to be shared and lists the platforms not hidden; picking
 * one builds the platform's ShareParams, hands them to the callback and, as there is no service to
 * send them to, ends with a "shared" toast.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
	private static final String[] PLATFORMS = { SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME, QQ.NAME };
	private static final String[] LABELS = { "新浪微博", "微信好友", "微信朋友圈", "QQ" };

	private String title;
	private String text;
	private String url;
	private String imageUrl;
	private String site;
	private String siteUrl;
	private ShareContentCustomizeCallback callback;
	private final List<String> hiddenPlatforms = new ArrayList<String>();

	/** The stand-in always shares through a dialog. */
	public void setDialogMode() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The link of the title; the stand-in shares the url set with setUrl. */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void addHiddenPlatform(String name) {
		hiddenPlatforms.add(name);
	}

	public void show(final Context context) {
		final List<String> names = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < PLATFORMS.length; i++) {
			if (!hiddenPlatforms.contains(PLATFORMS[i])) {
				names.add(PLATFORMS[i]);
				labels.add(LABELS[i]);
			}
		}
		TextView content = new TextView(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, 0);
		content.setText(title + "\n" + text + "\n" + url + "\n" + imageUrl);
		new AlertDialog.Builder(context)
				.setTitle("分享到")
				.setView(content)
				.setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Platform platform = ShareSDK.getPlatform(context, names.get(which));
						Platform.ShareParams params = new Platform.ShareParams();
						params.setTitle(title);
						params.setText(text);
						params.setUrl(url);
						params.setImageUrl(imageUrl);
						params.setSite(site);
						params.setSiteUrl(siteUrl);
						if (callback != null) {
							callback.onShare(platform, params);
						}
						Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
					}
				})
				.show();
	}
}
