/*
 * Shows the report list of the friend passed in the launching intent. onCreate reads a Friend from
 * the extras, takes its friend id and only then builds the views and loads data. loadData shows a
 * progress dialog and posts one record-list request for that id. The callback closes the dialog,
 * parses the JSON into a ReportList and then does one of three things: it fills the list through a
 * new FriendReportAdapter, shows an empty-state view when the code is "88888", or shows the server
 * message in a toast.
 */
package com.melretia.healthy.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.FriendReportAdapter;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.Report;
import com.melretia.healthy.bean.ReportList;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ReportQueryActivity extends MyActivity{
	
	private ListView mListView;
	private FriendReportAdapter mAdapter;

	private String mMemberid;
	
	/**
	 * Backing list for the adapter; it is cleared and refilled on each successful response rather
	 * than replaced.
	 */
	private List<Report> mList = new ArrayList<Report>();
	
	private Friend mFriend;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportquery_list);
		Bundle bundle=getIntent().getExtras();
		// Without extras neither initView nor loadData runs, so the title, the list view and the
		// request are all skipped.
		if (bundle!=null) {
			mFriend=(Friend) bundle.get("friend");
			mMemberid=mFriend.getFriendid();
			initView();
			loadData();
		}
				
	}

	private void initView() {
		setTitle("TA的档案");
		setTitleLeftImg(R.drawable.icon_fanhui);
		mListView=(ListView) findViewById(R.id.listview);
		preferenceUtil=SharePreferenceUtil.getInstance(this);
	}
	
	private void loadData(){
		MyProgressDialog.progressDialog(this);
		getListRecordFriend(mMemberid);
	}
	
	
	/**
	 * 好友的报告列表
	 * @param memberId
	 */
	private void getListRecordFriend(String memberId){
		
		HttpResponseUtils.getInstace(this).postJson(HttpPath.RECORD_LIST, 
				HttpPostParams.getInstance().lookAllTypeReport(memberId,""), 
				new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String response) throws JSONException {
						// The dialog is closed first so that it also goes away on responses that
						// fall through every branch below.
						MyProgressDialog.cancleProgress();
						if (response!=null) {
							ReportList bean=GsonHandler.getNoExportGson().fromJson(response, ReportList.class);
							if (bean!=null&&"true".equals(bean.getSuccess())) {
								// A successful response with null or empty data leaves the current
								// list and adapter untouched.
								if (bean.getData()!=null&&bean.getData().size()>0) {
									mList.clear();
									mList.addAll(bean.getData());
									// The adapter is created here rather than in initView, so the
									// list view has no adapter until the first non-empty result
									// arrives.
									mAdapter = new FriendReportAdapter(ReportQueryActivity.this, mList);
									mListView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
								}
							} else if ("88888".equals(bean.getCode())) {
								View emptyView = View.inflate(ReportQueryActivity.this.getApplicationContext(), R.layout.empty_view, null);
								TextView tv_empty_view =(TextView) emptyView.findViewById(R.id.tv_empty_view);
								tv_empty_view.setText("没有查询到报告信息");
								// The empty view is added over the whole content area and then
								// registered as the list's empty view, so the list shows it while
								// the list has no items.
								ReportQueryActivity.this.addContentView(emptyView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
								mListView.setEmptyView(emptyView);
							}else {
								ToastUtil.show(ReportQueryActivity.this.getApplicationContext(), bean.getMsg());
							}
						}
						
					}
				});
	}
	
	
	

}
