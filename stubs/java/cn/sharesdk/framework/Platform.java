/*
 * Stand-in for a ShareSDK platform (a sign-in and share service that cannot run here): authorize()
 * signs this device in with a token and a user id of its own and tells the listener, and
 * ShareParams holds what is to be shared.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
	/** The action passed to the listener when a sign-in completes. */
	public static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
		db = new PlatformDb(name);
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Signs in. Like a real sign-in, which leaves the app for the platform's page, it completes
	 * later on the main thread and tells the listener set by then.
	 */
	public void authorize() {
		// This stub's sign-in always succeeds: it never calls onError or onCancel, which ShareSDK
		// calls when a sign-in fails or is cancelled.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				db.token = UUID.randomUUID().toString();
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
				}
			}
		});
	}

	/** What is shared to a platform. */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imageUrl;
		private String imagePath;
		private String site;
		private String siteUrl;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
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

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
