/*
 * Runs the news home screen with three tabs, for articles, lectures and education. Each tab icon's
 * click sets index, moves the underline with setTitleLeftRight and swaps the fragment in f_Pager
 * with setTabSelection. Each fragment is created and added on first selection and later only
 * hidden or shown, so it keeps its state between switches. Back shows a toast on the first press
 * and exits the process on a second press within 2000 ms.
 */
package com.melretia.healthy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.fragment.NewsJZFragment;
import com.melretia.healthy.fragment.NewsWXFragment;
import com.melretia.healthy.fragment.NewsYJFragment;
import com.melretia.healthy.utils.ToastUtil;

/**
 * 资讯
 */
@SuppressLint("NewApi")
public class NewsActivity extends MyActivity implements View.OnClickListener {
	private FragmentManager fragmentManager;
	private NewsWXFragment wxfrag;// 文章
	private NewsJZFragment jzfrag;// 讲座
	private NewsYJFragment yjfrag;// 育教
	private ImageView news_wx, news_jz, news_yj;
	/**
	 * Holds the last tapped tab, 1 to 3; both tab methods receive it as an argument instead of
	 * reading the field.
	 */
	private int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		setTitle("资讯");
		fragmentManager = getSupportFragmentManager();// 实例化

		news_wx = (ImageView) findViewById(R.id.ivIcon_wx);
		news_wx.setOnClickListener(this);

		news_jz = (ImageView) findViewById(R.id.ivIcon_jz);
		news_jz.setOnClickListener(this);

		news_yj = (ImageView) findViewById(R.id.ivIcon_yj);
		news_yj.setOnClickListener(this);
		
		/**点击事件默认显示文章*/ 
		news_wx.callOnClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivIcon_wx:
			index = 1;
			setTitleLeftRight(index);
			setTabSelection(index);
			break;
		case R.id.ivIcon_jz:
			index = 2;
			setTitleLeftRight(index);
			setTabSelection(index);
			break;
		case R.id.ivIcon_yj:
			index = 3;
			setTitleLeftRight(index);
			setTabSelection(index);
			break;

		default:
			break;
		}

	}

	/**
	 * 点击的时候
	 * 顶部状态切换
	 * @param index
	 */
	public void setTitleLeftRight(int index) {
		// Exactly one underline is visible for index 1 to 3; any other index leaves them
		// unchanged.
		switch (index) {
		case 1:
			findViewById(R.id.tvLine_wx).setVisibility(View.VISIBLE);
			findViewById(R.id.tvLine_jz).setVisibility(View.INVISIBLE);
			findViewById(R.id.tvLine_yj).setVisibility(View.INVISIBLE);
			break;
		case 2:
			findViewById(R.id.tvLine_wx).setVisibility(View.INVISIBLE);
			findViewById(R.id.tvLine_jz).setVisibility(View.VISIBLE);
			findViewById(R.id.tvLine_yj).setVisibility(View.INVISIBLE);
			break;
		case 3:
			findViewById(R.id.tvLine_wx).setVisibility(View.INVISIBLE);
			findViewById(R.id.tvLine_jz).setVisibility(View.INVISIBLE);
			findViewById(R.id.tvLine_yj).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。1表示文章, 2表示讲座, 3表示育教。
	 */
	public void setTabSelection(int index) {

		// Hiding, adding and showing go into one transaction, and commit applies them together.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (index) {
		case 1:
			// Every existing fragment is hidden, including the one being selected; the show call
			// below makes it visible again.
			hideFragments(transaction);
			// 文章
			if (wxfrag == null) {// 如果文章页为空，则创建一个并添加到界面上

				// First visit: create and add; later visits reuse the same instance through show.
				wxfrag = new NewsWXFragment();
				transaction.add(R.id.f_Pager, wxfrag);
			} else {
				transaction.show(wxfrag);
			}
			break;
		case 2:
			hideFragments(transaction);
			// 讲座
			if (jzfrag == null) {
				jzfrag = new NewsJZFragment();
				transaction.add(R.id.f_Pager, jzfrag);
			} else {
				transaction.show(jzfrag);
			}
			break;
		case 3:
			hideFragments(transaction);
			// 育教
			if (yjfrag == null) {
				yjfrag = new NewsYJFragment();
				transaction.add(R.id.f_Pager, yjfrag);
			} else {
				transaction.show(yjfrag);
			}
			break;
		// An unknown index hides nothing and commits an empty transaction.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (wxfrag != null) {
			transaction.hide(wxfrag);
		}
		if (jzfrag != null) {
			transaction.hide(jzfrag);
		}
		if (yjfrag != null) {
			transaction.hide(yjfrag);
		}
	}

	/**
	 * Time of the last Back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500
			// gives 1500, not above 2000, so the app exits; a press at 12500 instead would toast
			// again and reset the time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.show(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the Back press so the default handling does not finish the
			// activity on the first press.
			return true;
		}
		// Other keys and other actions fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
