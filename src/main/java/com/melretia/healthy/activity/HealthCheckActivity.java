/*
 * Shows health risk hints for a user passed in the "user" extra, or a prompt to take the test when
 * that extra is null; the image in either layout opens HealthTestActivity.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.User;

/**
 * @Description: 健康风险提示页
 */
public class HealthCheckActivity extends MyActivity implements View.OnClickListener{
	
	private ListView mListView;
	
	private User mUserData;
	
	private ImageView mHealthTest;
	
	private ImageView mHealtyTest;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate sets no layout itself; initView picks one of two.
		initView();
	}
	
	/**
	 * 初始化 
	 */
	private void initView(){
		Bundle extras = getIntent().getExtras();
		// With no extras at all, neither a layout nor the title is set.
		if(extras != null){
			mUserData = (User) extras.get("user");
			if(mUserData==null){
				initEmptyView();
			}else{
				initDetailedView();
			}
			
			
			// The title is set after setContentView, once one of the two layouts is in place.
			setTitle("健康风险提示");
			setTitleLeftImg(R.drawable.icon_fanhui);		
		}
	}
	/**
	 * 显示空白内容
	 */
	private void initEmptyView(){
		setContentView(R.layout.health_check_rec);
		mHealthTest = (ImageView) findViewById(R.id.health_check_img);
		mHealthTest.setOnClickListener(this);
	}
	
	/**
	 * 显示详细内容
	 */
	private void initDetailedView(){
		setContentView(R.layout.health_check_detailed);
		mHealtyTest = (ImageView) findViewById(R.id.iv_healty_test);
		mListView = (ListView) findViewById(R.id.listview);
		mHealtyTest.setOnClickListener(this);
		mListView.setItemsCanFocus(false);
		// Each string from getHealthy becomes one row rendered with list_item_textview.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_item_textview , mUserData.getHealthy());
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_healty_test://详细内容立即测评
			enterPage(HealthTestActivity.class);
			break;
		case R.id.health_check_img://空白内容点击进入健康测评
			enterPage(HealthTestActivity.class);
			break;
		default:
			break;
		}
	}
}
