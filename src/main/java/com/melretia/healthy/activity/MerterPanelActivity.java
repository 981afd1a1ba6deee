/*
 * Shows the logged-in member's fitness dashboard records as a list, with a BMI-range icon on each
 * row. onCreate loads the stored user and sends the user to login if none is found. It then posts
 * the member id and an empty days value to the meter-panel endpoint. The response JSON is parsed
 * with Gson into a bean list, and a new adapter over that list is set on the list view.
 */
package com.melretia.healthy.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.MerterPanelBean;
import com.melretia.healthy.bean.MerterPanelBeans;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MerterPanelActivity extends MyActivity {
	/**
	 * Created per screen in onCreate and stopped in onDestroy.
	 */
	private RequestQueue merterPanelQueue;
	private StringRequest stirngRequest;
	private SharePreferenceUtil preferenceUtil;
	private Context context;
	private Gson gson;
	private ListView meterPanel_listView;
	private List<MerterPanelBean> recordList;
	private MeterPanelAdapter adapter;
	private MerterPanelBean merterPanelBean;
	private SimpleDateFormat format;
	private User user;
	private String memberid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merterPanelQueue = Volley.newRequestQueue(this);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		context = this;
		recordList = new ArrayList<MerterPanelBean>();
		setContentView(R.layout.activity_meterpanel);
		setTitle("健身仪表盘");
		setTitleLeftImg(R.drawable.icon_fanhui);
		meterPanel_listView = (ListView) findViewById(R.id.meterPanel_lv);
		adapter = new MeterPanelAdapter(recordList);
		// When no user is stored, isLoging opens the login screen but onCreate still runs to the
		// end; only the request below is skipped.
		isLoging();
		if (user != null) {
			merterPanel(user.getId(),"");
		}

	}

	/**
	 * 判断用户是否登陆
	 * */

	private void isLoging() {
		// If the preference helper is null, user stays null, so there is neither a redirect nor a
		// request.
		if (preferenceUtil != null) {
			user = preferenceUtil.getUser();
			if (user != null) {
				memberid = user.getId();
			} else {

				enterPage(com.melretia.healthy.activity.LoginActivity.class);
			}
		}
	}

	/***
	 * 仪表盘
	 * */

	private void merterPanel(String memberid, String days) {
		// The dialog is shown before posting and cancelled first thing in the completed-response
		// callback.
		MyProgressDialog.progressDialog(this);
		Map<String, String> meterPanelMap = new HashMap<String, String>();
		meterPanelMap.put("memberid", memberid);
		// Sent exactly as given; onCreate always passes an empty string.
		meterPanelMap.put("days", days);
		HttpResponseUtils.getInstace(this).postJson(HttpPath.METERPANEL,
				meterPanelMap, new PostCommentResponseListener() {

					@Override public void requestCompleted(String response)
							throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response != null) {
							gson = new Gson();
							Log.v("tag", "json" + response);
							// The parsed data list replaces recordList, and a fresh adapter is
							// attached over it. getCount calls size() on that list, so the
							// response must carry a non-null data array.
							MerterPanelBeans merterPanels = gson.fromJson(
									response, MerterPanelBeans.class);
							recordList = merterPanels.getData();
							Log.v("tag", "记录：" + merterPanels.toString());
							adapter = new MeterPanelAdapter(recordList);
							meterPanel_listView.setAdapter(adapter);
							Log.i("tag", "用户id" + memberid);
						}
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This screen's own queue: its threads end with the screen.
		merterPanelQueue.stop();
	}

	/**
	 * Keeps the list reference it is given rather than a copy, so later changes to that list show
	 * up after a refresh.
	 */
	class MeterPanelAdapter extends BaseAdapter {
		List<MerterPanelBean> merterPanelList;

		public MeterPanelAdapter(List<MerterPanelBean> merterPanelList) {
			this.merterPanelList = merterPanelList;
		}

		@Override public int getCount() {
			return merterPanelList.size();
		}

		@Override public Object getItem(int position) {
			return merterPanelList.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row only when no recycled view is offered, and caches its child views in
			// a ViewHolder tag so findViewById runs once per row view.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(MerterPanelActivity.this,
						R.layout.item_meterpanel, null);
				viewHolder.timeDate_txt = (TextView) convertView
						.findViewById(R.id.recordtime_txt);
				viewHolder.height_txt = (TextView) convertView
						.findViewById(R.id.heigh_txt);
				viewHolder.weight_txt = (TextView) convertView
						.findViewById(R.id.weight_txt);
				viewHolder.BMI_txt = (TextView) convertView
						.findViewById(R.id.bmi_txt);
				viewHolder.BMIRange = (ImageView) convertView
						.findViewById(R.id.bmi_ishealthy_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			MerterPanelBean merterPanelBean = merterPanelList.get(position);
			viewHolder.timeDate_txt.setText(merterPanelBean.getRecordtime());
			// Appending "" makes setText receive text. A bare int would be read as a string
			// resource id.
			viewHolder.height_txt.setText(merterPanelBean.getHeight() + "");
			viewHolder.weight_txt.setText(merterPanelBean.getWeight() + "");
			viewHolder.BMI_txt.setText(merterPanelBean.getBmi() + "");
			// The bands are below 18.5, 18.5 up to but not including 23, 23 up to but not
			// including 25, and 25 or more. For example, 24.1 gets chaoweight_img. A NaN value
			// matches no band and keeps whatever background the recycled view already had.
			if (merterPanelBean.getBmi() < 18.5) {
				viewHolder.BMIRange.setBackgroundResource(R.drawable.souhealthy_img);
			} else if ((merterPanelBean.getBmi() >= 18.5)
					&& (merterPanelBean.getBmi() < 23.0)) {
				viewHolder.BMIRange.setBackgroundResource(R.drawable.healthy_img1);
			} else if ((merterPanelBean.getBmi() >= 23.0)
					&& (merterPanelBean.getBmi() < 25.0)) {
				viewHolder.BMIRange.setBackgroundResource(R.drawable.chaoweight_img);
			} else if ((merterPanelBean.getBmi() >= 25.0)
					) {
				viewHolder.BMIRange.setBackgroundResource(R.drawable.fat_weight_img);
			}
			return convertView;
		}

		class ViewHolder {
			TextView timeDate_txt;
			TextView height_txt;
			TextView weight_txt;
			TextView BMI_txt;
			ImageView BMIRange;
		}
	}
}
