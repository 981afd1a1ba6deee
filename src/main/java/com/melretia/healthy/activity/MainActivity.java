/*
 * Hosts five tab screens (friends, mine, home page, news and the join list) in one tab host, picks
 * which tab shows each time the screen resumes, and recolors the tab titles when the selection
 * changes. onCreate reads an optional "from" extra before building the tabs. onResume then checks
 * that extra and the static resumeTab flag, and clears the flag afterwards. tabChanged finds each
 * tab's view by "tab" plus the numbers 1 to 5 that initTabHost passes to addTab, so those numbers
 * must stay in step.
 */
package com.melretia.healthy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyTabActivity;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.TabsUtil;

/**
 * 主界面
 * */
@SuppressLint("ResourceAsColor") public class MainActivity extends
		MyTabActivity {

	private TabHost mTabHost;

	private Context mContext;

	private String from;
	
	/**
	 * Static, so any code can set it to 2 before coming back here to force index 2 (the third tab
	 * added, the home page) on the next resume. It starts at 2, so the first resume lands on the
	 * home page.
	 */
	public static int resumeTab =2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		if (getIntent().getExtras() != null) {
			from = getIntent().getExtras().getString("from");
		}
		setContentView(R.layout.activity_main);
		initTabHost();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!StringUtils.isBlank(from)){
			// Any non-blank "from" selects index 1 (the mine tab). The field is never cleared, so
			// this repeats on every resume of this instance unless the resumeTab check below
			// overrides it.
			mTabHost.setCurrentTab(1);
		}
		if(resumeTab ==2){
			mTabHost.setCurrentTab(2);
		}
		
		// Cleared after each use, so the forced tab applies to one resume only.
		resumeTab =0;
	}


	/**
	 * 初始化 TabHost
	 * */
	private void initTabHost() {
		mTabHost = getTabHost();
		TabsUtil.addTab(mTabHost, getString(R.string.tab_main_nav_friend),
				R.drawable.tab_friend_selector, 1, new Intent(this,
						FriendActivity.class));
		TabsUtil.addTab(mTabHost, getString(R.string.tab_main_nav_mine),
				R.drawable.tab_mine_selector, 2, new Intent(this,
						MineActivity.class));
		TabsUtil.addTab(mTabHost, getString(R.string.tab_main_nav_index),
				R.drawable.tab_index_selector, 3, new Intent(this,
						HomePageActivity.class));
		TabsUtil.addTab(mTabHost, getString(R.string.tab_main_nav_news),
				R.drawable.tab_news_selector, 4, new Intent(this,
						NewsActivity.class));
		TabsUtil.addTab(mTabHost, getString(R.string.tab_main_nav_activity),
				R.drawable.tab_activity_selector, 5, new Intent(this,
						JoinListActivity.class));
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override public void onTabChanged(String tabId) {
				tabChanged(tabId);
			}
		});
	}

	/**
	 * tab标题颜色改变
	 * */

	private void tabChanged(String tab) {
		View mTabView;
		TextView mTabTextView;
		String tabId;
		// Walks tab1 to tab5 and skips any tab whose view getTabView returns as null. For example,
		// when "tab3" is chosen, its title gets tab_click and the other four get tab_noclick.
		for (int i = 1; i < 6; i++) {
			tabId = "tab" + i;
			mTabView = TabsUtil.getTabView(tabId);
			if (mTabView != null) {
				mTabTextView = (TextView) mTabView.findViewById(R.id.tvTitle);
				if (tab.equals(tabId)) {
					mTabTextView.setTextColor(getResources().getColor(R.color.tab_click));
				} else {
					mTabTextView.setTextColor(getResources().getColor(R.color.tab_noclick));
				}
			}
		}
	}

}
