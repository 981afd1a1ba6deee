/*
 * Shows the registration agreement: a titled page whose WebView loads a bundled HTML file from the
 * app's assets, opened from the agreement link on the registration screen.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;

public class RegisterProtocolActivity extends MyActivity {
	private WebView registepro_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registpro);
		setTitle("注册协议");
		setTitleLeftImg(R.drawable.icon_fanhui);
		registepro_web=(WebView)findViewById(R.id.protocol_web);
		registepro_web.loadUrl("file:///android_asset/zhucexieyi/registerprotocol.html");
	}

}
