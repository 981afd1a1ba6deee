/*
 * Lists the blood pressure records of the friend passed in the "friend" intent extra, under
 * headers for high/low pressure and heart rate. onCreate reads the friend, and initView binds an
 * EnteringInfoAdapter in mode 1 to the shared list. onResume calls loadData, whose callback
 * replaces the list contents and notifies the adapter. The entry button opens InputRecrodActivity
 * with type 1 and the same friend, and the reload in onResume shows any record added there.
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
import com.melretia.healthy.bean.BloodList;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BloodPressureRecordActivity extends MyActivity implements
		View.OnClickListener {

	private ListView listView;
	/**
	 * The same list instance is given to the adapter. The callback clears and refills it rather
	 * than replacing it, so notifyDataSetChanged picks up the new rows.
	 */
	private List<Object> list = new ArrayList<Object>();
	private EnteringInfoAdapter adapter;
	private ImageView iv_entering_record;// 录入信息
	private TextView tv_head1;// 高压/低压
	private TextView tv_head2;// 心率
	private Intent intent;
	private String friendid;
	private Friend friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugarpressure_record);
		intent = getIntent();
		if (intent != null) {
			// The friend is read before initView, so friendid is ready for the first load in
			// onResume.
			friend = (Friend) intent.getSerializableExtra("friend");
			friendid = friend.getFriendid();
		}
		initView();
		addListener();
	}

	// 当在这个页面录入信息后，页面关闭，重新回到这个页面可以刷新数据 onResume
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	private void initView() {
		setTitle("血压记录");
		setTitleLeftImg(R.drawable.icon_fanhui);
		iv_entering_record = (ImageView) findViewById(R.id.iv_entering_record);
		tv_head1 = (TextView) findViewById(R.id.tv_head1);
		tv_head2 = (TextView) findViewById(R.id.tv_head2);
		tv_head1.setText("高压/低压(mmHg)");
		tv_head2.setText("心率");
		iv_entering_record.setImageResource(R.drawable.luruxueyajilu);

		listView = (ListView) findViewById(R.id.listview);
		preferenceUtil = SharePreferenceUtil.getInstance(this);

		// Mode 1 matches the "type" value sent to InputRecrodActivity for blood pressure entries.
		adapter = new EnteringInfoAdapter(this, list, 1);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		iv_entering_record.setOnClickListener(this);
	}

	private void loadData() {
		// A blank friendid skips both the progress dialog and the request, so the list stays as it
		// is.
		if (!StringUtils.isBlank(friendid)) {
			MyProgressDialog.progressDialog(this);
			findLitBlood(friendid);
		}
	}

	private void findLitBlood(String memberid) {
		// Uses the one-argument findBloodParams, so no day window is sent, unlike BloodActivity.
		HttpResponseUtils
				.getInstace(BloodPressureRecordActivity.this)
				.postJson(HttpPath.BLOOD_LIST,
						HttpPostParams.getInstance().findBloodParams(memberid),
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(String response)
									throws JSONException {
								MyProgressDialog.cancleProgress();
								if (response != null) {
									BloodList bloodList = GsonHandler
											.getNoExportGson().fromJson(response,
													BloodList.class);
									// On success the rows are replaced, even with an empty data
									// list. Otherwise the server's msg is shown as a toast and the
									// old rows stay.
									if ("true".equals(bloodList.getSuccess())) {
										list.clear();
										list.addAll(bloodList.getData());
										adapter.notifyDataSetChanged();
									} else {
										Toast.makeText(
												BloodPressureRecordActivity.this,
												bloodList.getMsg(), Toast.LENGTH_LONG)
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
			// Type 1 and the friend tell the entry screen to record blood pressure for this same
			// person.
			intent.putExtra("type", 1);
			intent.putExtra("friend", friend);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
