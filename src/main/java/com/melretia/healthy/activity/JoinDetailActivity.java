/*
 * Shows one activity's detail page and lets the member join or share it. onCreate takes the
 * serialized list item passed as "active". It posts that item's id to fetch an HTML body, which is
 * rendered in the WebView. When a user is stored in preferences, it also posts the member and
 * activity ids to ask whether that member has joined, and sets the label text from the reply.
 * Tapping the label either opens login or posts a join request whose reply triggers a fresh status
 * query; memberid is shared by these calls and re-read from preferences in onResume.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.JoinListBean;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ShareSDKUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class JoinDetailActivity extends MyActivity implements View.OnClickListener {

	private WebView joinDetail_web;

	private Intent intent;
	private JoinListBean.DataEntity.ListEntity entity;
	private List<JoinListBean.DataEntity.ListEntity> actives = new ArrayList<JoinListBean.DataEntity.ListEntity>();
	private ImageButton joinBack;
	private ImageView sharedImageView;
	private TextView join_txt;

	private String memberid, code;

	private SharePreferenceUtil preferenceUtil;
	private User user;
	private JoinListBean joinList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinlistdetail);
		ShareSDK.initSDK(this);

		intent = getIntent();
		// The extra is put by the list screen's item click, and entity is dereferenced right
		// after, so this screen needs it to be present.
		entity = (JoinListBean.DataEntity.ListEntity) intent.getSerializableExtra("active");

		setTitle(entity.getTitle());
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		user = preferenceUtil.getUser();
		if (user != null) {
			memberid = user.getId();
		}
		setTitleRightImg(R.drawable.share);
		setTitleLeftImg(R.drawable.icon_fanhui);
		joinDetail_web = (WebView) findViewById(R.id.joinlistdetail_web);
		joinBack = (ImageButton) findViewById(R.id.title_left_img);
		sharedImageView = (ImageView) findViewById(R.id.title_right_img);
		join_txt = (TextView) findViewById(R.id.join_txt);
		// The body request always runs, but the join-state request needs a member id, so a
		// logged-out user simply gets the join label.
		initDataHttp(entity.getId());
		if (memberid != null) {
			getJoinSate(memberid, entity.getId());
		} else {
			join_txt.setText("[我要参与]");
		}
		joinBack.setOnClickListener(this);
		sharedImageView.setOnClickListener(this);
		join_txt.setOnClickListener(this);

	}

	/**
	 * 先判断是否登录，没有登录先登录
	 */
	private void joinOrLogin() {
		// With no member id the join request is skipped; after a login, onResume fills memberid so
		// the next tap posts the join.
		if (memberid == null) {

			enterPage(LoginActivity.class);

		} else {
			joinHttp(memberid, entity.getId());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a stored user overwrites memberid; with none, the earlier value stays.
		user = preferenceUtil.getUser();
		if (user != null) {
			memberid = user.getId();
		}
	}

	/**
	 * 网络请求
	 * 
	 * @param id
	 */
	private void initDataHttp(String id) {
		// The dialog is cancelled only inside the callback when a response arrives, so a null
		// response leaves it showing.
		MyProgressDialog.progressDialog(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		HttpResponseUtils.getInstace(this).postJson("http://app.healthapp.example/healthy/crm/activity/getone.htm", map,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						 
						if (response != null) {
							Log.i("tag", response);
							MyProgressDialog.cancleProgress();

							joinDetail_web.getSettings().setDefaultTextEncodingName("UTF-8");

							// The reply is rendered as an HTML document rather than parsed as
							// JSON; with a null base URL, relative links in it resolve against
							// about:blank.
							joinDetail_web.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);

						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join_txt:
			joinOrLogin();
			break;

		case R.id.title_left_img:

			finish();
			break;
		case R.id.title_right_img:
			// The shared link is the same detail endpoint with the activity id as a query
			// parameter, so recipients get the same HTML page.
			ShareSDKUtil.show(this, entity.getTitle(), "http://app.healthapp.example/healthy/crm/activity/getone.htm"
					+ "?id=" + entity.getId(), entity.getIntro(), entity.getImg());
			break;

		default:
			break;
		}

	}

	/**
	 * 获取参与状态
	 */
	private void getJoinSate(String memberid, String activityid) {
		Map<String, String> joinMap = new HashMap<String, String>();
		joinMap.put("memberid", memberid);
		joinMap.put("activityid", activityid);

		HttpResponseUtils.getInstace(this).postJson("http://app.healthapp.example/healthy/crm/activity/isjoin.htm", joinMap,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						if (response != null) {

							Gson gson = new Gson();
							joinList = gson.fromJson(response, JoinListBean.class);
							if (joinList != null) {
								 
								// Only two codes change the label: 50001 shows the joined text and
								// 50002 the join text; any other code leaves the label as it was.
								code = joinList.getCode();
								if (code.equals("50001")) {
									join_txt.setText("[已参与]");
								} else if (code.equals("50002")) {
									join_txt.setText("[我要参与]");
								}
							}

						}

					}
				});
	}

	/**
	 * 参与网络请求
	 * 
	 * @param memberid
	 * @param activityid
	 */
	private void joinHttp(String memberid, String activityid) {

		Map<String, String> joinMap = new HashMap<String, String>();
		joinMap.put("memberid", memberid);
		joinMap.put("activityid", activityid);

		HttpResponseUtils.getInstace(this).postJson(HttpPath.JOIN_ADDRESS, joinMap,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						// The join reply body is not read; the label is refreshed by re-querying
						// the state with the memberid parameter this method received.
						getJoinSate(memberid, entity.getId());// 调用获取是否参与的状态。

					}
				});
	}

}
