/*
 * Health-record menu: three entries open ReportInfoActivity with a "key" of 1, 2 or 3 choosing the
 * report category, and a fourth opens AddReportActivity. Each entry acts only when
 * UserUtil.isLogin returns true.
 */
package com.melretia.healthy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.utils.UserUtil;

public class ReportActivity extends MyActivity implements View.OnClickListener {

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.report);
		setTitle("健康档案");
		setTitleLeftImg(R.drawable.icon_fanhui);
		findViewById(R.id.ll_testreoprt).setOnClickListener(this);
		findViewById(R.id.ll_laboratorysheet).setOnClickListener(this);
		findViewById(R.id.ll_recipeinfo).setOnClickListener(this);
		findViewById(R.id.ll_add).setOnClickListener(this);
		findViewById(R.id.title_right_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_testreoprt:
			if (UserUtil.isLogin(mContext)) {
				// The same bundle is reused on every click; putInt overwrites "key", so the latest
				// choice always wins.
				bundle.putInt("key", 1);
				enterPage(ReportInfoActivity.class, bundle);
			}
			break;
		case R.id.ll_laboratorysheet:
			if (UserUtil.isLogin(mContext)) {
				bundle.putInt("key", 2);
				enterPage(ReportInfoActivity.class, bundle);
			}
			break;
		case R.id.ll_recipeinfo:
			if (UserUtil.isLogin(mContext)) {
				bundle.putInt("key", 3);
				enterPage(ReportInfoActivity.class, bundle);
			}
			break;
		case R.id.ll_add:
			if (UserUtil.isLogin(mContext)) {
				enterPage(AddReportActivity.class);
			}
			break;
		default:
			// Any other registered view, including the title's right text, only clears the shared
			// bundle.
			bundle.clear();
			break;
		}
	}
	
	/**
	 * Declared after the methods but initialized at construction, so it exists before any click
	 * arrives.
	 */
	Bundle bundle = new Bundle();
}
