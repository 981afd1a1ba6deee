/*
 * Resets a password in two steps: requesting a verification code for a mobile number, then
 * submitting the code and a new password typed twice. Tapping the code text calls sendYzm, which
 * checks the number, posts it with type "1" and, on success, locks the text behind a 60-second
 * countdown. The title bar's right action runs onRightClick, which validates the network, mobile,
 * code and both passwords in order, shows a progress dialog, posts the reset and closes the screen
 * when the server reports success.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.NetStateUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import org.json.JSONException;

/**
 * 找回密码界面
 *
 */
public class FindPwdActivity extends MyActivity implements View.OnClickListener {
	private TextView codeTv;
	private EditText mobileView, codeView, pwdView, confirmPwdView;
	private String mobile;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backpassword);
		initView();
		addListener();
		
	}
	
	
	private void initView() {
		setTitle("忘记密码");
		setTitleLeftImg(R.drawable.icon_fanhui);
		setTitleRightText("完成");
		mobileView = (EditText) findViewById(R.id.back_mobile_value);
		codeView = (EditText) findViewById(R.id.back_code_value);
		pwdView = (EditText) findViewById(R.id.back_pwd_value);
		confirmPwdView = (EditText) findViewById(R.id.back_pwd2_value);
		
		codeTv = (TextView) findViewById(R.id.back_code_tv);
	}
	
	private void addListener() {
		codeTv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_code_tv:
			mobile = mobileView.getText().toString().trim();
			sendYzm(mobile,"1");
			break;
		
		}
	}
	
	public void sendYzm(String mobile,String type) {
		
		// An invalid number stops here, before any request is sent.
		if (!checkMobile(mobile)) {
			return;
		}
		
		HttpResponseUtils.getInstace(this).postJson(HttpPath.GET_CODE, 
				HttpPostParams.getInstance().getCodeParams(mobile,type),
				new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String response) throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response != null) {
							Base bean = GsonHandler.getNoExportGson()
									.fromJson(response, Base.class);
							// Success is the string "true"; on failure the text stays clickable,
							// so the user can ask again at once.
							if ("true".equals(bean.getSuccess())) {
								ToastUtil.show(getApplicationContext(),
										"验证码获取成功");
								disableAuthCode();
							}else{
								ToastUtil.show(getApplicationContext(),
										"验证码获取失败");
							}
						}
					}
				});
	}
	
	private void disableAuthCode() {
		// Blocks repeated taps during the countdown; onFinish makes the text clickable again.
		codeTv.setClickable(false);
		timer.start();
	}
	
	/**
	 * Counts down 60 s in 1 s ticks, e.g. 59000 ms remaining shows "59秒". When it finishes, the
	 * button is unlocked. The same timer is restarted on each successful send and stopped when the
	 * screen is destroyed.
	 */
	CountDownTimer timer = new CountDownTimer(60*1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			codeTv.setText("     " + millisUntilFinished / 1000 + "秒     ");
		}
		
		@Override
		public void onFinish() {
			codeTv.setClickable(true);
			codeTv.setText("获取验证码");
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelled before super so ticks stop writing to the text view of a destroyed screen.
		timer.cancel();
		super.onDestroy();
	}
	

	@Override
	protected void onRightClick(View view) {
		super.onRightClick(view);
		String mobile = mobileView.getText().toString().trim();
		String code = codeView.getText().toString().trim();
		String pwd = pwdView.getText().toString().trim();
		String confirmPwd = confirmPwdView.getText().toString().trim();
		// Checks run in order and the first failure returns, so only one message is shown per tap.
		if (!NetStateUtils.isNetworkConnected(this)) {
			ToastUtil.show(getApplicationContext(), "没有联网");
			return;
		}
		if (!checkMobile(mobile)) {
			return;
		}
		
		if (TextUtils.isEmpty(code)) {
			ToastUtil.show(getApplicationContext(), "请输入验证码");
			return;
		}
		// The trimmed code must be exactly 4 characters: "123" and "12345" are rejected, and the
		// characters themselves are not checked.
		if (4 != code.length()) {
			ToastUtil.show(getApplicationContext(), "验证码输入有误");
			return;
		}
		if (!checkPwd(pwd)) {
			return;
		}
		// Both passwords must pass checkPwd before they are compared, so the mismatch message
		// appears only for two otherwise valid entries.
		if (!checkPwd(confirmPwd)) {
			return;
		}
		
		if (!pwd.equals(confirmPwd)) {
			ToastUtil.show(getApplicationContext(), "两次密码输入不一致");
			return;
		}
		// The progress dialog shown here is dismissed first thing in the reply callback.
		MyProgressDialog.progressDialog(this);
		HttpResponseUtils.getInstace(this).postJson(HttpPath.GET_PASS, 
				HttpPostParams.getInstance().getPassParams(mobile, pwd, code),
				new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String response) throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response != null) {
							Base base = GsonHandler.getNoExportGson()
									.fromJson(response, Base.class);
							if ("true".equals(base.getSuccess())) {
								ToastUtil.show(getApplicationContext(),
										"密码修改成功");
								// On failure the server's message is shown and the form stays
								// filled, so the user can correct it and submit again.
								finish();
							} else {
								ToastUtil.show(getApplicationContext(),
										base.getMsg());
							}
						}
					}
				});
		
	}
	
}
