/*
 * Runs phone-number registration. The code button first asks the server to validate the mobile,
 * and only a success response requests a verification code and starts a 60-second lockout on the
 * button. The register button checks the form locally, posts the registration, and on success logs
 * in at once with the same mobile and password. A successful login stores the returned user as
 * JSON in preferences and opens the profile page with type 3; a failed login opens the login
 * screen. mMobile is shared across these callbacks, so the value captured at click time is the one
 * later requests send.
 */
package com.melretia.healthy.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.MyUser;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.NetStateUtils;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import org.json.JSONException;

public class RegisterActivity extends MyActivity implements View.OnClickListener {

	private EditText mMobileView;
	private EditText mCodeView;
	private EditText mPwdView;
	private EditText mConfirmPwdView;
	/**
	 * Trimmed form values captured at click time; mMobile is rewritten by both checkoutMobile and
	 * doRegister and is read later by getCode.
	 */
	private String mMobile;
	private String mCode;
	private String mPassword;
	private String mConfrimPwd;
	private TextView mCodeTv;
	private Context mContext;
	private TextView mProtocolTv;
	private ImageView mRegisterImg;
	private CheckBox mCheckbox;
	/**
	 * Receives the logged-in user JSON after registration; it is set in onCreate, before any
	 * request callback can run.
	 */
	private SharePreferenceUtil mPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mPreference = SharePreferenceUtil.getInstance(this);
		initView();
	}

	private void initView() {
		setContentView(R.layout.register);
		setTitle("注册");
		setTitleLeftImg(R.drawable.icon_fanhui);
		mMobileView = (EditText) findViewById(R.id.register_mobile_value);
		mCodeView = (EditText) findViewById(R.id.register_code_value);
		mPwdView = (EditText) findViewById(R.id.register_pwd_value);
		mConfirmPwdView = (EditText) findViewById(R.id.register_pwd2_value);
		mCodeTv = (TextView) findViewById(R.id.get_code_tv);
		mProtocolTv = (TextView) findViewById(R.id.tv_selete_sex);
		mRegisterImg = (ImageView) findViewById(R.id.register_img);
		mCheckbox = (CheckBox) findViewById(R.id.checkbox);
		// Only these three views get click handling; the checkbox is only read when registering.
		mCodeTv.setOnClickListener(this);
		mProtocolTv.setOnClickListener(this);
		mRegisterImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_selete_sex:
			enterPage(RegisterProtocolActivity.class);
			break;
		case R.id.get_code_tv:
			checkoutMobile();
			break;
		case R.id.register_img:
			doRegister();
		default:
			break;
		}
	}


	/**
	 * Called only from the mobile-validation callback, so mMobile already holds a number that
	 * passed checkMobile and the server check.
	 */
	private void getCode() {
		MyProgressDialog.progressDialog(mContext);
		HttpResponseUtils.getInstace(this).postJson(HttpPath.GET_CODE,
				HttpPostParams.getInstance().getCodeParams(mMobile,""),
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response)
							throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response != null) {
							Base bean = GsonHandler.getNoExportGson()
									.fromJson(response, Base.class);
							// Success is the string "true"; any other value counts as failure and
							// leaves the code button clickable for another try.
							if ("true".equals(bean.getSuccess())) {
								ToastUtil.show(mContext,"验证码获取成功");
								disableAuthCode();
							}else{
								ToastUtil.show(mContext, "验证码获取失败");
							}
						}
					}
				});
	}

	/**
	 * Trims the mobile and validates it with checkMobile before any request; only a server success
	 * chains into getCode, otherwise the server's message is shown.
	 */
	private void checkoutMobile() {
		mMobile = mMobileView.getText().toString().trim();
		if (checkMobile(mMobile)) {
			MyProgressDialog.progressDialog(mContext);
			HttpResponseUtils.getInstace(this).postJson(HttpPath.USER_VALIR_MOBILE,
					HttpPostParams.getInstance().userValidMobileParams(mMobile),
					new PostCommentResponseListener() {

						@Override
						public void requestCompleted(String response)
								throws JSONException {
							// Dismissed first so the dialog closes on every non-null response
							// path.
							MyProgressDialog.cancleProgress();
							if (response != null) {
								Base bean = GsonHandler.getNoExportGson()
										.fromJson(response, Base.class);
								if (bean != null && "true".equals(bean.getSuccess())) {
									getCode();
								}else{
									ToastUtil.show(mContext, bean.getMsg());
								}
							}
						}
					});
		}
	}

	/**
	 * 验证后禁用
	 */
	private void disableAuthCode() {
		// Blocks repeated code requests while the countdown runs; onFinish makes the button
		// clickable again.
		mCodeTv.setClickable(false);
		timer.start();
	}

	/**
	 * Counts 60,000 ms in 1,000 ms steps; integer division truncates, so 59,400 ms left shows
	 * "59秒".
	 */
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			mCodeTv.setText("     " + millisUntilFinished / 1000 + "秒     ");
		}

		@Override
		public void onFinish() {
			mCodeTv.setClickable(true);
			mCodeTv.setText("获取验证码");
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the countdown so no tick touches mCodeTv after the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * 验证注册信息
	 */
	protected void doRegister() {
		// Nothing is read or validated while offline; only the network toast is shown.
		if (!NetStateUtils.isNetworkConnected(this)) {
			ToastUtil.show(mContext, "网络连接失败");
		} else {
			mMobile = mMobileView.getText().toString().trim();
			mCode = mCodeView.getText().toString().trim();
			mPassword = mPwdView.getText().toString().trim();
			mConfrimPwd = mConfirmPwdView.getText().toString().trim();
			// Checks run in order: mobile, code present, code length, both passwords, match,
			// agreement box; the first failure shows its message and nothing is sent.
			if (checkMobile(mMobile)) {
				if (TextUtils.isEmpty(mCode)) {
					ToastUtil.show(mContext, "请输入验证码");
				}else if(4 != mCode.length()) {
					ToastUtil.show(mContext, "验证码输入有误");
				}else if (checkPwd(mPassword) && checkPwd(mConfrimPwd)) {
					if(!(mPassword.equals(mConfrimPwd))){
						ToastUtil.show(mContext,"两次密码输入不一致");
					}else if(!mCheckbox.isChecked()){
						ToastUtil.show(mContext,"请您阅读注册协议");
					}else{
						MyProgressDialog.progressDialog(this);
						HttpResponseUtils.getInstace(this).postJson(HttpPath.USER_REGISTER,
								HttpPostParams.getInstance().userRegisterParams(
										mMobile, mPassword, mCode),
								new PostCommentResponseListener() {

									@Override
									public void requestCompleted(String response)
											throws JSONException {
										MyProgressDialog.cancleProgress();
										if (response != null) {
											Base bean = GsonHandler
													.getNoExportGson()
													.fromJson(
															response,
															Base.class);
											if (bean != null
													&& "true".equals(bean
															.getSuccess())) {
												ToastUtil.show(mContext, "注册成功");
												// Registration has succeeded here, so the same
												// credentials are used to log in with method "0" and
												// an empty flag.
												login(mMobile, mPassword, "0", "");
											}else{
												ToastUtil.show(mContext,bean.getMsg());
											} 
										}
									}
								});
					}
				}
			}
		}
	}
	
	/**
	 * Posts the credentials; success saves the user and opens the profile page, failure opens the
	 * login screen, and both paths finish this activity.
	 */
	public void login(String mobile, String password, String loginmethod,
			String loginflag) {
		MyProgressDialog.progressDialog(mContext);

		HttpResponseUtils.getInstace(this).postJson(HttpPath.USER_LOGIN,
				HttpPostParams.getInstance().userLoginParams(mobile, password,loginmethod,loginflag),
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response)
							throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response != null) {
							MyUser myUser = GsonHandler.getNoExportGson()
									.fromJson(response, MyUser.class);
							if ("true".equals(myUser.getSuccess())) {
								User user = myUser.getData();
								Log.e("test", "user:"+user.toString());
								// The user object is re-serialized with the same Gson before it is
								// stored as a string.
								mPreference.setUser(GsonHandler
										.getNoExportGson().toJson(user));
								mPreference.setSate("");
								Bundle bundle = new Bundle();
								// Type 3 is passed to UserInfoActivity, and finish keeps Back from
								// returning to the registration form.
								bundle.putInt("type", 3);
								enterPage(UserInfoActivity.class,bundle);
								ToastUtil.show(mContext, "请完善个人信息");
								finish();
							}else{
								// The account was already created, so a failed automatic login
								// sends the user to sign in by hand.
								enterPage(LoginActivity.class);
								finish();
							}
						}
					}
				});
	}

}
