/*
 * Inflates a fresh ImageView from view_banner on every call and hands the URL to the shared
 * ImageLoader, which fills in the image later; the view is returned at once.
 */
package com.melretia.healthy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.melretia.healthy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Makes the banner pages of CycleViewPager: an ImageView (layout view_banner) that loads its
 * image from a URL through the ImageLoader.
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
