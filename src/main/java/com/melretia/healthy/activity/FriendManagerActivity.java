/*
 * Shows the signed-in member's friend list, lets a long press delete a friend and a tap open that
 * friend for editing, and links to the add-friend and new-friend pages. onStart calls loadData,
 * which fires two requests at once: getFriends refills the shared list that the adapter shows, and
 * getNewFriendsCount puts the count of pending invitations into mFriendNumber. Both callbacks call
 * MyProgressDialog.cancleProgress for the dialog that loadData opened. After a successful delete,
 * deleteFriend runs loadData again, so the list, the empty overlay and the count are rebuilt from
 * the server rather than edited locally.
 */
package com.melretia.healthy.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.FriendMangerListAdapter;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.FriendList;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 亲友管理界面
 * 
 */
public class FriendManagerActivity extends MyActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Backing list shared with the adapter; it is never reassigned, only changed in place with
	 * clear and addAll, so the adapter keeps the same reference and each change must be followed
	 * by notifyDataSetChanged.
	 */
	private List<Friend> list = new ArrayList<Friend>();
	private FriendMangerListAdapter adapter;
	private ListView listView;
	private TextView mDeleteHint;
	/**
	 * Overlay inflated when the server reports no friends; null until that first happens, and kept
	 * so a later load can hide it or remove it before inflating a new one.
	 */
	private View emptyView;
	private User user;
	/**
	 * Sent with every request on this page and refreshed from user in loadData.
	 */
	private String memberid;
	private TextView mFriendNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendmanager);
		init();
		initView();
	}

	private void initView() {
		setTitle("亲友管理");
		setTitleLeftImg(R.drawable.icon_fanhui);
		setTitleRightText("添加");
		// preferenceUtil comes from MyActivity; without a stored user, memberid stays null and
		// loadData sends no requests.
		user = preferenceUtil.getUser();
		if(user!=null){
			memberid = user.getId();
		}
		findViewById(R.id.title_right_text).setOnClickListener(this);
		findViewById(R.id.rl_newfriend).setOnClickListener(this);
		// Badge for pending invitations; loadData blanks it and getNewFriendsCount writes to it
		// only when at least one is pending.
		mFriendNumber = (TextView) findViewById(R.id.tv_new_friend_number);
		listView = (ListView) findViewById(R.id.listview);
		mDeleteHint = (TextView) findViewById(R.id.tv_delete_hint);
		adapter = new FriendMangerListAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FriendManagerActivity.this);
				builder.setTitle("提示");
				builder.setMessage("确认要删除该好友吗？");
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								// position was captured at the long press, but the friend is read
								// from list when Delete is tapped, so the id sent is whatever sits
								// at that index at that moment.
								deleteFriend(memberid,list.get(position).getFriendid());
							}
						});
				builder.show();
				// Returning true consumes the long press, so the normal item click does not also
				// open the edit page.
				return true;
			}
		});
	}
	/**
	 * 删除好友
	 */
	private void deleteFriend(String memberid,String friendid){
		HttpResponseUtils.getInstace(getApplicationContext()).postJson(HttpPath.DELETE_FRIEND,
				HttpPostParams.getInstance().deleteFriend(memberid,friendid),
				new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String objJson) throws JSONException {
						MyProgressDialog.cancleProgress();
						if (objJson != null) {
							Base base = GsonHandler.getNoExportGson().fromJson(objJson, Base.class);
							if (base!=null&&"true".equals(base.getSuccess())) {
								ToastUtil.show(getApplicationContext(), "删除好友成功");
								// getFriends leaves list untouched when the server returns no
								// entries, so when the last friend is deleted the list is cleared
								// here; otherwise the deleted row would stay on screen.
								if (list.size() == 1) {
									list.clear();
									adapter.notifyDataSetChanged();
								}
								loadData();
							}else if (base != null) {
								ToastUtil.show(getApplicationContext(), base.getMsg());
							}
						}
					}
				});
	}
	/**
	 * 获取好友列表
	 */
	private void loadData(){
		if(user != null){
			MyProgressDialog.progressDialog(this);
			// Blank first, since getNewFriendsCount writes only when the count is above zero;
			// without this a stale number would remain after all invitations are handled.
			mFriendNumber.setText(""); //先还原数据再更新
			memberid = user.getId();
			getFriends(memberid);
			// Uses the same list endpoint as getFriends, filtered by isaccept "N".
			getNewFriendsCount(memberid,"N");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to this page, so changes made in the add, new-friend or edit pages
		// show up without extra wiring.
		loadData();
	}

	private void getFriends(String memberid) {
		HttpResponseUtils.getInstace(this).postJson(HttpPath.LISE_FRIEND,
				HttpPostParams.getInstance().getFriendsParams(memberid),
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String objJson)
							throws JSONException {
						MyProgressDialog.cancleProgress();
						if (objJson != null) {
							FriendList friendList = GsonHandler.getNoExportGson().fromJson(objJson, FriendList.class);
							// A success with an empty or missing data array changes nothing: the
							// previous rows and any overlay stay as they were.
							if ("true".equals(friendList.getSuccess())) {
								if(friendList.getData()!=null&&friendList.getData().size()>0){
									list.clear();
									list.addAll(friendList.getData());
									if (emptyView != null) {
										emptyView.setVisibility(View.GONE);
									}
									adapter.notifyDataSetChanged();
								}
							} else if ("88888".equals(friendList.getCode())) {
								// Code "88888" is treated as no friends: a hint overlay is shown
								// over the page and the delete hint is hidden.
								adapter.notifyDataSetChanged();
								// An earlier reload's overlay goes, so only the one kept in emptyView stays.
								if (emptyView != null) {
									((ViewGroup) emptyView.getParent()).removeView(emptyView);
								}
								emptyView = View.inflate(getApplicationContext(),
										R.layout.empty_view, null);
								emptyView.setVisibility(View.VISIBLE);
								TextView textView = (TextView) emptyView
										.findViewById(R.id.tv_empty_view);
								textView.setText("没有查询到亲友信息\n请您先点击右上角添加亲友");
								// addContentView stacks the overlay on top of the existing layout,
								// filling the whole content area; setEmptyView then lets the
								// ListView toggle its visibility as the adapter empties or fills.
								FriendManagerActivity.this.addContentView(
										emptyView, new ActionBar.LayoutParams(
												ActionBar.LayoutParams.MATCH_PARENT,
												ActionBar.LayoutParams.MATCH_PARENT));
								listView.setEmptyView(emptyView);
								mDeleteHint.setVisibility(View.GONE);
							} else {
								// Any other failure shows the server's message.
								ToastUtil.show(getApplicationContext(),
										friendList.getMsg());
							}
						}
					}
				});
	}
	
	/**
	 * 获取新邀请好友的数量
	 * @param memberid
	 * @param isaccept
	 */
	private void getNewFriendsCount(String memberid ,String isaccept){
		HttpResponseUtils.getInstace(this).postJson(HttpPath.LISE_FRIEND,
				HttpPostParams.getInstance().getNewFriendsParams(memberid, isaccept),
				new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String objJson) throws JSONException {
						MyProgressDialog.cancleProgress();
						if (objJson != null) {
							FriendList friendList = GsonHandler.getNoExportGson().fromJson(objJson, FriendList.class);
							if ("true".equals(friendList.getSuccess())) {
								// Counts entries whose isapply is "N"; for example [N, Y, N] sets
								// the badge to "1", keeps it, then sets "2". When none match, the
								// badge keeps the blank set in loadData.
								int count = 0;
								if (friendList.getData()!=null&&friendList.getData().size()>0) {
									List<Friend> data = friendList.getData();
									for (int i = 0; i < data.size(); i++) {
										String isapply = data.get(i).getIsapply();
										if("N".equals(isapply)){
											count++;
										}
										if(count > 0){
											mFriendNumber.setText(String.valueOf(count));
										}
									}
								}
							} else if (!"88888".equals(friendList.getCode())) {
								// Code "88888" means no entries and is silent here; other failures
								// show the server's message.
								ToastUtil.show(getApplicationContext(),
										friendList.getMsg());
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The title-bar text opens AddFriendActivity and the new-friend row opens
		// NewFriendActivity; onStart refreshes the page on return.
		switch (v.getId()) {
		case R.id.title_right_text:
			intent = new Intent(getApplicationContext(),
					AddFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_newfriend:
			intent = new Intent(getApplicationContext(),
					NewFriendActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,FriendUpDataActivity.class);
		// The friend goes as a Serializable extra under "friend", the key FriendUpDataActivity
		// reads.
		intent.putExtra("friend", list.get(position));
		startActivity(intent);
	}
	

}
