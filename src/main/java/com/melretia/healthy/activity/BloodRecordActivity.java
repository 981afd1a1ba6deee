/*
 * Lists the blood sugar records of the friend passed in the "friend" intent extra, under headers
 * for the sugar value in mmol/L and its type. onCreate reads the friend and binds an
 * EnteringInfoAdapter in mode 4 to the shared list. Each onResume reloads from LIST_SUGAR, and the
 * callback refills the list and notifies the adapter. The entry button opens InputRecrodActivity
 * with type 4 and the same friend, so a record added there appears on return.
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

public class BloodRecordActivity extends MyActivity implements View.OnClickListener {

	private ListView listView;
	/**
	 * The adapter holds this same instance. The callback clears and refills it in place before
	 * notifying.
	 */
	private List<Object> list = new ArrayList<Object>();
	private EnteringInfoAdapter adapter;
	private ImageView iv_entering_record;// 录入信息
	private TextView tv_head1;// 血糖
	private TextView tv_head2;// 类型
	private Intent intent;
	private String friendid;
	private Friend friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bloodpressure_record);
		intent = getIntent();
		if (intent != null) {
			// The friend extra is read before initView, so friendid is set before the first load
			// in onResume.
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
		// Mode 4 matches the "type" value sent to InputRecrodActivity for sugar entries.
		adapter = new EnteringInfoAdapter(this, list, 4);
		listView.setAdapter(adapter);

	}

	private void addListener() {
		iv_entering_record.setOnClickListener(this);
	}

	// 当在这个页面录入信息后，页面关闭，重新回到这个页面可以刷新数据 onResume
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	private void loadData() {
		// A blank friendid skips both the progress dialog and the request.
		if (!StringUtils.isBlank(friendid)) {
			MyProgressDialog.progressDialog(this);
			findLitSugar(friendid);
		}
	}

	private void findLitSugar(String memberid) {
		// Posts to LIST_SUGAR, reusing the one-argument findBloodParams to build the body for the
		// friend's id.
		HttpResponseUtils
				.getInstace(BloodRecordActivity.this)
				.postJson(HttpPath.LIST_SUGAR,
						HttpPostParams.getInstance().findBloodParams(memberid),
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(String response)
									throws JSONException {
								MyProgressDialog.cancleProgress();
								if (response != null) {
									SugarList sugarList = GsonHandler
											.getNoExportGson().fromJson(response,
													SugarList.class);
									// On success the rows are replaced, even with an empty data
									// list. Otherwise the server's msg is toasted and the old rows
									// remain.
									if ("true".equals(sugarList.getSuccess())) {
										list.clear();
										list.addAll(sugarList.getData());
										adapter.notifyDataSetChanged();
									} else {
										Toast.makeText(BloodRecordActivity.this,
												sugarList.getMsg(), Toast.LENGTH_LONG)
												.show();
									}
								}
							}
						});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_entering_record:
			Intent intent = new Intent(getApplicationContext(),
					InputRecrodActivity.class);
			// Type 4 and the friend send the entry screen into sugar recording for this person.
			intent.putExtra("type", 4);
			intent.putExtra("friend", friend);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
