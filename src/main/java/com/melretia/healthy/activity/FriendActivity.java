/*
 * Shows the signed-in user's friend screen: a list of friend records, a circular menu of up to ten
 * followed friends, and a badge counting pending friend requests. loadData runs from onCreate,
 * onResume and the "com.melretia.healthy.talk" broadcast; it reads the stored user and starts the
 * record-list request and the pending-count request. The record-list reply then triggers the
 * followed-friends request, so the circle menu fills after the list. Both replies write to the
 * shared list and listConcern fields, which the adapter and the menu click handler read. The
 * receiver is registered in onStart and unregistered in onStop, and a second back press within two
 * seconds ends the process.
 */
package com.melretia.healthy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.RecordListAdapter;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.FriendList;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.utils.UserUtil;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.RoundedImageView;
import com.zhy.view.CircleMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FriendActivity extends MyActivity implements  AdapterView.OnItemClickListener,View.OnClickListener{
	private ListView recordListView;
	private TextView tsyTv;
	private LinearLayout recordlayout;
	private RecordListAdapter adapter;
	/**
	 * Backs the RecordListAdapter directly, so replies clear and refill this same instance and
	 * then notify the adapter instead of replacing it.
	 */
	private List<Friend> list = new ArrayList<Friend>();
	/**
	 * Followed friends in server order; circle menu positions index into this list, so it must
	 * stay in step with what showView last drew.
	 */
	private List<Friend> listConcern = new ArrayList<Friend>();
	private CircleMenuLayout mCircleMenuLayout;
	private String[] mItemTexts ;
	private String memberid;
	private String[] mItemImgs;
	private RoundedImageView addFriendImg;
	/**
	 * Flag sent with every followed-friends request; it stays "Y" in this class.
	 */
	private String isconcern = "Y";
	private TextView mFriendNumber,mEmptyHint;
	private View addView,setConcernView,friendManagerView;
	private User user;
	/**
	 * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
	 * press always show it.
	 */
	private long exitTime = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);
		init();
		initView();
		addListener();
		loadData();
	}

	private void initView() {
		addFriendImg = (RoundedImageView) findViewById(R.id.friend_bg);
		tsyTv = (TextView) findViewById(R.id.tsy_tv);
		addView = findViewById(R.id.id_circle_menu_item_center);
		setConcernView = findViewById(R.id.ll_setconcern);
		friendManagerView = findViewById(R.id.ll_friendmanager);
		recordListView = (ListView) findViewById(R.id.recordlist);
		recordlayout = (LinearLayout) findViewById(R.id.friend_no_record);
		mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
		mFriendNumber = (TextView)findViewById(R.id.tv_friend_number);
		mEmptyHint = (TextView)findViewById(R.id.tv_empty_hint);
		recordListView.setOnItemClickListener(this);
		if(adapter == null){
			adapter = new RecordListAdapter(FriendActivity.this, list);
			recordListView.setAdapter(adapter);
		}else{
			recordListView.setAdapter(adapter);
		}
	}
	
	private void addListener() {
		addFriendImg.setOnClickListener(this);

		setConcernView.setOnClickListener(this);
		friendManagerView.setOnClickListener(this);
		//为圆盘中各项设置点击事件
		mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener(){
			@Override
			public void itemClick(View view, int pos)
			{
				// pos matches the index in listConcern because showView fills menu slots 0 to 9
				// from this same list in order.
				Intent intent = new Intent(FriendActivity.this,HisFileActivity.class);
				intent.putExtra("friend",listConcern.get(pos));
				startActivity(intent);
			}

			@Override
			public void itemCenterClick(View view)
			{
			}
		});

	}

	private void loadData() {
		// Without a stored user no request is made and only the empty hint is shown.
		user = preferenceUtil.getUser();
		if (null!=user) {
			memberid = user.getId();
			getListRecord(memberid);
			getNewFriendsCount(memberid,"N");
		}else{
			mEmptyHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// Cleared first because getNewFriendsCount writes the badge only when its count is above
		// zero, so a count of zero leaves it blank.
		mFriendNumber.setText("");
		loadData();
		super.onResume();
	}
		@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("com.melretia.healthy.talk");
	    registerReceiver(receiver, intentFilter);
	}

	private void showView(List<Friend> list) {
		// The center view is added back after clearing so the add item survives every redraw.
		mCircleMenuLayout.removeAllViews();
		mCircleMenuLayout.addView(addView);
		// Caps the menu at ten items: with 12 friends both arrays get length 10, and entries 10
		// and 11 are skipped by the i<10 check.
		mItemTexts = new String[Math.min(10,list.size())];
		mItemImgs = new String[mItemTexts.length];

		// With an empty list the arrays have length 0, no icons are set, and the menu keeps only
		// the center view.
		if(list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				if(i<10) {
					// Falls back to the remark name when the nickname is blank.
					if (StringUtils.isBlank(list.get(i).getNickname())) {
						mItemTexts[i] = list.get(i).getRemarkname();
					} else {
						mItemTexts[i] = list.get(i).getNickname();
					}
					String headimg = list.get(i).getHeadimg();

					mItemImgs[i] = headimg;
				}
			}
			mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
		}
	}

	/**
	 * 显示列表view
	 * 
	 */
	private void showListView(List<Friend> list) {
		// An empty list shows the no-record layout and hint and hides the list view.
		if (list.size() == 0) {
			recordlayout.setVisibility(View.VISIBLE);
			tsyTv.setVisibility(View.VISIBLE);
			recordListView.setVisibility(View.GONE);
		} else {
			recordListView.setVisibility(View.VISIBLE);
			tsyTv.setVisibility(View.GONE);
			recordlayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	protected void onLoad() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.friend_bg:
				Intent intent = new Intent(getApplicationContext(),AddFriendActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_setconcern:
				if(UserUtil.isLogin(FriendActivity.this)){
					Intent intentSetConcern = new Intent(getApplicationContext(),SetConcernActivity.class);
					startActivity(intentSetConcern);
				}
				break;
			case R.id.ll_friendmanager:
				if(UserUtil.isLogin(FriendActivity.this)) {
					Intent intentFriendMgr = new Intent(getApplicationContext(), FriendManagerActivity.class);
					startActivity(intentFriendMgr);
				}
				break;
		}
	}

	/**
	 * 获取好友的档案list
	 *
	 * @param memberid
	 */
	private void getListRecord(final String memberid) {
		HttpResponseUtils.getInstace(this).postJson(
				HttpPath.LIST_RECORD,
				HttpPostParams.getInstance().getListRecordParams(memberid),
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String response)
							throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response != null) {
							FriendList obj = GsonHandler.getNoExportGson()
									.fromJson(response, FriendList.class);
							// A successful reply with no data leaves list and the views as they
							// were.
							if ("true".equals(obj.getSuccess())) {
								if (obj.getData() != null
										&& obj.getData().size() > 0) {
									list.clear();
									list.addAll(obj.getData());
									showListView(list);
									adapter.notifyDataSetChanged();
									setTopView(findViewById(R.id.rl_top));
								}
							}else if("88888".equals(obj.getCode())){
								list.clear();
								// The no-data reply may come without its data array.
								if (obj.getData() != null) {
									list.addAll(obj.getData());
								}
								showListView(list);
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.show(getApplicationContext(),
										obj.getMsg());
							}
							// Runs after every non-null reply, whatever its outcome, so the
							// followed-friends request always follows the record list.
							getFriends(memberid,isconcern);
						}
					}
				});
	}


	/**
	 * 获取好友列表
	 * @param memberid
	 * @param isconcern
	 */
	private void getFriends(final String memberid, final String isconcern) {
		HttpResponseUtils.getInstace(this).postJson(
				HttpPath.LISE_FRIEND,
				HttpPostParams.getInstance().concernFriendParams(memberid, isconcern),
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String response) throws JSONException {
						MyProgressDialog.cancleProgress();

						if (response != null) {
							FriendList obj = GsonHandler.getNoExportGson().
									fromJson(response, FriendList.class);
							// Any unsuccessful reply empties the menu, while a successful reply
							// with no data keeps the previous menu.
							if ("true".equals(obj.getSuccess())) {
								if (obj.getData() != null
										&& obj.getData().size() > 0) {
									listConcern.clear();
									listConcern.addAll(obj.getData());
									//这里已经获得到了listConcern数据
									showView(listConcern);
								}
							}else {
								listConcern.clear();
								showView(listConcern);
							}
						}
					}
				});
	}

	/**
	 * 获取未处理的添加事件的好友列表
	 * @param memberid
	 */
	private void getNewFriendsCount(String memberid, String isaccept) {
		// Posts to the same friend-list endpoint as getFriends, filtered by isaccept; loadData
		// passes "N".
		HttpResponseUtils.getInstace(this).postJson(
				HttpPath.LISE_FRIEND,
				HttpPostParams.getInstance().getNewFriendsParams(memberid,isaccept),
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String response) throws JSONException {
						if (response != null) {
							FriendList obj = GsonHandler.getNoExportGson()
									.fromJson(response, FriendList.class);
							if ("true".equals(obj.getSuccess())) {
								// Counts entries whose isapply is "N"; for data [N, Y, N] the
								// badge ends at 2.
								int count =0;
								if (obj.getData() != null
										&& obj.getData().size() > 0) {
									List<Friend> list = obj.getData();
									for(int i = 0; i< list.size();i++) {
										Friend friend = list.get(i);
										String isapply = friend.getIsapply();
										if ("N".equals(isapply)) {
											count++;
										}
										if(count >0) {
											mFriendNumber.setText(String.valueOf(count));
										}
									}
								}
							}else if(!"88888".equals(obj.getCode())){
								ToastUtil.show(getApplicationContext(),
										obj.getMsg());
							}
						}
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Registered again in onStart, so the receiver is held once while the screen shows.
		unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if ("com.melretia.healthy.talk".equals(action)) {
				// loadData already chains getFriends after the record reply, so this direct call
				// sends a second followed-friends request.
				loadData();
				getFriends(memberid,isconcern);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at t=0 shows the toast and stores that time; a press 1.5 s later
			// exits, while one 2.5 s later shows the toast again.
			if(System.currentTimeMillis() - exitTime > 2000){
				ToastUtil.show(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
				exitTime = System.currentTimeMillis();
			} else {
                finish();
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
			}
			// Consumes the back key so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
