/*
 * Shows the about page by loading a bundled HTML asset into a WebView, under a titled screen whose
 * left title image is the back icon.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends MyActivity {
	private WebView aboutUs_web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		setTitle("关于我们");
		setTitleLeftImg(R.drawable.icon_fanhui);
		aboutUs_web = (WebView) findViewById(R.id.about_web);
		aboutUs_web.loadUrl("file:///android_asset/klts/aboutus.html");
	}
}
