/*
 * Shows blood sugar data as two swipeable fragment pages in a ViewPager, with two text tabs that
 * jump straight to a page. onCreate builds the views and the fragment list first, then hands the
 * list to the adapter. onClick turns a tab's id into a page index.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.BloodSugerAdapter;
import com.melretia.healthy.fragment.BlodSugerBigDateFragment;
import com.melretia.healthy.fragment.BloodSugerSmallDateFragment;

import java.util.ArrayList;
import java.util.List;

public class FPBloodSugerActivity extends MyActivity implements View.OnClickListener {
	private TextView smallDate_txt, bigDate_txt;
	private ViewPager bsViewPager;

	private List<Fragment> fragmentList;
	private BloodSugerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fristpagebloodsuger);
		// Both init calls must run before the adapter is built: the adapter takes fragmentList,
		// which is still null until initData runs.
		initView();
		initData();
		adapter = new BloodSugerAdapter(getSupportFragmentManager(), fragmentList);
		bsViewPager.setAdapter(adapter);
	}

	private void initView() {
		smallDate_txt = (TextView) this.findViewById(R.id.bssmalldate_txt);
		bigDate_txt = (TextView) this.findViewById(R.id.bsbigdate_txt);
		bsViewPager = (ViewPager) this.findViewById(R.id.bloodSuger_vp);
		smallDate_txt.setOnClickListener(this);
		bigDate_txt.setOnClickListener(this);
	}

	private void initData() {
		fragmentList = new ArrayList<>();
		// The order of adding fixes each page's index: the small-date fragment is page 0 and the
		// big-date fragment is page 1, the indexes onClick uses.
		fragmentList.add(new BloodSugerSmallDateFragment());
		fragmentList.add(new BlodSugerBigDateFragment());
	}

	@Override
	public void onClick(View v) {
		// Clicks from any view other than the two tabs fall through and do nothing.
		switch (v.getId()) {
		case R.id.bssmalldate_txt:
			bsViewPager.setCurrentItem(0);
			break;
		case R.id.bsbigdate_txt:
			bsViewPager.setCurrentItem(1);
			break;
		}

	}
}
