/*
 * Plots blood-sugar readings for the logged-in user on a line chart. The readings can be filtered
 * by a 30- or 90-day window and by one of three measuring states. onCreate sets up the views and
 * chart, reads the member id from the stored user, and wires the listeners. Loading happens in
 * onResume, so data is fetched when the screen first appears and again each time it returns. days,
 * state and position are shared fields: the day tabs change days, and the arrows move position
 * over the three labels and derive state from it. Every change calls loadData, which clears the
 * list and posts a request. The callback appends the readings and redraws the chart through
 * setData.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Sugar;
import com.melretia.healthy.bean.SugarList;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.view.MyMarkerView;
import com.melretia.healthy.view.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 血糖
 *
 */
public class SugarActivity extends MyActivity {
	private LineChart sugerBlood_lc;
	private TextView recordTv,dayTv1,dayTv2,sugarTv;
	private View view1,view2;
	/**
	 * Index into content, kept in 0..2 by the arrow listeners; it starts at 0, matching the first
	 * label shown and the default state "1".
	 */
	private int position;
	private ImageView leftImg,rightImg;
	private String [] content;
	private List<HashMap<String, Object>> sugarList = new ArrayList<HashMap<String,Object>>();
	private Map<String, Object> sugarMap;
	private LinearLayout addView;
	/**
	 * Declared here and assigned in initView, so initData depends on initView having run first.
	 */
	private SharePreferenceUtil preferenceUtil;
	private String memberid;
	private User user;
	/**
	 * Window in days sent with every request; only "30" and "90" are ever set.
	 */
	private String days="30";
	/**
	 * Only "1", "2" and "3" are ever set, matching content indices 0, 1 and 2.
	 */
	private String state="1";//空腹，餐后1小时，餐后2小时
	private List<Sugar> list = new ArrayList<Sugar>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sugar);
		initView();
		initData();
		addListener();
	}
	/**
	 * 页面出现时
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume always follows onCreate, so this call also performs the first load; it uses
		// whatever days and state were last selected.
		loadData(memberid,days,state);
	}
	private void initView(){
		setTitleLeftImg(R.drawable.icon_fanhui);//后退
		setTitle("血糖");
		recordTv =(TextView) findViewById(R.id.blood_sugar_record);
		dayTv1 = (TextView) findViewById(R.id.day_item1_tv);
		dayTv2 = (TextView) findViewById(R.id.day_item2_tv);
		view1 = findViewById(R.id.day_item1_view);
		view2=  findViewById(R.id.day_item2_view);
		leftImg =(ImageView) findViewById(R.id.left_img);
		rightImg =(ImageView) findViewById(R.id.right_img);
		sugarTv =(TextView) findViewById(R.id.sugar_content);
		sugerBlood_lc=(LineChart) findViewById(R.id.sugerBlooder);
		preferenceUtil=SharePreferenceUtil.getInstance(this);
		// The three labels double as keys: the arrow listeners map label text back to the state
		// code.
		content = new String [3];
		content[0]="空腹";
		content[1]="餐后1小时";
		content[2]="餐后2小时";
		sugarTv.setText(content[0]);
		initViewSuger();
	}
	
	
	private void initViewSuger() {
		// The Y axis starts at zero, with values drawn only through the marker view.
		sugerBlood_lc.setStartAtZero(true);
		sugerBlood_lc.setDrawYValues(false);
		sugerBlood_lc.setDrawBorder(true);
		sugerBlood_lc.setBorderPositions(new BarLineChartBase.BorderPosition[] {BarLineChartBase.BorderPosition.BOTTOM });

		// no description text
		sugerBlood_lc.setDescription("");
		sugerBlood_lc.setAlpha(0.8f);
		sugerBlood_lc.setBorderColor(Color.rgb(213, 216, 214));

		// enable touch gestures
		sugerBlood_lc.setInvertYAxisEnabled(false);
		sugerBlood_lc.setHighlightEnabled(true);
		sugerBlood_lc.setTouchEnabled(true);

		// enable scaling and dragging
		sugerBlood_lc.setDragEnabled(false);
		sugerBlood_lc.setScaleEnabled(true);
		sugerBlood_lc.setPinchZoom(true);
		
		sugerBlood_lc.setHighlightIndicatorEnabled(false);

		XLabels xl = sugerBlood_lc.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextSize(10f);
		xl.setSpaceBetweenLabels(0);

		YLabels yl = sugerBlood_lc.getYLabels();
		yl.setTextSize(10f);
		yl.setLabelCount(10);
	}
	
	private void initData(){
		if (preferenceUtil!=null) {
			user=preferenceUtil.getUser();
			if (user!=null) {
				memberid=user.getId();
			}else {
				// When there is no stored user, memberid stays null; onResume still calls loadData
				// with it.
				enterPage(LoginActivity.class);
			}
		}
	}
	
	private void addListener() {
		//近30天
		dayTv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each day tab restyles both tabs so that only the selected one is blue, then
				// reloads with the new window.
				dayTv1.setTextColor(getResources().getColor(R.color.color_blue));
				view1.setBackgroundColor(getResources().getColor(R.color.color_blue));
				dayTv2.setTextColor(getResources().getColor(R.color.black));
				view2.setBackgroundColor(getResources().getColor(R.color.base_line_color));
				days="30";
				loadData(memberid,days,state);
			}
		});
		//近90天
		dayTv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dayTv2.setTextColor(getResources().getColor(R.color.color_blue));
				view2.setBackgroundColor(getResources().getColor(R.color.color_blue));
				dayTv1.setTextColor(getResources().getColor(R.color.black));
				view1.setBackgroundColor(getResources().getColor(R.color.base_line_color));
				days="90";
				loadData(memberid,days,state);
			}
		});
		//箭头
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is clamped at 0, so pressing left at the first label still reloads the
				// same state.
				position-=1;
				if (position<0) {
					position=0;
				}
				sugarTv.setText(content[position]);
				// The state comes from the label text: "空腹" gives "1", "餐后1小时" gives "2", and
				// anything else, which means index 2, gives "3".
				if("空腹".equals(content[position])){
					state="1";
				}else if("餐后1小时".equals(content[position])){
					state="2";
				}else{
					state="3";
				}
				loadData(memberid,days,state);
			}
		});
	
		rightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamped at 2; for example, from index 2 a right press stays on "餐后2小时" with
				// state "3" and reloads.
				position+=1;
				if (position>2) {
					position=2;
				}
				sugarTv.setText(content[position]);
				if("空腹".equals(content[position])){
					state="1";
				}else if("餐后1小时".equals(content[position])){
					state="2";
				}else{
					state="3";
				}
				loadData(memberid,days,state);
			}
		});
		
		//记录
		recordTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the record screen closes, onResume reloads, so a newly added reading shows
				// in the chart.
				Intent intent =new Intent(SugarActivity.this,RecordBloodSugarActivity.class);
				startActivity(intent);
			}
		});
	}
	private void loadData(String memberid,String days,String state){
		// The list is cleared before the request, so the chart shows only the latest response; if
		// the response is null, setData is skipped and the old chart stays while the list is
		// empty.
		list.clear();
		MyProgressDialog.progressDialog(this);
		findSugar(memberid, days,state);
	}
	private void findSugar(String memberid,String days,String state){
		HttpResponseUtils.getInstace(this).postJson(HttpPath.LIST_SUGAR, 
				HttpPostParams.getInstance().listSugarParams(memberid,days,state), 
				new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(String response) throws JSONException {
						MyProgressDialog.cancleProgress();
						if (response!=null) {
							Log.i("tag", response+"123456789");
							SugarList bean=GsonHandler.getNoExportGson().fromJson(response, SugarList.class);
							if ("true".equals(bean.getSuccess())) {
								if (bean.getData()!=null&&bean.getData().size()>0) {
									
									list.addAll(bean.getData());
								}else {
									Toast.makeText(SugarActivity.this, "没有相关记录", Toast.LENGTH_LONG).show();
								}
							}
							// This runs even when success is not "true" or no data came back, so
							// the chart is redrawn from the cleared list in those cases.
							setData(list);
						}	
					}
				});
	}
	private void setData(List<Sugar> list) {
		getCurrentDate();
		ArrayList<String> vals = new ArrayList<String>();
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			// Record times longer than ten characters give their first ten characters as the x
			// label; a shorter time is its own label, so xVals has an entry for every point.
			if(list.get(i).getRecordtime().length()>10){
			 xVals.add(list.get(i).getRecordtime().substring(0, 10));
			}else{
			 xVals.add(list.get(i).getRecordtime());
			}
			// The full record times go to the marker view in the same index order as the chart
			// entries, so a highlighted point shows its complete time.
			vals.add(list.get(i).getRecordtime());
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < list.size(); i++) {
			// Each reading becomes an entry at x index i, in line with xVals[i]; a sugar string
			// that is not a number makes Float.parseFloat throw NumberFormatException.
			yVals.add(new Entry(Float.parseFloat(list.get(i).getSugar()), i));
		}
		// customize the way the markerview is drawn
		MyMarkerView mv = new MyMarkerView(this,
				R.layout.custom_marker_view, vals);
		sugerBlood_lc.setMarkerView(mv);
		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals, "");

		set1.setDrawCubic(false);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(true);

		set1.setDrawCircles(true);
		set1.setLineWidth(2f);
		set1.setCircleSize(3f);//小园圈大小
		set1.setCircleColor(Color.rgb(104, 241, 175));
		set1.setColor(Color.rgb(104, 241, 175));

		// set data
		LineData data = new LineData(xVals, set1);
		sugerBlood_lc.setData(data);

		// The minimum scale lets X zoom out to half width while Y stays at 1.
		sugerBlood_lc.setScaleMinima(0.5f, 1f); // 最少缩放

		Legend l = sugerBlood_lc.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setFormSize(0f);
		l.setTextSize(15f);
		l.setTextColor(Color.rgb(255, 255, 255));

		sugerBlood_lc.invalidate();
	}
	/**
	 * Formats the current time as hour and minute; for example, 9:05 becomes "09:05".
	 */
	private String getCurrentDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
}
