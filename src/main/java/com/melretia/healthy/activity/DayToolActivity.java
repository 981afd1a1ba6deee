/*
 * Shows a health-tools menu of four image tiles, each opening its own screen when tapped. onCreate
 * runs initView, which sets the layout, finds the tiles and registers this activity as their click
 * listener. It then runs initImage, which asks Universal Image Loader to put a remote picture on
 * each tile. onClick maps the tapped tile's id to the activity class passed to enterPage.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DayToolActivity extends MyActivity implements OnClickListener{

	
	private ImageView mImgBlood;
	private ImageView mImgSugar;
	private ImageView mImgSport;
	private ImageView mImgBmi;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initImage because it assigns the ImageView fields the loader
		// draws into. In the reverse order the loader would be given null views.
		initView();
		initImage();
	}
	
	private void initView() {
		setContentView(R.layout.daytool);
		setTitle("健康工具");
		setTitleLeftImg(R.drawable.icon_fanhui);
		mImgBlood = (ImageView)findViewById(R.id.iv_img_blood);
		mImgSugar = (ImageView)findViewById(R.id.iv_img_sugar);
		mImgSport = (ImageView)findViewById(R.id.iv_img_sport);
		mImgBmi = (ImageView)findViewById(R.id.iv_img_bmi);
		mImgBlood.setOnClickListener(this);
		mImgSugar.setOnClickListener(this);
		mImgSport.setOnClickListener(this);
		mImgBmi.setOnClickListener(this);
		
	}

	private void initImage() {
		//加载网络图片
		ImageLoader.getInstance().displayImage("http://images.example/pic/daytoollogo/blood.png", mImgBlood);
		ImageLoader.getInstance().displayImage("http://images.example/pic/daytoollogo/sugar.png", mImgSugar);
		ImageLoader.getInstance().displayImage("http://images.example/pic/daytoollogo/sport.png", mImgSport);
		ImageLoader.getInstance().displayImage("http://images.example/pic/daytoollogo/bmi.png", mImgBmi);
		
	}
	@Override
	public void onClick(View v) {
		// All four tiles share this listener, and the view id picks the destination. For example,
		// tapping the bmi tile opens FPMeterPanelActivity. Any other id does nothing.
		switch (v.getId()) {
		case R.id.iv_img_blood:
			enterPage(BloodActivity.class);
			break;
		case R.id.iv_img_sugar:
			enterPage(SugarActivity.class);
			break;
		case R.id.iv_img_sport:
			enterPage(FPSportActivity.class);
			break;
		case R.id.iv_img_bmi:
			enterPage(FPMeterPanelActivity.class);
			break;

		default:
			break;
		}
	}
}
