/*
 * Lists the current user's friends and lets each row change that friend's concern setting.
 * onCreate calls init, initView and loadData in order. initView reads the user from preferenceUtil
 * and binds a SetConcernAdapter that reports row clicks back through onClick. loadData fetches the
 * friend list only when a stored user exists. A click posts that friend's id and current isconcern
 * flag; on success the screen shows a toast, sends the "com.melretia.healthy.talk" broadcast and
 * redraws the list.
 */
package com.melretia.healthy.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.SetConcernAdapter;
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
 * 设置关注
 *
 */
public class SetConcernActivity extends MyActivity implements SetConcernAdapter.ItemClickListener{
	
	private ListView mListView;
	
	private SetConcernAdapter adapter;
	
	/**
	 * Backing list shared with the adapter; onClick indexes into it by the adapter position, so
	 * both must hold the same order.
	 */
	private List<Friend> list = new ArrayList<Friend>();
	
	private String memberid;
	
	private User user;
	
	private Friend friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setconcern);
		init();
		initView();
		loadData();
		
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setTitle("设置关注");
		setTitleLeftImg(R.drawable.icon_fanhui);
		
		mListView=(ListView) findViewById(R.id.listview);
		
		// initView reads the inherited preferenceUtil, so it must already be set by the time this
		// runs.
		user=preferenceUtil.getUser();
		adapter = new SetConcernAdapter(this, list);
		mListView.setAdapter(adapter);
		adapter.setItemClickListener(this);
		
	}

	
	/**
	 * 加载数据
	 */
	private void loadData(){
		
		// With no stored user, no request is sent and the list stays empty.
		if (user!=null) {
			memberid=user.getId();
			MyProgressDialog.progressDialog(this);
			getFriends(memberid);
		}
		
	}
	
	
	/**
	 * 设置关注好友
	 * @param friendid
	 */
	private void setConcernFriends(String friendid,final String isconcern){
		// The friend's isconcern value is passed exactly as the list holds it; the local Friend
		// objects are not modified here.
		HttpResponseUtils.getInstace(this).postJson(HttpPath.CONCERR_FRIEND, 
				HttpPostParams.getInstance().setConcernFriendParams(friendid,isconcern), 
				new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String response) throws JSONException {
						// The dialog opened in onClick is closed here whatever the response
						// contains.
						MyProgressDialog.cancleProgress();
						if (response!=null) {
							Gson gson = GsonHandler.getNoExportGson();
							Base bean=gson.fromJson(response, Base.class);
							if ("true".equals(bean.getSuccess())) {
								ToastUtil.show(SetConcernActivity.this.getApplicationContext(), "设置成功");
								Intent intent = new Intent();
								// Receivers registered for the action "com.melretia.healthy.talk"
								// are told that a concern setting changed.
								intent.setAction("com.melretia.healthy.talk");
								sendBroadcast(intent);
								// The list data itself is unchanged, so this only redraws the rows
								// already held.
								adapter.notifyDataSetChanged();
							}
						}
						
					}
				});
	}
	
	
	/**
	 * 获取好友列表
	 * @param memberId
	 */
	private void getFriends(String memberId){
		HttpResponseUtils.getInstace(this).postJson(HttpPath.LISE_FRIEND, 
				HttpPostParams.getInstance().getFriendsParams(memberId),
				new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String response) throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response!=null) {
							Gson gson = GsonHandler.getNoExportGson();
							FriendList bean=gson.fromJson(response, FriendList.class);
							// On success the rows are replaced only when data is non-empty; an
							// empty result shows a "no data" toast instead.
							if ("true".equals(bean.getSuccess())) {
								if (bean.getData()!=null&&bean.getData().size()>0) {
									list.clear();
									list.addAll(bean.getData());
									adapter.notifyDataSetChanged();
								}else {
									ToastUtil.show(SetConcernActivity.this.getApplicationContext(), "没有数据");
								}
							}else if ("88888".equals(bean.getCode())) {
								View emptyView = View.inflate(SetConcernActivity.this.getApplicationContext(), R.layout.empty_view, null);
								TextView tv_empty_view =(TextView) emptyView.findViewById(R.id.tv_empty_view);
								tv_empty_view.setText("暂无可关注亲友，请您先添加亲友");
								// Extra spacing of 0 with a multiplier of 2 gives double line
								// spacing to the empty-state text.
								tv_empty_view.setLineSpacing(0, 2);
								SetConcernActivity.this.addContentView(emptyView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
								mListView.setEmptyView(emptyView);
							}else {
								ToastUtil.show(SetConcernActivity.this.getApplicationContext(), bean.getMsg());
							}
						}
						
					}
				});
	}

	@Override
	public void onClick(int position) {
		// The chosen friend is kept in a field; a second click before the reply overwrites it and
		// sends another request.
		friend=list.get(position);
		if (friend!=null) {
			MyProgressDialog.progressDialog(this);
			setConcernFriends(friend.getId(),friend.getIsconcern());
		}
		
		
	}

}
