/*
 * Shows a list of a friend's weight and BMI records, refetching it each time the screen resumes,
 * and opens an entry screen for adding a record. onCreate reads the Friend passed under "friend"
 * and keeps its id. onResume calls loadData, which shows a progress dialog and posts that id to
 * the BMI list endpoint. The response callback hides the dialog, parses the JSON into BmiList and,
 * on success, refills the list the adapter reads. Tapping the entry image forwards the same Friend
 * to the entry screen with type 2.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.EnteringInfoAdapter;
import com.melretia.healthy.bean.BmiList;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/** 
 * 健身仪表盘记录
 */
public class BodybuildingRecordActivity extends MyActivity implements OnClickListener {

	private ImageView iv_entering_record;
	private ListView listView;
	private TextView tv_head1;
	private TextView tv_head2;
	private EnteringInfoAdapter adapter;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<Object> list = new ArrayList<Object>();
	private Intent intent;
	private Friend friend;
	/**
	 * This id is sent as the request's member id, and loadData sends nothing while it is blank.
	 */
	private String friendid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugarpressure_record);
		intent= getIntent();
		if (intent!=null) {
			friend =(Friend) intent.getSerializableExtra("friend");
			friendid=friend.getFriendid();
		}
		initView();
		addListener();
	}

	private void initView() {
		setTitle("健身仪表盘记录");
		setTitleLeftImg(R.drawable.icon_fanhui);
		listView = (ListView) findViewById(R.id.listview);
		iv_entering_record = (ImageView) findViewById(R.id.iv_entering_record);
		tv_head1 = (TextView) findViewById(R.id.tv_head1);
		tv_head2 = (TextView) findViewById(R.id.tv_head2);
		tv_head1.setText("体重(Kg)");
		tv_head2.setText("BMI");
		iv_entering_record.setImageResource(R.drawable.lurujilu);

		// The adapter gets the same type code 2 that is later sent to the entry screen.
		adapter = new EnteringInfoAdapter(this, list, 2);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refetches the rows after returning from the entry
		// screen, so a new record appears.
		loadData();
	}
	
	private void addListener() {
		iv_entering_record.setOnClickListener(this);
	}

	/**
	 * 请求数据
	 */
	private void loadData() {
		if (!StringUtils.isBlank(friendid)) {
			 // The callback cancels this dialog first, even when the result is null.
			 MyProgressDialog.progressDialog(this);
			 findLitBmi(friendid);
			 Log.i("tag", friendid+"亲友id是");
		}
}

	/**
	 * 开始请求访问
	 *
	 * @param memberid
	 */
	private void findLitBmi(String memberid) {
		HttpResponseUtils.getInstace(this).postJson(
				HttpPath.BMI_LIST,
				HttpPostParams.getInstance().findBloodParams(memberid),
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String result)
							throws JSONException {
						MyProgressDialog.cancleProgress();
						// A null result ends the callback with the dialog already dismissed and
						// the previous rows left on screen.
						if (result == null) {
							return;
						}
						 BmiList bmiList = GsonHandler.getNoExportGson().fromJson(result, BmiList.class);
						 // The success flag is compared as the string "true". Any other value
						 // shows the server's message in a toast and keeps the current rows.
						 if ("true".equals(bmiList.getSuccess())) {
							 // Clearing before addAll replaces the rows instead of appending, so
							 // repeated resumes do not duplicate them.
							 list.clear();
							 list.addAll(bmiList.getData());
							 adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(BodybuildingRecordActivity.this, bmiList.getMsg(), Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_entering_record:
			// This local Intent shadows the field that holds the launch intent.
			Intent intent = new Intent(getApplicationContext(),
					InputRecrodActivity.class);
			// The entry screen receives type 2 and the same Friend, so it can work with the
			// friend's id.
			intent.putExtra("type", 2);
			  intent.putExtra("friend", friend);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
