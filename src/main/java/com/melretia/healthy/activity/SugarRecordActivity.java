/*
 * Shows a list of sugar records for the friend passed in the launching intent, and fetches them
 * from the server each time the screen resumes. onCreate reads the Friend extra and its id.
 * initView binds the shared list field to an EnteringInfoAdapter. onResume calls loadData, which
 * posts the id and refills that list from the SugarList reply. The entry button opens
 * InputRecrodActivity with the same friend, so returning from it triggers onResume and reloads the
 * records.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.EnteringInfoAdapter;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.SugarList;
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

public class SugarRecordActivity extends MyActivity implements View.OnClickListener {

	/**
	 * Backing store of the adapter created in initView; it is cleared and refilled in place rather
	 * than replaced, so the adapter keeps seeing the same instance.
	 */
	private List<Object> list = new ArrayList<Object>();
	private Friend friend;
	/**
	 * Stays null when no intent is present; loadData skips the request whenever this is null or
	 * blank.
	 */
	private String friendid;
	private Intent intent;
	
	private TextView tv_head1;
	private TextView tv_head2;
	private ListView listView;
	private EnteringInfoAdapter adapter;
	private ImageView iv_entering_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugarpressure_record);
		intent = getIntent();
		if (intent != null) {
			friend = (Friend) intent.getSerializableExtra("friend");
			friendid = friend.getFriendid();
		}
		initView();
		addListener();
	}

	private void initView() {
		setTitle("血糖记录");
		setTitleLeftImg(R.drawable.icon_fanhui);
		iv_entering_record = (ImageView) findViewById(R.id.iv_entering_record);
		tv_head1 = (TextView) findViewById(R.id.tv_head1);
		tv_head2 = (TextView) findViewById(R.id.tv_head2);
		tv_head1.setText("血糖(mmol/L)");
		tv_head2.setText("类型");
		iv_entering_record.setImageResource(R.drawable.luruxuetangjilu);
		listView = (ListView) findViewById(R.id.listview);
		// The value 4 here is the same one sent as the type extra in onClick.
		adapter = new EnteringInfoAdapter(this, list, 4);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		iv_entering_record.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the user returns from
		// the entry screen.
		loadData();
	}
	
	private void loadData() {
		if (StringUtils.isBlank(friendid)) {
			return;
		}
		// The dialog opened here is closed at the start of requestCompleted.
		MyProgressDialog.progressDialog(this);
		//获取血糖数据
		findLitSugar(friendid);
	}

	/**
	 * 获取血糖
	 * @param memberid 
	 */
	private void findLitSugar(String memberid) {
		HttpResponseUtils.getInstace(this).postJson(HttpPath.LIST_SUGAR, HttpPostParams.getInstance().findBloodParams(memberid), new PostCommentResponseListener() {
			@Override
			public void requestCompleted(String response) throws JSONException {
				MyProgressDialog.cancleProgress();
				if (response != null) {
					SugarList sugarList = GsonHandler.getNoExportGson().fromJson(response, SugarList.class);
					if ("true".equals(sugarList.getSuccess())) {
						// Clearing before adding replaces the old rows, so repeated resumes do not
						// duplicate records.
						list.clear();
						list.addAll(sugarList.getData());
						adapter.notifyDataSetChanged();
					} else {
						// On a reply whose success flag is not the string "true", the server
						// message is shown and the current rows are left unchanged.
						Toast.makeText(SugarRecordActivity.this, sugarList.getMsg(), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_entering_record:
			Intent intent = new Intent(getApplicationContext(), InputRecrodActivity.class);
			intent.putExtra("type", 4);
			intent.putExtra("friend", friend);
			startActivity(intent);
			break;
		}
	}
}
