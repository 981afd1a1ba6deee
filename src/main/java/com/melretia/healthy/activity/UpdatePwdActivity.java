/*
 * Lets the signed-in user change their password. onCreate loads the stored User from
 * SharePreferenceUtil. The submit image runs checkInput, and only when it returns true does
 * updatePassword post the mobile number and the old and new passwords. On a reply flagged "true",
 * the stored user is cleared, a result code is set, this screen finishes and the login screen
 * opens. Any other reply only shows a failure toast.
 */
package com.melretia.healthy.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import org.json.JSONException;

/**
 * 修改密码
 * 
 * @category Activity
 * @name UpdatePwdActivity
 */
public class UpdatePwdActivity extends MyActivity implements View.OnClickListener {

	private Context mContext;
	private EditText mOldPwd;
	private EditText mNewPwd, mNewPwd2;
	private ImageView iv_success;// 提交
	private SharePreferenceUtil preferenceUtil;
	private User mUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		// mUser is read once here and supplies both the mobile number for the request and the
		// stored password that checkInput compares against.
		mUser = preferenceUtil.getUser();
		initView();
	}

	private void initView() {
		setContentView(R.layout.updatepassword);
		setTitle("修改密码");
		setTitleLeftImg(R.drawable.icon_fanhui);
		mOldPwd = (EditText) findViewById(R.id.et_input_oldpwd);
		mNewPwd = (EditText) findViewById(R.id.et_input_newpwd);
		mNewPwd2 = (EditText) findViewById(R.id.et_input_newpwd2);
		iv_success = (ImageView) findViewById(R.id.iv_update_pwd);
		iv_success.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_update_pwd:
			if (checkInput()) {
				updatePassword();
			}
			break;
		}
	}

	// 提交修改密码请求
	private void updatePassword() {
		String mobile = mUser.getMobile();
		String oldPassword = mOldPwd.getText().toString().trim();
		String password = mNewPwd.getText().toString().trim();
		MyProgressDialog.progressDialog(mContext);
		HttpResponseUtils.getInstace(mContext).postJson(HttpPath.UPDATE_PASSWORD, HttpPostParams.getInstance().updatePassword(mobile, oldPassword, password),
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response != null) {
							Base bean = GsonHandler.getNoExportGson().fromJson(response, Base.class);
							// A null bean, or a success value other than the string "true", is
							// treated as failure.
							if (bean != null && "true".equals(bean.getSuccess())) {
								ToastUtil.show(mContext, "密码修改成功");
								// 清除登录用户信息
								preferenceUtil.setUser("");
								// The result code 0x1001 reaches the caller only if this activity
								// was started for a result.
								setResult(0x1001);
								finish();
								Bundle bundle = new Bundle();
								bundle.putString("from", "from");
								enterPage(LoginActivity.class, bundle);
							} else {
								ToastUtil.show(mContext, "密码修改失败");
							}
						}
					}
				});
	}

	// 提交修改密码表单验证
	private boolean checkInput() {
		// Checks run in order and stop at the first failure, each showing one toast: empty old
		// password, invalid first or second new password, mismatch, then the length checks, and
		// finally the comparison with the stored password.
		boolean valid = false;
		String oldPwd = mOldPwd.getText().toString().trim();
		String newPwd = mNewPwd.getText().toString().trim();
		String newPwd2 = mNewPwd2.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd)) {
			ToastUtil.show(mContext, "请输入原密码");
		} else if ((TextUtils.isEmpty(newPwd)) || (!checkPwd(newPwd))) {
			ToastUtil.show(mContext, "请输入6-16位的字母或数字");
		} else if ((TextUtils.isEmpty(newPwd2)) || (!checkPwd(newPwd2))) {
			ToastUtil.show(mContext, "请输入6-16位的字母或数字");
		} else if (!(newPwd.equals(newPwd2))) {
			ToastUtil.show(mContext, "两次输入的密码不一致");
		} else if (checkLenth(oldPwd) && (checkLenth(newPwd)) && (checkLenth(newPwd2))) {
			if (!(oldPwd.equals(mUser.getPassword()))) {
				ToastUtil.show(mContext, "原密码输入错误");
			} else if (oldPwd.equals(newPwd)) {
				ToastUtil.show(mContext, "新密码不能和原密码相同");
			} else {
				valid = true;
			}
		}

		return valid;
	}

	/**
	 * Accepts 6 to 16 characters inclusive, so a 5-character input fails and a 16-character input
	 * passes. A failure also shows a toast.
	 */
	private boolean checkLenth(String password) {
		boolean flag = false;
		if (password.length() >= 6 && password.length() <= 16) {
			flag = true;
		} else {
			ToastUtil.show(mContext, "密码的长度应为：6-16位");
		}
		return flag;
	}

}
