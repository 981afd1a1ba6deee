/*
 * Hosts two tabs, all tests and my tests, in one frame layout. Each tab button recolours both
 * buttons and their underlines to mark the chosen tab, then replaces the fragment in the frame;
 * each fragment is created on first use and reused after that. The activity also holds a list of
 * MatterBean items set through onEvent and read back with getMetterList.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.MatterBean;
import com.melretia.healthy.fragment.AllTestFragment;
import com.melretia.healthy.fragment.MeTestFragment;

import java.util.List;

/**
 * @Description: 健康评测页
 */
public class HealthTestActivity extends MyActivity implements View.OnClickListener{
	private Button mAllTest,mMeTest;
	
	private View mLine1,mLine2;
	
	private FrameLayout mFrameLayout;
	
	private MeTestFragment mMeTestFragment;
	
	private Fragment mAllTestFragment;
	
	/**
	 * Null until onEvent is called; getMetterList returns this same list object, not a copy.
	 */
	private List<MatterBean> mMatterList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	/**
	 * Each call replaces the stored list.
	 */
	public void onEvent(List<MatterBean> list){
		mMatterList = list;	
	}
	
	public List<MatterBean> getMetterList(){
		return mMatterList;
	}
	
	/**
	 * 初始化组件
	 */
	private void initView(){
		setContentView(R.layout.activity_health_test);
		//标题
		setTitleLeftImg(R.drawable.icon_fanhui);
		setTitle("健康评测");
		//得到按钮组件
		mAllTest = (Button) findViewById(R.id.all_test);
		mMeTest = (Button) findViewById(R.id.me_test);
		//得到线条组件
		mLine1 = findViewById(R.id.line1);
		mLine2 = findViewById(R.id.line2);
		//得到要更新的布局组件
		mFrameLayout = (FrameLayout) findViewById(R.id.framelayout);
		//按钮单击事件
		mAllTest.setOnClickListener(this);
		mMeTest.setOnClickListener(this);
		//设置默认的Fragment
		setDefaultFragment();
	}
	/**
	 * 初始化默认显示的Fragment
	 */
	private void setDefaultFragment(){
		// The all-tests fragment is shown first; both branches commit the same replace, and the
		// only difference is that the first call creates the instance.
		if(mAllTestFragment== null){
			mAllTestFragment = new AllTestFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mAllTestFragment).commit();
		}else{
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mAllTestFragment).commit();
		}
		
	}
	/**
	 * 初始化我的评测Fragment
	 */
	private void setMeTestFragment(){
		// Created once and kept, so switching back reuses the same instance; replace removes
		// whichever fragment is in the frame.
		if(mMeTestFragment== null){
			mMeTestFragment = new MeTestFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mMeTestFragment).commit();
		}else{
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mMeTestFragment).commit();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Every tap commits a new transaction, even on the tab already shown.
		switch (v.getId()) {
		case R.id.all_test:
			// Blue text and underline mark the selected tab; the other tab returns to black text
			// and the plain line colour.
			mAllTest.setTextColor(getResources().getColor(R.color.text_blue_thin));
			mLine1.setBackgroundColor(getResources().getColor(R.color.text_blue_thin));
			mMeTest.setTextColor(getResources().getColor(R.color.text_black));
			mLine2.setBackgroundColor(getResources().getColor(R.color.color_line));
			setDefaultFragment();
			break;
		case R.id.me_test:
			mMeTest.setTextColor(getResources().getColor(R.color.text_blue_thin));
			mLine2.setBackgroundColor(getResources().getColor(R.color.text_blue_thin));
			mAllTest.setTextColor(getResources().getColor(R.color.text_black));
			mLine1.setBackgroundColor(getResources().getColor(R.color.color_line));
			setMeTestFragment();
			break;
		default:
			break;
		}
		
	}

}
