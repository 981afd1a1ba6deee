/*
 * Signs a user in with mobile and password, or through a third-party platform authorized with
 * ShareSDK; both paths post to the same login path with a loginmethod value. A reply whose success
 * field is "true" carries the user. That user is stored as JSON in preferences, and MainActivity
 * is then started with CLEAR_TOP. A remember flag in preferences decides whether the mobile and
 * password fields are prefilled at start. The optional "from" extra changes what back does: when
 * present it clears the activity stack and reopens MainActivity with a "from" bundle instead of
 * just closing.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.MyUser;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.ActivityManager;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.NetStateUtils;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LoginActivity extends MyActivity implements View.OnClickListener {

	private EditText mobileEt;
	private EditText passwordEt;
	private TextView forgetPwdTv;
	private ImageView loginImg;
	private CheckBox rememberPas;
	private SharePreferenceUtil preferenceUtil;
	private User user;
	private String mobile;
	private String password;
	private LinearLayout sina_ll, wxChat_ll, qq_ll;
	/**
	 * The default method "0" and the empty flag match what the password button passes to login.
	 */
	private String loginmethod = "0", loginflag = "";
	/**
	 * Read in onCreate from the launching intent; a non-blank value makes back lead to
	 * MainActivity rather than simply finishing.
	 */
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		if (getIntent().getExtras() != null) {
			from = getIntent().getExtras().getString("from");
		}
		// initView must run before addListener, which attaches listeners to views that initView
		// looks up.
		init();
		initView();
		addListener();
		

	}

	private void initView() {

		setTitle("登录");
		setTitleLeftImg(R.drawable.icon_fanhui);
		setTitleRightText("注册");
		mobileEt = (EditText) findViewById(R.id.login_user_mobile);
		passwordEt = (EditText) findViewById(R.id.login_user_pwd);
		forgetPwdTv = (TextView) findViewById(R.id.forget_pwd);
		loginImg = (ImageView) findViewById(R.id.login_img);
		rememberPas = (CheckBox) findViewById(R.id.remember_cb);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		wxChat_ll = (LinearLayout) findViewById(R.id.weixin_ll);
		qq_ll = (LinearLayout) findViewById(R.id.qq_ll);
		sina_ll = (LinearLayout) findViewById(R.id.sina_ll);
		qq_ll.setOnClickListener(this);
		sina_ll.setOnClickListener(this);
		wxChat_ll.setOnClickListener(this);

		/**
		 * 判断是否记住密码
		 */
		if ("1".equals(preferenceUtil.getSate())) {
			// State "1" is written only by a successful password login with the box ticked; any
			// other value leaves the fields empty.
			rememberPas.setChecked(true);
			mobileEt.setText(preferenceUtil.getMobile());
			passwordEt.setText(preferenceUtil.getPassWord());
		}
	}

	private void addListener() {

		forgetPwdTv.setOnClickListener(this);
		loginImg.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.forget_pwd:
			// The login screen is finished, so going back from password recovery does not return
			// here.
			Intent intent = new Intent(this, FindPwdActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.login_img:
			// login reads the mobile and password from the edit texts itself; method "0" with an
			// empty flag marks a password login.
			login(mobile, password, "0", "");

			break;
		case R.id.weixin_ll:

			loginByPlatform(Wechat.NAME);

			break;
		case R.id.qq_ll:
			loginByPlatform(QQ.NAME);

			break;
		case R.id.sina_ll:
			loginByPlatform(SinaWeibo.NAME);

			break;
		default:
			break;
		}

	}

	/**
	 * 三方登录
	 * 
	 * @param name
	 */
	private void loginByPlatform(String name) {

		Platform platform = ShareSDK.getPlatform(name);
		// The authorization result arrives through the listener set below; only onComplete acts,
		// while error and cancel do nothing.
		platform.authorize();

		if (name.equals(SinaWeibo.NAME)) {
			// 新浪微博
			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform plat, int action, Throwable t) {
				}

				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					Platform sina = ShareSDK.getPlatform(LoginActivity.this, SinaWeibo.NAME);
					sina.getDb().getToken();
					// The platform's stored user id becomes loginflag; the token and nickname
					// reads do not feed the request.
					String sinaId = sina.getDb().getUserId();
					sina.getDb().get("nickname");
					// Sina Weibo logs in with method "3".
					requestPlatformLogin("3", sinaId);
				}

				@Override
				public void onCancel(Platform plat, int action) {
				}
			});
		} else if (name.equals(Wechat.NAME)) {
			// 微信

			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform plat, int action, Throwable t) {
				}

				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					Platform wechat = ShareSDK.getPlatform(LoginActivity.this, Wechat.NAME);
					wechat.getDb().getToken();
					String wechatId = wechat.getDb().getUserId();
					wechat.getDb().get("nickname");
					// WeChat logs in with method "2".
					requestPlatformLogin("2", wechatId);
				}

				@Override
				public void onCancel(Platform plat, int action) {
				}
			});

		} else if (name.equals(QQ.NAME)) {
			// QQ

			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform plat, int action, Throwable t) {
				}

				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					Platform qq = ShareSDK.getPlatform(LoginActivity.this, QQ.NAME);
					qq.getDb().getToken();
					String qqId = qq.getDb().getUserId();
					qq.getDb().get("nickname");
					// QQ logs in with method "1".
					requestPlatformLogin("1", qqId);
				}

				@Override
				public void onCancel(Platform plat, int action) {
				}
			});
		}

	}

	/**
	 * 三方登陆的网络请求
	 * 
	 * @param loginmethod
	 * @param loginflag
	 */
	private void requestPlatformLogin(String loginmethod, String loginflag) {
		Map<String, String> loginMap = new HashMap<String, String>();
		loginMap.put("loginmethod", loginmethod);
		loginMap.put("loginflag", loginflag);
		// Platform login sends only the method and the platform user id, with no mobile or
		// password, and shows no progress dialog.
		HttpResponseUtils.getInstace(this).postJson(HttpPath.USER_LOGIN, loginMap,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String response) throws JSONException {
						if (response != null) {
							Log.i("tag", response);
							MyUser myUser = GsonHandler.getNoExportGson().fromJson(response,
									MyUser.class);
							// Any success value other than "true" ends here with a failure toast
							// and nothing stored.
							if (!"true".equals(myUser.getSuccess())) {
								ToastUtil.show(getApplicationContext(), "登录失败");
								return;
							}
							user = myUser.getData();
							// The user is saved before the null check, so a success reply without
							// data is still written, but MainActivity opens only when data is
							// present.
							preferenceUtil.setUser(GsonHandler.getNoExportGson().toJson(user));

							if (user != null) {

								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);

							}

						}
					}
				});

	}

	/**
	 * 登录网络请求
	 * 
	 * @param mobile
	 * @param password
	 */
	protected void login(String mobile, String password, String loginmethod, String loginflag) {
		String enteredMobile = mobileEt.getText().toString().trim();
		String enteredPassword = passwordEt.getText().toString().trim();
		// Checks run in order: network, mobile, password, then format. With no network the else-if
		// chain ends after the toast, so no request is sent.
		if (!NetStateUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "没有联网", Toast.LENGTH_SHORT).show();

		} else if (StringUtils.isBlank(enteredMobile)) {
			Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
			return;
		} else if (StringUtils.isBlank(enteredPassword)) {
			Toast.makeText(this, "请填写登录密码", Toast.LENGTH_SHORT).show();
			return;
		}

		else if (checkMobile(enteredMobile) && checkPwd(enteredPassword)) {
			MyProgressDialog.progressDialog(this);
			HttpResponseUtils.getInstace(this)

			.postJson(
					HttpPath.USER_LOGIN,
					HttpPostParams.getInstance().userLoginParams(enteredMobile, enteredPassword, loginmethod, loginflag),
					new PostCommentResponseListener() {
						public void requestCompleted(String response) throws JSONException {
							// The dialog is cancelled first, so it closes even when the reply is
							// null.
							MyProgressDialog.cancleProgress();

							if (response != null) {
								MyUser myUser = GsonHandler.getNoExportGson().fromJson(response,
										MyUser.class);
								if ("true".equals(myUser.getSuccess())) {
									ToastUtil.show(getApplicationContext(), "登录成功");

									user = myUser.getData();
									preferenceUtil.setUser(GsonHandler.getNoExportGson().toJson(
											user));

									Log.i("tag", user.toString());
									// Remembering stores the mobile and password from the server's
									// user object, not the typed values, for initView to prefill
									// next time; unticked clears the state so the fields stay
									// empty.
									if (rememberPas.isChecked()) {
										preferenceUtil.setSate("1");
										preferenceUtil.setMobile(user.getMobile());
										preferenceUtil.setPassWord(user.getPassword());

									} else {
										preferenceUtil.setSate("");

									}

									Intent intent = new Intent(LoginActivity.this,
											MainActivity.class);
									// Only the password path sets this static tab index before
									// starting MainActivity.
									MainActivity.resumeTab = 2;
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else {
									ToastUtil.show(getApplicationContext(), "登录失败");
								}

							}
						}
					});
		}
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		// Switching to registration finishes this screen, so back from registration does not
		// return to login.
		enterPage(RegisterActivity.class);
		finish();
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		if (!StringUtils.isBlank(from)) {
			// Same routing as the back key: a non-blank from clears the stack and reopens
			// MainActivity tagged with "from".
			ActivityManager.clearActivity();
			Bundle bundle = new Bundle();
			bundle.putString("from", "from");
			enterPage(MainActivity.class, bundle);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!StringUtils.isBlank(from)) {
				ActivityManager.clearActivity();
				Bundle bundle = new Bundle();
				bundle.putString("from", "from");
				enterPage(MainActivity.class, bundle);
				finish();
			} else {

				finish();
			}
			// After the screen has been finished or rerouted, back is reported as not handled.
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
