/*
 * Lists one friend's exercise records in a shared list bound to an adapter. The friend arrives as
 * the serializable "friend" extra, and its id is the member id for the fetch. loadData runs on
 * every onResume, so records added on the input screen, which is opened with type 3 and the same
 * friend, appear on return. A successful response replaces the list contents; a failed one shows
 * the server message.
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
import com.melretia.healthy.bean.SportList;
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
 * 运动记录
 */
public class MotionRecordActivity extends MyActivity implements View.OnClickListener{
	private EnteringInfoAdapter adapter;
	private Intent intent;
	private Friend friend;
	private String friendid;
	private ListView listView;
	private ImageView iv_entering_record;
	private TextView tv_head1,tv_head2;
	/**
	 * The adapter holds this same list, so it is changed in place and then notified, never
	 * replaced.
	 */
	private List<Object> list = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		if (null != intent) {
			friend = (Friend) intent.getSerializableExtra("friend");
			friendid=friend.getFriendid();
		}
		initView();
		addListener();
	}

	private void initView() {
		setContentView(R.layout.activity_sugarpressure_record);
		setTitle("运动记录");
		setTitleLeftImg(R.drawable.icon_fanhui);
		listView = (ListView) findViewById(R.id.listview);
		iv_entering_record=(ImageView) findViewById(R.id.iv_entering_record);
		tv_head1=(TextView) findViewById(R.id.tv_head1);
		tv_head2=(TextView) findViewById(R.id.tv_head2);
		tv_head1.setText("项目");
		tv_head2.setText("时长(分钟)");
		iv_entering_record.setImageResource(R.drawable.luruyundongjilu);
		listView = (ListView) findViewById(R.id.listview);
		// The third argument 3 matches the "type" extra 3 sent to the input screen from onClick.
		adapter = new EnteringInfoAdapter(MotionRecordActivity.this, list,3);
		listView.setAdapter(adapter);
	}

	private void addListener() {
		iv_entering_record.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after the first onCreate, so this covers the initial load and each
		// return from the input screen.
		loadData();
	}

	private void loadData() {
		// With a blank friend id no request is sent, no progress dialog appears and the list keeps
		// its current rows.
		if (!StringUtils.isBlank(friendid)){
			MyProgressDialog.progressDialog(this);
			findLitSport(friendid);
			
		}
	}

	private void findLitSport(String memberid) {
		HttpResponseUtils.getInstace(MotionRecordActivity.this).postJson(
				HttpPath.SPORT_LIST, HttpPostParams
				.getInstance().findBloodParams(memberid),
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(String response)
							throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response != null) {
							SportList sportList = GsonHandler.getNoExportGson().fromJson(
									response, SportList.class);
							// clear before addAll makes each successful load replace earlier rows
							// instead of appending duplicates after a resume.
							if ("true".equals(sportList.getSuccess())) {
								list.clear();
								list.addAll(sportList.getData());
								adapter.notifyDataSetChanged();

							}else {
								Toast.makeText(MotionRecordActivity.this,
										sportList.getMsg(), Toast.LENGTH_LONG)
										.show();
							}
						}
					}
				}
				);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_entering_record:
			Intent intent=new Intent(getApplicationContext(),InputRecrodActivity.class);
			intent.putExtra("type", 3);
			// The same friend object is forwarded so the input screen records against the person
			// whose list is shown here.
			intent.putExtra("friend", friend);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

}
