/*
 * Shows the logged-in member's blood pressure and heart rate as two charts over a 30- or 90-day
 * window. The high/low pressure lines go on a DoubleLineChart and heart rate goes on a LineChart.
 * onCreate sets up the views and charts, then reads the stored user for memberid. onResume and the
 * two day tabs each call loadData, which shows a progress dialog and posts the request. The
 * response callback refills the shared list and passes it to setBloodData and setHeartData, which
 * rebuild both charts from the same records.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.Blood;
import com.melretia.healthy.bean.BloodList;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.view.DoubleLineChart;
import com.melretia.healthy.view.MyMarkerHeartView;
import com.melretia.healthy.view.MyMarkerViewBlooder;
import com.melretia.healthy.view.MyProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BloodActivity extends MyActivity {
	private LineChart heart_lc;
	private List<HashMap<String, Object>> bloodList = new ArrayList<HashMap<String, Object>>();
	private Map<String, Object> bloodMap;
	private User user;
	private DoubleLineChart blooderPress_lc;
	private LinearLayout addViewBlood, addViewHeart;
	private String memberid;
	private SharePreferenceUtil preferenceUtil;
	/**
	 * Day window sent with every request. It starts at "30" to match the first tab, and the tabs
	 * switch it between "30" and "90". onResume reuses it, so coming back to the screen keeps the
	 * chosen range.
	 */
	private String days = "30";
	private View view1, view2;
	private TextView dayTv1, dayTv2;
	/**
	 * Records from the last successful, non-empty response. The callback clears this list and
	 * refills it, then hands it to both chart builders so their indexes refer to the same records.
	 */
	private List<Blood> list = new ArrayList<Blood>();
	private TextView recordTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood);
		// initView must run before initData, because initView assigns preferenceUtil and initData
		// does nothing while that field is null.
		initView();
		initData();
		addListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on each return to this screen, for example from
		// RecordBloodActivity, so new readings are fetched with the current days window.
		loadData(memberid, days);
	}

	private void initView() {
		setTitleLeftImg(R.drawable.icon_fanhui);
		setTitle("血压");
		recordTv = (TextView) findViewById(R.id.blood_record);
		dayTv1 = (TextView) findViewById(R.id.day_item1_tv);
		dayTv2 = (TextView) findViewById(R.id.day_item2_tv);
		view1 = findViewById(R.id.day_item1_view);
		view2 = findViewById(R.id.day_item2_view);
		blooderPress_lc = (DoubleLineChart) findViewById(R.id.boolderPress);
		heart_lc = (LineChart) findViewById(R.id.heart);
		initViewBlooder();
		inttViewHeart();
		preferenceUtil = SharePreferenceUtil.getInstance(this);
	}

	// 高压低压图表

	private void initViewBlooder() {
		// 设置数据集起点值
		blooderPress_lc.setStartAtZero(true);
		// 标示属性的可见性
		blooderPress_lc.setDrawYValues(false);
		blooderPress_lc.setDrawBorder(true);
		blooderPress_lc.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });

		// no description text
		blooderPress_lc.setDescription("");

		// 设置透明度
		blooderPress_lc.setAlpha(0.8F);
		// 设置边界颜色
		blooderPress_lc.setBorderColor(Color.rgb(213, 216, 214));
		// 不反转Y轴
		blooderPress_lc.setInvertYAxisEnabled(false);

		// 设置高亮功效开启
		blooderPress_lc.setHighlightEnabled(true);
		// Touch and highlighting are both on, so a tapped point can be highlighted and the marker
		// views set in setBloodData can be shown.
		blooderPress_lc.setTouchEnabled(true);
		// One-finger dragging is off, while scaling and pinch zoom stay on.
		blooderPress_lc.setDragEnabled(false);
		blooderPress_lc.setScaleEnabled(true);
		blooderPress_lc.setPinchZoom(true);
		// 高亮交叉线性
		blooderPress_lc.setHighlightIndicatorEnabled(false);
		XLabels xl = blooderPress_lc.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextSize(10);

		YLabels yl = blooderPress_lc.getYLabels();
		yl.setTextSize(10);
		// Ten Y-axis labels. Because setStartAtZero(true) was set above, the axis starts at 0.
		yl.setLabelCount(10);

	}

	private void inttViewHeart() {
		// 设置数据集起点值
		heart_lc.setStartAtZero(true);
		// 标示属性的可见性
		heart_lc.setDrawYValues(false);
		heart_lc.setDrawBorder(true);
		heart_lc.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });

		// no description text
		heart_lc.setDescription("");

		// 设置透明度
		heart_lc.setAlpha(0.8F);
		// 设置边界颜色
		heart_lc.setBorderColor(Color.rgb(213, 216, 214));
		// 不反转Y轴
		heart_lc.setInvertYAxisEnabled(false);

		// 设置高亮功效开启
		heart_lc.setHighlightEnabled(true);
		heart_lc.setTouchEnabled(true);
		heart_lc.setDragEnabled(false);
		heart_lc.setScaleEnabled(true);
		heart_lc.setPinchZoom(true);
		// 高亮交叉线性
		heart_lc.setHighlightIndicatorEnabled(false);
		XLabels xl = heart_lc.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextSize(10);
		// Only the heart-rate chart sets the X label spacing to 0; the blood pressure chart keeps
		// the library default.
		xl.setSpaceBetweenLabels(0);

		YLabels yl = heart_lc.getYLabels();
		yl.setTextSize(10);
		yl.setLabelCount(10);
	}

	/**
	 * Reads the stored user. If no user is stored, it opens the login page and leaves memberid
	 * unset.
	 */
	private void initData() {
		if (preferenceUtil != null) {
			user = preferenceUtil.getUser();
			if (user != null) {
				memberid = user.getId();
			} else {
				enterPage(LoginActivity.class);
			}
		}
	}

	private void addListener() {
		// The two tabs mirror each other. The tapped tab and its underline turn blue, the other
		// tab goes back to black text and the base line color, and then days is set and the data
		// is reloaded.
		dayTv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dayTv1.setTextColor(getResources().getColor(R.color.color_blue));
				view1.setBackgroundColor(getResources().getColor(R.color.color_blue));
				dayTv2.setTextColor(getResources().getColor(R.color.black));
				view2.setBackgroundColor(getResources().getColor(R.color.base_line_color));
				days = "30";
				loadData(memberid, days);

			}
		});
		dayTv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dayTv2.setTextColor(getResources().getColor(R.color.color_blue));
				view2.setBackgroundColor(getResources().getColor(R.color.color_blue));
				dayTv1.setTextColor(getResources().getColor(R.color.black));
				view1.setBackgroundColor(getResources().getColor(R.color.base_line_color));
				days = "90";
				loadData(memberid, days);
			}
		});

		// Opens the record screen. When the user comes back, onResume reloads the charts.
		recordTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BloodActivity.this, RecordBloodActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * The progress dialog shown here is cancelled only by the response callback in findBlood.
	 */
	private void loadData(String memberid, String days) {
		MyProgressDialog.progressDialog(BloodActivity.this);
		findBlood(memberid, days);

	}

	private void findBlood(String memberid, String days) {

		// Posts memberid and the days window to BLOOD_LIST. The listener receives the raw JSON
		// text.
		HttpResponseUtils.getInstace(BloodActivity.this).postJson(HttpPath.BLOOD_LIST,
				HttpPostParams.getInstance().findBloodParams(memberid, days), new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						// The dialog is cancelled before any check, so it closes for every
						// response that reaches this callback, including null or unsuccessful
						// ones.
						MyProgressDialog.cancleProgress();
						if (response != null) {
							BloodList bloodList = GsonHandler.getNoExportGson().fromJson(response, BloodList.class);
							// success is compared with the string "true". Any other value, or a
							// null response, leaves the list and charts unchanged and shows no
							// message.
							if ("true".equals(bloodList.getSuccess())) {
								// A missing or empty data list only shows the "no records" toast.
								// list is not cleared, so the charts keep the points from the
								// previous range.
								if(bloodList.getData()!=null&&bloodList.getData().size()>0){
								list.clear();
								list.addAll(bloodList.getData());
								// Both charts are built from the same list, so x index i on each
								// chart refers to the same record.
								setBloodData(list);
								setHeartData(list);
								}else{
									Toast.makeText(BloodActivity.this, "没有相关记录", Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});

	}

	/**
	 * Builds two data sets over one shared x axis: high pressure in set1 and low pressure in set2.
	 * Each entry's x index is its position in list, so records are plotted in the order received.
	 */
	private void setBloodData(List<Blood> list) {
		getCurrentDate();
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<String> vals = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			// For the axis, xVals keeps the first 10 characters of each record time, which is the
			// yyyy-MM-dd part. A time of 10 characters or fewer is its own label.
			if(list.get(i).getRecordtime().length()>10){
				xVals.add(list.get(i).getRecordtime().substring(0, 10));
			}else{
				xVals.add(list.get(i).getRecordtime());
			}
			// vals keeps the full time string for each index. The marker views receive these
			// strings, indexed the same way as the entries.
			vals.add(list.get(i).getRecordtime());
		}
		
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		// Float.parseFloat throws NumberFormatException for text that is not a number, and
		// NullPointerException for null. Either exception leaves this method before anything is
		// set on the chart.
		for (int i = 0; i < list.size(); i++) {
			//添加节点
			yVals.add(new Entry(Float.parseFloat(list.get(i).getHighblood()), i));
		}
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < list.size(); i++) {
			yVals2.add(new Entry(Float.parseFloat(list.get(i).getLowblood()), i));
		}

		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MyMarkerViewBlooder mv = new MyMarkerViewBlooder(this, R.layout.custom_marker_view, vals);
		// Both markers use the same layout and the same vals. Only the tag tells the high-pressure
		// marker from the low-pressure one.
		mv.setTag("高压");

		MyMarkerViewBlooder mv2 = new MyMarkerViewBlooder(this, R.layout.custom_marker_view, vals);
		mv2.setTag("低压");

		List<MarkerView> markerViewBlooders = new ArrayList<MarkerView>();
		markerViewBlooders.add(mv);
		// The marker list follows the same order as datas below, high pressure first, so position
		// 0 in each list belongs to the high-pressure line.
		markerViewBlooders.add(mv2);
		blooderPress_lc.setMarkerView(markerViewBlooders);

		// 用y轴的集合来设置dateset1并进行图像描绘
		LineDataSet set1 = new LineDataSet(yVals, "");
		// 是否是曲线
		set1.setDrawCubic(false);
		// 曲线操弯曲度
		set1.setCubicIntensity(0.2f);
		// 设置曲线的填充
		set1.setDrawFilled(true);
		// 设置曲线折点是否可见
		set1.setDrawCircles(true);
		// 曲线宽带值
		set1.setLineWidth(2.0f);
		// 设置节点圆的大小
		set1.setCircleSize(3f);
		// 设置节点颜色
		set1.setCircleColor(Color.rgb(230, 73, 28));
		// 连接线颜色
		set1.setColor(Color.rgb(230, 73, 28));
		// 添加DataSet
		LineData data = new LineData(xVals, set1);

		// set2 is configured like set1 and differs only in its orange line and circle color.
		LineDataSet set2 = new LineDataSet(yVals2, "");
		// 是否是曲线
		set2.setDrawCubic(false);
		// 曲线操弯曲度
		set2.setCubicIntensity(0.2f);
		// 设置曲线的填充
		set2.setDrawFilled(true);
		// 设置曲线折点是否可见
		set2.setDrawCircles(true);
		// 曲线宽带值
		set2.setLineWidth(2.0f);
		// 设置节点圆的大小
		set2.setCircleSize(3f);
		// 设置节点颜色
		set2.setCircleColor(Color.rgb(255, 144, 0));
		// 连接线颜色
		set2.setColor(Color.rgb(255, 144, 0));
		// 添加DataSet
		LineData data2 = new LineData(xVals, set2);

		// Each line gets its own LineData over the same xVals. DoubleLineChart receives both as a
		// list, in the same order as the marker views.
		List<LineData> datas = new ArrayList<LineData>();
		datas.add(data);
		datas.add(data2);

		blooderPress_lc.setData(datas);

		// 设置可视化方式
		blooderPress_lc.setScaleMinima(0.5f, 1f);

		// 设置图例
		Legend l = blooderPress_lc.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setFormSize(0.0f);
		l.setTextSize(15);
		l.setTextColor(Color.rgb(255, 255, 255));
		// 刷新界面
		blooderPress_lc.invalidate();

	}

	/**
	 * Uses the same x labels and full-time marker strings as setBloodData. It builds a single data
	 * set from getHeartrate, with one MyMarkerHeartView on the plain LineChart.
	 */
	private void setHeartData(List<Blood> list) {
		getCurrentDate();
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<String> vals = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getRecordtime().length()>10){
				xVals.add(list.get(i).getRecordtime().substring(0, 10));
			}else{
				xVals.add(list.get(i).getRecordtime());
			}
			vals.add(list.get(i).getRecordtime());
		}
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		// The parseFloat rule from setBloodData applies here too: a non-numeric or null heart rate
		// throws before the chart is updated.
		for (int i = 0; i < list.size(); i++) {
			//添加节点
			yVals.add(new Entry(Float.parseFloat(list.get(i).getHeartrate()), i));
		}

		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MyMarkerHeartView mv = new MyMarkerHeartView(this, R.layout.custom_marker_view, vals);
		// set the marker to the chart
		heart_lc.setMarkerView(mv);

		// 用y轴的集合来设置dateset1并进行图像描绘
		LineDataSet set1 = new LineDataSet(yVals, "");
		// 是否是曲线
		set1.setDrawCubic(false);
		// 曲线操弯曲度
		set1.setCubicIntensity(0.2f);
		// 设置曲线的填充
		set1.setDrawFilled(true);
		// 设置曲线折点是否可见
		set1.setDrawCircles(true);
		// 曲线宽带值
		set1.setLineWidth(2.0f);
		// 设置节点圆的大小
		set1.setCircleSize(3f);
		// 设置节点颜色
		set1.setCircleColor(Color.rgb(104, 241, 175));
		// 连接线颜色
		set1.setColor(Color.rgb(104, 241, 175));
		// 添加DataSet
		LineData data = new LineData(xVals, set1);

		heart_lc.setData(data);

		// 设置可视化方式
		heart_lc.setScaleMinima(0.5f, 1f);

		// 设置图例
		Legend l = heart_lc.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setFormSize(0.0f);
		l.setTextSize(15);
		l.setTextColor(Color.rgb(255, 255, 255));
		// 刷新界面
		heart_lc.invalidate();

	}

	/**
	 * Formats the current device time in the default time zone as yyyy-MM-dd, so month and day
	 * always have two digits.
	 */
	private String getCurrentDate() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(curDate);
	}

}
