/*
 * Each subclass adds itself to ActivityManager on create and removes itself on destroy, so that
 * list tracks the screens that are alive. A subclass must call init before using preferenceUtil.
 * It must also have set a layout that holds the title bar ids before calling the title helpers,
 * which look the views up on every call. The left and right title clicks go to hooks a subclass
 * can override: the left one finishes by default and the right one does nothing.
 */
package com.melretia.healthy.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.utils.ActivityManager;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;

/**
 * Base of every screen but the tab host: fills the title bar of layout title (left image = back,
 * right text = onRightClick; the screens listen to the right image themselves), opens pages and
 * checks mobile numbers and passwords.
 */
public class MyActivity extends FragmentActivity {

	/**
	 * Null until init runs.
	 */
	protected SharePreferenceUtil preferenceUtil;

	/** Never set here; kept for screens that ask whether a touch is in progress. */
	protected boolean touchStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The screen leaves the manager's list before the framework tears it down.
		ActivityManager.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Leaves a layout's framework fragments (CycleViewPager) to the framework, as later support
	 * libraries do; this one would inflate every fragment tag as a support fragment.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// A fragment tag names its class in android:name or, failing that, in the class attribute.
		// If that class is not a support Fragment, returning null hands the tag on to the next
		// inflater step instead of the support path.
		if ("fragment".equals(name)) {
			String fragment = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
			try {
				if (!Fragment.class.isAssignableFrom(Class.forName(fragment == null
						? attrs.getAttributeValue(null, "class") : fragment))) {
					return null;
				}
			} catch (ClassNotFoundException e) {
				// An unknown class is also passed on rather than handled here.
				return null;
			}
		}
		return super.onCreateView(name, context, attrs);
	}

	protected void init() {
		preferenceUtil = SharePreferenceUtil.getInstance(this);
	}

	/**
	 * This overloads Activity.setTitle for String arguments and writes to the title bar's text
	 * view, not the window title.
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.title)).setText(title);
	}

	public void setTitleLeftImg(int resId) {
		ImageView left = (ImageView) findViewById(R.id.title_left_img);
		left.setImageResource(resId);
		left.setVisibility(View.VISIBLE);
		// Every call installs a fresh listener that routes to the overridable hook.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftImageViewClick(v);
			}
		});
	}

	public void setTitleRightText(String text) {
		TextView right = (TextView) findViewById(R.id.title_right_text);
		right.setText(text);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightClick(v);
			}
		});
	}

	/**
	 * Unlike the right text, no click listener is attached here, so a subclass wires the image
	 * itself.
	 */
	public void setTitleRightImg(int resId) {
		ImageView right = (ImageView) findViewById(R.id.title_right_img);
		right.setImageResource(resId);
		right.setVisibility(View.VISIBLE);
	}

	protected void onLeftImageViewClick(View view) {
		finish();
	}

	protected void onRightClick(View view) {
	}

	public void enterPage(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void enterPage(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** Mobile numbers have 11 digits and start with 1; shows why when it is not one. */
	public boolean checkMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show(this, getString(R.string.user_name_empty));
			return false;
		}
		// "12345678901" passes. "1234567890" (10 digits) and "22345678901" (does not start with 1)
		// both fail.
		if (!mobile.matches("1\\d{10}")) {
			ToastUtil.show(this, getString(R.string.user_name_error));
			return false;
		}
		return true;
	}

	/** Passwords are 6-16 letters or digits; shows why when it is not one. */
	public boolean checkPwd(String password) {
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(this, getString(R.string.password_empty));
			return false;
		}
		// "abc123" passes. "abc12" is too short, and "abc_123" fails because of the underscore.
		if (!password.matches("[A-Za-z0-9]{6,16}")) {
			ToastUtil.show(this, getString(R.string.password_error));
			return false;
		}
		return true;
	}

	/** Nothing drives the pull gestures that would use it. */
	public void setTopView(View view) {
	}

	/**
	 * Always true, so the page body always counts as scrolled to the top.
	 */
	public boolean bodyIsTop() {
		return true;
	}
}
