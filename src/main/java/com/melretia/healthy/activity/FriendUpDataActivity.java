/*
 * Edits the remark name of one friend passed in under the "friend" extra. onCreate reads that
 * friend and its id, initView builds the form and the image options, and initData fills the
 * avatar, sex and birthday and loads the member id from stored preferences. Tapping the title-bar
 * save button checks the remark and both ids, opens a progress dialog and calls updataFriend,
 * whose callback closes it and finishes the page on success.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;

/**
 * @description：修改好友信息
 */
public class FriendUpDataActivity extends MyActivity {

	// 上个页面传值的对象
	private Intent intent;
	// 上个页面传过来的好友实体
	private Friend friend;
	// 头像
	private RoundedImageView headImg;
	// 性别等
	private TextView sexTv, birthdayTv;
	/**
	 * Remark input, limited to 10 characters by the filter set in initView.
	 */
	private EditText remarkTv;
	// 图片的变量
	private ImageLoader imageLoader;
	/**
	 * Built in initView, which must run before initData displays the avatar with it.
	 */
	DisplayImageOptions options;
	/** 用户表 */
	private User user;
	private SharePreferenceUtil preferenceUtil;

	/**
	 * memberid only gates the save; updataFriend sends friendid and remarkname alone.
	 */
	private String memberid, friendid, remarkname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_updata);
		// intent is always null on a new instance, so this branch reads the extras on every
		// onCreate.
		if (this.intent == null) {
			this.intent = getIntent();
			if (this.intent != null) {
				this.friend = (Friend) this.intent.getSerializableExtra("friend");
				if(friend != null){
					this.friendid = this.friend.getId();
				}
			}

		}
		// initView must come before initData, because initData uses the views and options that
		// initView creates.
		initView();
		initData();
	}

	private void initView() {
		setTitle("修改备注");
		setTitleLeftImg(R.drawable.icon_fanhui);
		setTitleRightText("保存");

		headImg = (RoundedImageView) findViewById(R.id.friend_updata_headimg_value);
		sexTv = (TextView) findViewById(R.id.friend_updata_sex_value);
		birthdayTv = (TextView) findViewById(R.id.friend_updata_birthday_value);
		remarkTv = (EditText) this.findViewById(R.id.friend_updata_remarks_value);
		remarkTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}

	private void initData() {

		// initData reads friend without a null check, so this page expects the "friend" extra to
		// be present.
		imageLoader
				.displayImage(
						this.friend.getHeadimg(),
						headImg, options);
		if (!StringUtils.isBlank(this.friend.getSex())) {
			// Only "F" maps to 女; any other non-blank value shows 男, and a blank value shows
			// nothing.
			if (this.friend.getSex().equals("F")) {
				sexTv.setText("女");
			} else {
				sexTv.setText("男");
			}
		} else {
			sexTv.setText("");
		}
		birthdayTv.setText(this.friend.getBirthday());
		// preferenceUtil is assigned here, so it stays null until initData runs.
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		user=preferenceUtil.getUser();
		if(user != null){
			this.memberid = user.getId();
		}
		
	}


	/**
	 * 请求网络修改
	 */
	private void updataFriend(String friendid,String remarkname) {
		HttpResponseUtils.getInstace(this).postJson(
				HttpPath.UPDATA_FRIEND,
				HttpPostParams.getInstance().addUpdateFriendParams(friendid,remarkname),
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String objJson)
							throws JSONException {
						MyProgressDialog.cancleProgress();
						if (objJson != null) {
							Base base = GsonHandler.getNoExportGson().fromJson(objJson, Base.class);
							// Both outcomes show the server's msg; only success closes the page,
							// returning to the friend list, whose onStart reloads it.
							if ("true".equals(base.getSuccess())) {
								Toast.makeText(FriendUpDataActivity.this, base.getMsg(), Toast.LENGTH_LONG).show();
								FriendUpDataActivity.this.finish();
							} else {
								Toast.makeText(FriendUpDataActivity.this, base.getMsg(), Toast.LENGTH_LONG).show();
							}
						}
					}
				});
	}
	
	//右侧按钮点击事件
	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		// 备注内容 提交
		remarkname = remarkTv.getText().toString();
		// A blank remark is refused with a hint before any request is made.
		if(StringUtils.isBlank(remarkname)){
			Toast.makeText(this, "请输入备注", Toast.LENGTH_LONG).show();
			return;
		}
		// A missing member or friend id aborts silently, before the progress dialog opens, so no
		// dialog is left showing.
		if(StringUtils.isBlank(memberid) || StringUtils.isBlank(friendid)){
			return;
		}
		// Closed by the callback in updataFriend.
		MyProgressDialog.progressDialog(this);
		updataFriend(friendid,remarkname);
		
	}
	

}
