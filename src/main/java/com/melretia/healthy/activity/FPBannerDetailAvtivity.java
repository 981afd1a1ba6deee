/*
 * Shows the banner passed as "info1". The banner id is posted to the server, and the returned HTML
 * is rendered in a WebView. The title's right image shares the banner's title, intro, image and a
 * link built from the same id. The Volley queue is created in onCreate, receives the request in
 * initView and is stopped in onDestroy.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.BannerInfo;
import com.melretia.healthy.utils.ShareSDKUtil;
import com.melretia.healthy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FPBannerDetailAvtivity extends MyActivity implements View.OnClickListener
{

	private WebView fristBannerDetail_web;
	private StringRequest request;
	private RequestQueue requestQueue;
	/**
	 * Must be present in the intent; onCreate and onClick use it without a null check.
	 */
	private BannerInfo banner;
	private ImageView share_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fristbannerdetail);

		// The queue must exist before initView, which adds the request to it.
		requestQueue = Volley.newRequestQueue(this);
		banner = (BannerInfo) getIntent().getSerializableExtra("info1");
		initView(banner.getId());
		// share_btn is only assigned inside initView, so the listener is set after it.
		share_btn.setOnClickListener(this);

	}

	private void initView(final String id)
	{
		setTitle(banner.getTitle());
		setTitleLeftImg(R.drawable.icon_fanhui);
		setTitleRightImg(R.drawable.share);
		// title_right_img is the title bar image that setTitleRightImg filled with the share icon.
		share_btn = (ImageView) findViewById(R.id.title_right_img);

		fristBannerDetail_web = (WebView) findViewById(R.id.fristBanner_web);

		// A POST whose only form field is the banner id, supplied through the getParams override.
		request = new StringRequest(Request.Method.POST, "http://app.healthy.example/healthy/crm/banner/getone.htm", new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{

				// The encoding is set before loading. With a null base URL, relative paths in the
				// HTML have no server to resolve against.
				fristBannerDetail_web.getSettings().setDefaultTextEncodingName("UTF-8");
				fristBannerDetail_web.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);

			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				// On failure only a toast is shown, and the WebView stays empty.
				ToastUtil.show(FPBannerDetailAvtivity.this, "服务器连接失败！");
			}
		})
		{
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				return map;
			}

		};
		requestQueue.add(request);

	}

	@Override
	public void onClick(View view)
	{
		Log.i("tag", banner.getId() + banner.getIntro() + banner.getImg());
		switch (view.getId())
		{
		case R.id.title_right_img:
			// The shared link is a GET form of the same endpoint, with the banner id in the query
			// string.
			ShareSDKUtil.show(this, banner.getTitle(), "http://app.healthy.example/healthy/crm/banner/getone.htm?id=" + banner.getId(), banner.getIntro(), banner.getImg());
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This screen's own queue: its threads end with the screen.
		requestQueue.stop();
	}
}
