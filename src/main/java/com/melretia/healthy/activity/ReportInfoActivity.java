/*
 * Hosts one report-category list. It reads the int "key" from the intent extras, sets the matching
 * title and puts the matching fragment into the frame layout: 1 test reports, 2 lab sheets, 3
 * prescriptions. The fragment fields start null whenever the activity is created, and initView
 * runs only from onCreate, so every branch takes its new-instance path.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.view.View;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.fragment.AssaySheetFragment;
import com.melretia.healthy.fragment.RecipeInfoFragment;
import com.melretia.healthy.fragment.TestReportInfoFragment;
import com.melretia.healthy.utils.ToastUtil;

public class ReportInfoActivity extends MyActivity implements View.OnClickListener{

	private TestReportInfoFragment mTestReportInfoFragment;
	private AssaySheetFragment mAssaySheetFragment;
	private RecipeInfoFragment mRecipeInfoFragment;
	private int mReportType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_reportinfo);
		setTitleLeftImg(R.drawable.icon_fanhui);
		// getExtras must return non-null; a missing "key" gives 0, which matches no branch and
		// leaves no title and an empty container.
		mReportType = getIntent().getExtras().getInt("key");
		if(mReportType == 1){
			setTitle("体检报告");
			if(mTestReportInfoFragment == null){
				mTestReportInfoFragment = new TestReportInfoFragment();
				// replace removes whatever fragment the container holds before adding this one.
				getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mTestReportInfoFragment).commit();
			}else{
				getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mTestReportInfoFragment).commit();
			}
		}else if(mReportType == 2){
			setTitle("化验单");
			if(mAssaySheetFragment == null){
				mAssaySheetFragment = new AssaySheetFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mAssaySheetFragment).commit();
			}else{
				getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mAssaySheetFragment).commit();
			}
		}else if(mReportType == 3){
			setTitle("处方信息");
			if(mRecipeInfoFragment == null){
				mRecipeInfoFragment = new RecipeInfoFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mRecipeInfoFragment).commit();
			}else{
				getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mRecipeInfoFragment).commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only shows a toast reading "完成"; nothing else happens.
		case R.id.title_right_text:
			ToastUtil.show(getApplicationContext(), "完成");
			break;

		default:
			break;
		}
	}
}
