/*
 * Looks up another user by mobile number and opens the detail screen with the result. A tap on the
 * search image reads the trimmed number, checks login and blankness, shows a progress dialog, then
 * posts the number. The response callback dismisses the dialog, parses the reply into FriendInfo
 * and starts FriendDetailActivity with the found Friend as the "friend" extra, or with a null
 * extra when the server does not report success.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.FriendInfo;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.utils.UserUtil;
import com.melretia.healthy.view.MyProgressDialog;

import org.json.JSONException;

/**
 * 添加好友
 */
public class AddFriendActivity extends MyActivity {
	private EditText mobileEt;
	private ImageView searchImg;
	private String mobile;
	private Friend friend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add);
		init();
		initView();
		addListener();
	}

	private void initView() {
		setTitle("添加亲友账号");
		setTitleLeftImg(R.drawable.icon_fanhui);
		mobileEt = (EditText) findViewById(R.id.et_friendmobile);
		searchImg = (android.widget.ImageView) findViewById(R.id.ib_search);
	}

	private void addListener() {
		searchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is trimmed before the blank check, so input made only of spaces
				// counts as empty and is never sent.
				mobile = mobileEt.getText().toString().trim();
				if (UserUtil.isLogin(AddFriendActivity.this)) {
					if (StringUtils.isBlank(mobile)) {
						ToastUtil.show(getApplicationContext(), "请填写手机号");
					} else {
						MyProgressDialog.progressDialog(AddFriendActivity.this);
						searchFriend(mobile);
					}
				}
			}
		});
	}

	private void searchFriend(String mobile) {
		HttpResponseUtils
				.getInstace(AddFriendActivity.this)
				.postJson(
						HttpPath.USER_BY_MOBILE,
						HttpPostParams.getInstance().searchFriendParams(mobile),
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(String response)
									throws JSONException {
								MyProgressDialog.cancleProgress();
								// A null response only dismisses the dialog; no screen is opened
								// and the previous friend value stays.
								if (response != null) {
									FriendInfo friendInfo = GsonHandler
											.getNoExportGson().fromJson(
													response, FriendInfo.class);
									// Success is compared as the string "true", so any other
									// value, including a missing one, takes the else branch.
									if ("true".equals(friendInfo.getSuccess())) {
										friend = friendInfo.getData();
										Intent intent = new Intent(AddFriendActivity.this, FriendDetailActivity.class);
										intent.putExtra("friend", friend);
										startActivity(intent);
									}else{
										// The detail screen is still started here, so it receives
										// a null "friend" extra and has to handle that case.
										friend = null;
										Intent intent = new Intent(AddFriendActivity.this, FriendDetailActivity.class);
										intent.putExtra("friend", friend);
										startActivity(intent);
										
									}
								}
							}
						});
	}
}
