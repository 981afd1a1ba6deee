/*
 * Runs a weekly sport screen: it fetches the member's sport records into a list shown by
 * SportTableAdapter, and lets the user pick a sport for a row or enter minutes for it. onCreate
 * calls initData, which binds the adapter to sportBeans, requests records and registers this class
 * for the adapter's item and picture callbacks. Those callbacks compare the row position with
 * today's weekday index and the row's "N" flag, then open either the sport picker
 * (projectItemClick) or the minutes dialog (inputText). The dialog posts a record through
 * addSportRecord, which clears sportBeans and refetches when the server answers code "0".
 */
package com.melretia.healthy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.SportTableAdapter;
import com.melretia.healthy.bean.Base;
import com.melretia.healthy.bean.CheckSportRecordBeans;
import com.melretia.healthy.bean.SportBean;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.PopupWindowUtil;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

public class FPSportActivity extends MyActivity implements SportTableAdapter.ItemClick,SportTableAdapter.ItemPictureClick{

	private Context context;
	
	private List<SportBean> sportBeans;
	
	private String sportitem;
	private String sporttime;
	private String sportminutes;
	private String memerid;
	private String isfinish = "Y";
	
	private SportTableAdapter adapter;
	
	private SharePreferenceUtil preferenceUtil;
	private User user;
	
	private LinearLayout llParent;
	
	private ListView sportListView;
	
