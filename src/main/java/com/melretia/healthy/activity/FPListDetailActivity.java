/*
 * Shows one article passed in by the launching intent. onCreate reads the article, sets the title
 * bar, and calls initData, which POSTs the article id to the server and loads the returned HTML
 * string into the WebView. If the request fails, a toast appears and the page stays empty. The
 * share icon in the title bar opens a share dialog for the same article. The request queue is
 * created in onCreate and stopped in onDestroy.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.melretia.healthy.bean.FPListBean;
import com.melretia.healthy.utils.ShareSDKUtil;
import com.melretia.healthy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FPListDetailActivity extends MyActivity implements View.OnClickListener {
	private RequestQueue queue;
	private StringRequest request;
	private WebView listWebView;
	private Intent intent;
	private FPListBean.DataEntity article;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is created before initData runs, because initData adds its request to it.
		queue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_fplist);
		listWebView = (WebView) findViewById(R.id.fplist_web);
		image = (ImageView) findViewById(R.id.title_right_img);
		intent = getIntent();
		// The intent must carry the entity under this key, because the lines after this use it
		// with no null check.
		article = (FPListBean.DataEntity) intent.getSerializableExtra("fristEntity");
		setTitle(article.getTitle());
		setTitleRightImg(R.drawable.share);
		setTitleLeftImg(R.drawable.icon_fanhui);
		initData(article.getId());

		image.setOnClickListener(this);
	}

	/**
	 * Volley delivers both listeners on the main thread, so onResponse can use the WebView
	 * directly.
	 */
	private void initData(final String id) {
		request = new StringRequest(Request.Method.POST, "http://app.example/healthy/crm/intro/getone.htm",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						listWebView.getSettings().setDefaultTextEncodingName(
								"UTF-8");
						// The UTF-8 encoding makes non-ASCII text in the returned HTML decode right,
						// and "#" and "%" in it stay as they are.
						listWebView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.show(FPListDetailActivity.this, "服务器连接失败！");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				return map;
			}
		};
		queue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_img:
			// The shared link uses the same endpoint, with the id passed as a query parameter
			// instead of a POST field.
			ShareSDKUtil.show(this, article.getTitle(), "http://app.example/healthy/crm/intro/getone.htm?id="+article.getId(),
					article.getIntro(), article.getImg());
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This screen's own queue: its threads end with the screen.
		queue.stop();
	}
}
