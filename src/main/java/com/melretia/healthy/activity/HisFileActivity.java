/*
 * Shows one friend's profile, taken from the "friend" intent extra, and then loads and lists that
 * friend's recent health records from the server. onCreate finds the views, attaches the click
 * listeners, and calls loadData, which fills the header and starts the request. When the reply
 * arrives, one of three things happens: the records are copied into mList and shown through a new
 * HealthyRecordAdapter, an in-place message says there are no records, or the server's message is
 * shown as a toast. The friend field is set once in loadData and read again in onClick, which
 * passes it on to the report-query and current-entry screens.
 */
package com.melretia.healthy.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.HealthyRecordAdapter;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.HealthInfo;
import com.melretia.healthy.bean.HealthInfoList;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 他的档案页面
 */
public class HisFileActivity extends MyActivity implements View.OnClickListener {

	private RoundedImageView friendImg;
    private TextView nicknameTv;
    private TextView ageTv;
    private TextView mobileTv;
    private ListView mListView;//最近记录
    private View reqortQueryView;//报告查询
    private View currentEntryView;//当前录入

    private Intent intent;
    private Friend friend;
    /**
     * This list object is reused for every reply: it is cleared and refilled in place, never
     * replaced.
     */
    private List<HealthInfo> mList = new ArrayList<HealthInfo>(); //最近参数集合
	private HealthyRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hisfile);
		initView();
		addListener();
		// This must run after initView, because it writes into the views that initView looks up.
		loadData();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		setTitle("TA的档案");
		setTitleLeftImg(R.drawable.icon_fanhui);
		friendImg = (RoundedImageView) findViewById(R.id.friend_img);
		nicknameTv = (TextView) findViewById(R.id.tv_nickname);
		ageTv = (TextView) findViewById(R.id.tv_age);
		mobileTv = (TextView) findViewById(R.id.tv_mobile);
		reqortQueryView = findViewById(R.id.ll_reqort_query);//报告查询
		currentEntryView = findViewById(R.id.ll_current_entry);//当前录入
		mListView = (ListView) findViewById(R.id.listview);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		intent = getIntent();
		if (intent != null) {
			friend = (Friend) intent.getSerializableExtra("friend");
			// The default drawable is used when the head image URL is empty or equals this one
			// fixed address; any other URL is loaded by the ImageLoader singleton.
			if(!TextUtils.isEmpty(friend.getHeadimg()) && !friend.getHeadimg().equals("http://203.0.113.10")){
				ImageLoader.getInstance().displayImage(friend.getHeadimg(), friendImg);
			}else{
				friendImg.setImageResource(R.drawable.icon_default);
			}
			nicknameTv.setText(friend.getNickname());
			// The age label is only set when the age is not blank, so a blank age leaves the
			// layout's own text.
			if(!StringUtils.isBlank(friend.getAge())){
				ageTv.setText(friend.getAge() +"岁");
			}
			mobileTv.setText(friend.getMobile());
			//最近健康记录
			MyProgressDialog.progressDialog(this);
			getRecordFriend(friend.getFriendid());
		}
	}
	
	/**
	 * 添加监听
	 */
	private void addListener() {
		reqortQueryView.setOnClickListener(this);
		currentEntryView.setOnClickListener(this);
	}
	
	/**
	 * 获取最近记录数据
	 * @param friendid
	 */
	private void getRecordFriend(String friendid) {
		// The request parameters are built from the friend id alone, and the reply is handled
		// entirely inside the listener below.
		HttpResponseUtils.getInstace(this).postJson(HttpPath.RECORD_FEIEND,HttpPostParams.getInstance().getRecordParams(friendid),
				new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String response) throws JSONException {
						MyProgressDialog.cancleProgress();
						if(response != null){
							HealthInfoList bean = GsonHandler.getNoExportGson().fromJson(response, HealthInfoList.class);	
							// The success flag is compared as the string "true". A successful
							// reply with null or empty data leaves the list as it was.
							if(bean != null && "true".equals(bean.getSuccess())){
								if(bean.getData() != null && bean.getData().size() > 0){
									List<HealthInfo> list = bean.getData();
									// The list is cleared before copying, so a repeated reply
									// replaces the old rows instead of adding to them.
									mList.clear();
									for (HealthInfo healthInfo : list) {
										mList.add(healthInfo);
									}
									adapter = new HealthyRecordAdapter(HisFileActivity.this,mList);
									mListView.setAdapter(adapter);
									View emptyView = View.inflate(getApplicationContext(), R.layout.empty_view, null);
									mListView.setEmptyView(emptyView);
									adapter.notifyDataSetChanged();
								}
							}else if(bean != null){
								// For the code "88888", an empty view with a message is laid over
								// the whole content and set as the list's empty view. Any other
								// failure only shows bean.getMsg() as a toast.
								if("88888".equals(bean.getCode())){
									View emptyView = View.inflate(getApplicationContext(), R.layout.empty_view, null);
									TextView tv_empty_view=(TextView) emptyView.findViewById(R.id.tv_empty_view);
									tv_empty_view.setText("\n\n\n没有查询到最近健康记录");
									addContentView(emptyView, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
									mListView.setEmptyView(emptyView);
								}else{
									ToastUtil.show(getApplicationContext(), bean.getMsg());
								}
							}
						}
					}
				});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Both cases forward the friend under the same "friend" key that loadData read it from.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_reqort_query://报告查询
			intent = new Intent(HisFileActivity.this,ReportQueryActivity.class);
			//传递朋友信息
			intent.putExtra("friend", friend);
			startActivity(intent);
			break;
		case R.id.ll_current_entry://当前录入
			intent = new Intent(HisFileActivity.this, CurrentEntryActivity.class);
			//传递朋友信息
			intent.putExtra("friend", friend);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