	/**
	 * Static so that the static cancleProgress can reach it. It holds the dialog most recently
	 * built by inputText, until this screen is destroyed.
	 */
	private static AlertDialog dialog;
	
	
	private String[] project;
	private String mWay;
	private String[] sportWeek;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sportBeans = new ArrayList<SportBean>();
		setContentView(R.layout.activity_fpsport);
		context = this;
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		initData();
	}

	private void initData() {
		setTitle("运动");
		setTitleLeftImg(R.drawable.icon_fanhui);
		llParent = (LinearLayout)findViewById(R.id.ll_parent);
		sportListView = (ListView)findViewById(R.id.sporttab_listview);
		
		// Replaces the list made in onCreate; the adapter holds this instance, so every later
		// change must mutate it in place and be followed by notifyDataSetChanged.
		sportBeans = new ArrayList<SportBean>();
		adapter = new SportTableAdapter(this, sportBeans);
		sportListView.setAdapter(adapter);
		getSportRecord(preferenceUtil.getUser().getId());
		adapter.setItemClick(this);
		adapter.setItemPictureClick(this);
	}
	
	/**
	 * 运动项目弹出窗口
	 * @param position 当前列表的位置
	 */
	private void projectItemClick(final int position){
		
		PopupWindowUtil.showPopupWindowSport(context, getResources().getStringArray(R.array.sport_item),new PopupWindowUtil.Callback() {
			
			@Override
			public void callback(String text,int index) {
				//这里使用函数回调来获取itemClick里面的数据
				sportBeans.get(position).setSportitem((index + 1) + "");
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 添加运动记录
	 * @param memberid 会员ID
	 * @param friendid 会员好友ID
	 * @param sporttime 运动时间
	 * @param sportminutes 运动时长
	 * @param sportitem 运动项目
	 * @param isfinish 是否完成
	 */
	private void addSportRecord(String memberid, String friendid, String sporttime, String sportminutes, String sportitem, String isfinish, final int position){
		HashMap<String, String> mapRecord = new HashMap<String, String>();
		mapRecord.put("memberid", memberid);
		mapRecord.put("friendid", friendid);
		mapRecord.put("sporttime", sporttime);
		mapRecord.put("sportminutes", sportminutes);
		mapRecord.put("sportitem", sportitem);
		mapRecord.put("isfinish", isfinish);
		
		// The caller passes the same member id as memberid and friendid; on success the list is
		// rebuilt from the server rather than patched in place.
		HttpResponseUtils.getInstace(this).postJson("http://app.healthapp.example/healthy/crm/sport/add.htm"
				,mapRecord, new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String response) throws JSONException {
						if(response != null){
							Log.i("tag", response);
							Base base  = GsonHandler.getNoExportGson().fromJson(response, Base.class);
							// Code "0" means success. The list is cleared before refetching
							// because getSportRecord appends, and without the clear every record
							// would appear twice. The list view is told at once, so it shows no
							// rows that are gone.
							if(base != null && "0".equals(base.getCode())){
								if(sportBeans != null){
									sportBeans.clear();
									adapter.notifyDataSetChanged();
									getSportRecord(preferenceUtil.getUser().getId());
								}
							}
						}
					}
				});
		
	}
	
	/**
	 * 根据会员ID查询运动记录
	 * @param memberid
	 */
	private void getSportRecord(String memberid){
		HashMap<String, String> mapAdd = new HashMap<String, String>();
		mapAdd.put("memberid", memberid);
		// Parsed records are appended to sportBeans without clearing, so any refetch must clear
		// the list first.
		HttpResponseUtils.getInstace(this).postJson("http://app.healthapp.example/healthy/crm/sport/list.htm", 
				mapAdd, new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String response) throws JSONException {
						if(response != null){
							CheckSportRecordBeans sportBean = GsonHandler.getNoExportGson().fromJson(response, CheckSportRecordBeans.class);
							sportBeans.addAll(sportBean.getData());
							adapter.notifyDataSetChanged();
						}
					}
				});
	}
	
	@Override
	public void projectClick(int position, String isFinish) {
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives 0 for Sunday up to
		// 6 for Saturday; on a Wednesday 4 - 1 = 3.
		int currentWeek = Integer.valueOf(getDayOfWeek()) - 1;
		Log.i("tag", "星期" + currentWeek);
		// Only unfinished ("N") rows before today's index open the picker; on a Wednesday (3)
		// those are rows 0 to 2.
		if(position < currentWeek){
			if("N".equals(isFinish)){
				Log.i("tag", isFinish);
				projectItemClick(position);
			}
		}
		
	}
	
	@Override
	public void pictureClick(int location, String isfinish, String project) {
		int currentWeek = Integer.valueOf(getDayOfWeek()) - 1;
		// Unfinished rows after today open the picker; rows up to today open the minutes dialog
		// unless their item is "1". On a Wednesday, row 5 with "N" opens the picker, and row 3
		// with item "2" and "N" opens the dialog.
		if(location > currentWeek){
			if("N".equals(isfinish)){
				projectItemClick(location);
			}
		}else{
			if(!"1".equals(project)){
				if("N".equals(isfinish)){
					inputText(location);
				}
			}
		}
	}

	/**
	 * Builds the minutes dialog; both buttons dismiss it through the static field, so it must be
	 * assigned before any button can be pressed.
	 */
	private void inputText(final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = View.inflate(context, R.layout.sportdialog, null);
		TextView tv_hint = (TextView)view.findViewById(R.id.tv_hint);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		final EditText et_input = (EditText)view.findViewById(R.id.et_input);
		tv_hint.setText("请输入运动时长");
		btn_ok.setText("确认");
		btn_cancel.setText("取消");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only emptiness is checked after trimming; an empty entry shows a toast and
				// leaves the dialog open, and the text is not checked to be numeric.
				sportminutes = et_input.getText().toString().trim();
				if(sportminutes != null && sportminutes.length() > 0){
					// Sport time and item come from the clicked row, and the record is sent as
					// finished ("Y").
					addSportRecord(preferenceUtil.getUser().getId(), 
							preferenceUtil.getUser().getId(), 
							sportBeans.get(position).getSporttime(), 
							sportminutes, 
							sportBeans.get(position).getSportitem(), 
							"Y", 
							position);
					// The dialog closes as soon as the request is issued, before any server reply.
					dialog.dismiss();
				}else{
					ToastUtil.show(FPSportActivity.this, "请输入时长", Toast.LENGTH_SHORT);
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		builder.setView(view);
		// Assigned before show so the button listeners, which read the static field, dismiss this
		// instance.
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Lets code without an instance close the dialog; it does nothing when there is no dialog or
	 * it is hidden.
	 */
	public static void cancleProgress() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field would otherwise keep the dialog and this finished screen.
		dialog = null;
	}
	
	public String getDayOfWeek() {
		Calendar c = Calendar.getInstance();
		// Fixing the zone to GMT+8 makes the weekday follow that zone rather than the device's
		// zone.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		// Each branch maps a string to itself, so the result is the DAY_OF_WEEK number as text,
		// "1" to "7"; "7" matches no branch and is returned unchanged.
		if ("0".equals(mWay)) {
			mWay = "0";
		} else if ("1".equals(mWay)) {
			mWay = "1";
		} else if ("2".equals(mWay)) {
			mWay = "2";
		} else if ("3".equals(mWay)) {
			mWay = "3";
		} else if ("4".equals(mWay)) {
			mWay = "4";
		} else if ("5".equals(mWay)) {
			mWay = "5";
		} else if ("6".equals(mWay)) {
			mWay = "6";
		}
		return mWay;
	}
}
