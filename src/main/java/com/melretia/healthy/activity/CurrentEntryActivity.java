/*
 * Shows a friend's daily health records as four line charts: blood sugar, BMI, exercise time and
 * blood pressure. onCreate styles the charts and reads the Friend from the launching Intent. If
 * that friend has an id, it shows a progress dialog and starts a chain of POST requests: sugar,
 * then BMI, then sport, then blood pressure, each started from the previous one's callback, with
 * the last one closing the dialog. Each response is parsed into a list bean whose records fill one
 * chart, with point index i holding record i. The arrow buttons step through three meal-timing
 * states and re-query only the sugar chart, using mark to stop the chain after that step.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.melretia.healthy.bean.Bmi;
import com.melretia.healthy.bean.BmiList;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.Sport;
import com.melretia.healthy.bean.SportList;
import com.melretia.healthy.bean.Sugar;
import com.melretia.healthy.bean.SugarList;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.view.DoubleLineChart;
import com.melretia.healthy.view.MyMarkerMeterView;
import com.melretia.healthy.view.MyMarkerSportView;
import com.melretia.healthy.view.MyMarkerView;
import com.melretia.healthy.view.MyMarkerViewBlooder;
import com.melretia.healthy.view.MyProgressDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * 日常记录
 *
 */
public class CurrentEntryActivity extends MyActivity implements View.OnClickListener {

	private List<HashMap<String, Object>> sugarList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Sugar records from the latest successful sugar query; they are cleared and refilled on each
	 * success and then drawn by setSugerData.
	 */
	private List<Sugar> listSugar = new ArrayList<Sugar>();
	private List<HashMap<String, Object>> bmiList = new ArrayList<HashMap<String, Object>>();
	/**
	 * BMI records from the latest successful BMI query, drawn by setMeterData.
	 */
	private List<Bmi> listBmi = new ArrayList<Bmi>();
	private List<HashMap<String, Object>> sportList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Exercise records from the latest successful sport query, drawn by setSportData.
	 */
	private List<Sport> listSport = new ArrayList<Sport>();
	private List<HashMap<String, Object>> bloodList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Blood pressure records from the latest successful blood query, drawn by setBlooderData.
	 */
	private List<Blood> listBlood = new ArrayList<Blood>();

	private Map<String, Object> sugarMap;
	private Map<String, Object> bmiMap;
	private Map<String, Object> sportMap;
	private Map<String, Object> bloodMap;
	private ImageView leftImg, rightImg;
	private TextView sugarTv;
	/**
	 * Takes lists of LineData and MarkerView instead of single ones, so it can hold the high and
	 * low pressure lines together.
	 */
	private DoubleLineChart day_blooderlc;

	private LineChart day_sportlc;
	private LineChart day_sugerlc;

	/**
	 * 0 until an arrow is clicked, then 1 (left) or 2 (right). It is never set back to 0, so only
	 * the sugar response of the first load goes on to query BMI, sport and blood pressure.
	 */
	private int mark;

	/**
	 * The three meal-timing labels the arrows step through: index 0 is fasting, 1 is one hour
	 * after a meal, 2 is two hours after.
	 */
	private String[] content;
	/**
	 * Index into content, kept within 0 to 2 by the arrow handlers; it starts at 0 to match the
	 * label set in initView.
	 */
	private int position;

	/**
	 * Sent as the days argument of every sugar query; nothing here changes it.
	 */
	private String days = "30";
	/**
	 * Meal-timing code for the sugar query: "1" for content[0], "2" for content[1], "3" for
	 * content[2]. It starts at "1" to match the first label.
	 */
	private String state = "1";

	private Intent intent;

	/**
	 * Id of the friend whose records are shown. loadData only starts the queries when
	 * StringUtils.isBlank reports it as not blank.
	 */
	private String friendid;
	private Friend friend;
	private LinearLayout addView1;
	private LinearLayout addView2;
	private LinearLayout addView3;
	private LinearLayout addView4;

	/**
	 * BMI chart, filled by setMeterData.
	 */
	private LineChart day_merterPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before loadData and addListener: it finds the charts and arrow views
		// and sets friendid, which both of them use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currententry);
		initView();
		loadData();
		addListener();
	}

	private void initView() {

		setTitle("日常记录");
		setTitleLeftImg(R.drawable.icon_fanhui);

		day_sugerlc = (LineChart) findViewById(R.id.day_sugerBlooder);
		day_blooderlc = (DoubleLineChart) findViewById(R.id.day_blooder);
		day_sportlc = (LineChart) findViewById(R.id.day_sports);
		day_merterPanel = (LineChart) findViewById(R.id.day_merterPanel);
		// Each chart is styled once here. Data comes later, from the set*Data methods as each
		// response arrives.
		sugerView();

		meterView();

		initSportView();

		initBlooderView();

		leftImg = (ImageView) findViewById(R.id.left_img);
		rightImg = (ImageView) findViewById(R.id.right_img);
		sugarTv = (TextView) findViewById(R.id.sugar_content);

		findViewById(R.id.iv_bloodpressure).setOnClickListener(this);
		findViewById(R.id.iv_bodybuilding).setOnClickListener(this);
		findViewById(R.id.iv_motion).setOnClickListener(this);
		findViewById(R.id.iv_bloodsugar).setOnClickListener(this);

		// The label order here must match the text comparisons in addListener, which turn a label
		// into a state code.
		content = new String[] { "空腹", "餐后1小时", "餐后2小时" };
		sugarTv.setText(content[0]);
		intent = getIntent();
		if (intent != null) {
			friend = (Friend) intent.getSerializableExtra("friend");
			// The id is read at once, so the launching screen must put a Friend under "friend".
			// That id drives all four queries.
			friendid = friend.getFriendid();
		}
	}

	/**
	 * Applies the shared look: y axis from zero, bottom border only, touch and pinch zoom on,
	 * dragging off, ten y labels. meterView, initSportView and initBlooderView repeat the same
	 * settings, so a style change must be made in all four.
	 */
	private void sugerView() {
		day_sugerlc.setStartAtZero(true);
		day_sugerlc.setDrawYValues(false);
		day_sugerlc.setDrawBorder(true);
		day_sugerlc.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		day_sugerlc.setDescription("");
		day_sugerlc.setAlpha(0.8f);
		day_sugerlc.setBorderColor(Color.rgb(213, 216, 214));
		day_sugerlc.setInvertYAxisEnabled(false);
		day_sugerlc.setHighlightEnabled(true);
		day_sugerlc.setTouchEnabled(true); // 触摸
		day_sugerlc.setDragEnabled(false);
		day_sugerlc.setScaleEnabled(true);

		day_sugerlc.setPinchZoom(true);

		day_sugerlc.setHighlightIndicatorEnabled(false);
		XLabels xl = day_sugerlc.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextSize(10f);
		xl.setSpaceBetweenLabels(0);

		YLabels yl = day_sugerlc.getYLabels();
		yl.setTextSize(10f);
		yl.setLabelCount(10);
	}

	/**
	 * Rebuilds the sugar chart from scratch with three index-aligned lists: axis labels, full
	 * times for the marker, and one entry per record whose x index is its list position. An empty
	 * list gives an empty data set, which is how a failed query clears the chart.
	 */
	private void setSugerData(List<Sugar> list) {
		getCurrentDate();
		ArrayList<String> vals = new ArrayList<String>();
		ArrayList<String> xVals = new ArrayList<String>();
		
		for (int i = 0; i < list.size(); i++) {
			// Times longer than 10 characters give their first 10 characters as the axis label, so a
			// 16-character "yyyy-MM-dd HH:mm" time gives its date part; a shorter time is its own
			// label, so every point has one. The marker list below gets every full time, in point
			// order.
			if (list.get(i).getRecordtime().length() > 10) {
				xVals.add(list.get(i).getRecordtime().substring(0, 10));
			} else {
				xVals.add(list.get(i).getRecordtime());
			}
			vals.add(list.get(i).getRecordtime());
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < list.size(); i++) {
			// getSugar is text. Float.parseFloat throws NumberFormatException for text that isn't
			// a number, which ends this method before setData.
			yVals.add(new Entry(Float.parseFloat(list.get(i).getSugar()), i));
		}

		// The marker gets the full times while the axis gets the shortened labels. Both use the
		// same indexes as the entries.
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view, vals);

		// add a MarkerView
		day_sugerlc.setMarkerView(mv);

		LineDataSet set1 = new LineDataSet(yVals, "");
		set1.setDrawCubic(false);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(true);
		set1.setDrawCircles(true);
		set1.setLineWidth(2.0f);
		set1.setCircleSize(3f);
		set1.setCircleColor(Color.rgb(104, 241, 175));
		set1.setColor(Color.rgb(104, 241, 175));

		// Entry i is drawn at xVals.get(i), so the label list and the entries must stay the same
		// length and order.
		LineData data = new LineData(xVals, set1);

		day_sugerlc.setData(data);

		day_sugerlc.setScaleMinima(0.5f, 1.0f);

		Legend l = day_sugerlc.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setFormSize(0f);
		l.setTextSize(15f);
		l.setTextColor(Color.rgb(255, 255, 255));

		day_sugerlc.invalidate();

	}

	/**
	 * Same style as sugerView, applied to the BMI chart.
	 */
	private void meterView() {
		day_merterPanel.setStartAtZero(true);
		day_merterPanel.setDrawYValues(false);
		day_merterPanel.setDrawBorder(true);
		day_merterPanel.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		day_merterPanel.setDescription("");
		day_merterPanel.setAlpha(0.8f);
		day_merterPanel.setBorderColor(Color.rgb(213, 216, 214));
		day_merterPanel.setInvertYAxisEnabled(false);
		day_merterPanel.setHighlightEnabled(true);
		day_merterPanel.setTouchEnabled(true); // 触摸
		day_merterPanel.setDragEnabled(false);
		day_merterPanel.setScaleEnabled(true);

		day_merterPanel.setPinchZoom(true);

		day_merterPanel.setHighlightIndicatorEnabled(false);
		XLabels xl = day_merterPanel.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextSize(10f);
		xl.setSpaceBetweenLabels(0);

		YLabels yl = day_merterPanel.getYLabels();
		yl.setTextSize(10f);
		yl.setLabelCount(10);
	}

	/**
	 * Builds the BMI chart the way setSugerData builds the sugar chart. The differences are that
	 * getBmi is a double rounded to two decimals before plotting, and that the marker is a
	 * MyMarkerMeterView.
	 */
	private void setMeterData(List<Bmi> list) {
		getCurrentDate();
		ArrayList<String> vals = new ArrayList<String>();
		ArrayList<String> xVals = new ArrayList<String>();
		
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getRecordtime().length() > 10) {
				xVals.add(list.get(i).getRecordtime().substring(0, 10));
			} else {
				xVals.add(list.get(i).getRecordtime());
			}
			vals.add(list.get(i).getRecordtime());
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < list.size(); i++) {
			double bmi = list.get(i).getBmi();
			// The value is rounded to two decimals through text before becoming a float, so 22.456
			// gives "22.46" and then 22.46f. "#.00" drops a leading zero, so 0.5 becomes ".50",
			// which parseFloat still reads. The text takes a dot in every locale, as parseFloat needs.
			DecimalFormat myformat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
			String bmiText = myformat.format(bmi);
			yVals.add(new Entry(Float.parseFloat(bmiText), i));
		}

		MyMarkerMeterView mv = new MyMarkerMeterView(this, R.layout.custom_marker_view, vals);

		// add a MarkerView
		day_merterPanel.setMarkerView(mv);

		LineDataSet set1 = new LineDataSet(yVals, "");
		set1.setDrawCubic(false);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(true);
		set1.setDrawCircles(true);
		set1.setLineWidth(2.0f);
		set1.setCircleSize(3f);
		set1.setCircleColor(Color.rgb(104, 241, 175));
		set1.setColor(Color.rgb(104, 241, 175));

		LineData data = new LineData(xVals, set1);

		day_merterPanel.setData(data);

		day_merterPanel.setScaleMinima(0.5f, 1.0f);

		Legend l = day_merterPanel.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setFormSize(0f);
		l.setTextSize(15f);
		l.setTextColor(Color.rgb(255, 255, 255));

		day_merterPanel.invalidate();

	}

	/**
	 * Same style as sugerView, applied to the exercise chart.
	 */
	private void initSportView() {
		day_sportlc.setStartAtZero(true);
		day_sportlc.setDrawYValues(false);
		day_sportlc.setDrawBorder(true);
		day_sportlc.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		day_sportlc.setDescription("");
		day_sportlc.setAlpha(0.8f);
		day_sportlc.setBorderColor(Color.rgb(213, 216, 214));
		day_sportlc.setInvertYAxisEnabled(false);
		day_sportlc.setHighlightEnabled(true);
		day_sportlc.setTouchEnabled(true); // 触摸
		day_sportlc.setDragEnabled(false);
		day_sportlc.setScaleEnabled(true);

		day_sportlc.setPinchZoom(true);

		day_sportlc.setHighlightIndicatorEnabled(false);
		XLabels xl = day_sportlc.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextSize(10f);
		xl.setSpaceBetweenLabels(0);

		YLabels yl = day_sportlc.getYLabels();
		yl.setTextSize(10f);
		yl.setLabelCount(10);
	}

	/**
	 * Labels and marker times here come from getCreatetime, not getRecordtime as in the other
	 * charts. The y value is getSporttime parsed as a float, so "45" plots as 45.0 at its record's
	 * index.
	 */
	private void setSportData(List<Sport> list) {
		getCurrentDate();
		ArrayList<String> vals = new ArrayList<String>();
		ArrayList<String> xVals = new ArrayList<String>();
		
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCreatetime().length() > 10) {
				xVals.add(list.get(i).getCreatetime().substring(0, 10));
			} else {
				xVals.add(list.get(i).getCreatetime());
			}
			vals.add(list.get(i).getCreatetime());
		}
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < list.size(); i++) {
			yVals.add(new Entry(Float.parseFloat(list.get(i).getSporttime()), i));
		}

		MyMarkerSportView mv = new MyMarkerSportView(this, R.layout.custom_marker_view, vals);

		// add a MarkerView
		day_sportlc.setMarkerView(mv);

		LineDataSet set1 = new LineDataSet(yVals, "");
		set1.setDrawCubic(false);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(true);
		set1.setDrawCircles(true);
		set1.setLineWidth(2.0f);
		set1.setCircleSize(3f);
		set1.setCircleColor(Color.rgb(104, 241, 175));
		set1.setColor(Color.rgb(104, 241, 175));

		LineData data = new LineData(xVals, set1);

		day_sportlc.setData(data);

		day_sportlc.setScaleMinima(0.5f, 1.0f);

		Legend l = day_sportlc.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setFormSize(0f);
		l.setTextSize(15f);
		l.setTextColor(Color.rgb(255, 255, 255));

		day_sportlc.invalidate();

	}

	/**
	 * Same style as sugerView, applied to the two-line blood pressure chart.
	 */
	private void initBlooderView() {
		day_blooderlc.setStartAtZero(true);
		day_blooderlc.setDrawYValues(false);
		day_blooderlc.setDrawBorder(true);
		day_blooderlc.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		day_blooderlc.setDescription("");
		day_blooderlc.setAlpha(0.8f);
		day_blooderlc.setBorderColor(Color.rgb(213, 216, 214));
		day_blooderlc.setInvertYAxisEnabled(false);
		day_blooderlc.setHighlightEnabled(true);
		day_blooderlc.setTouchEnabled(true); // 触摸
		day_blooderlc.setDragEnabled(false);
		day_blooderlc.setScaleEnabled(true);

		day_blooderlc.setPinchZoom(true);

		day_blooderlc.setHighlightIndicatorEnabled(false);
		XLabels xl = day_blooderlc.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextSize(10f);
		xl.setSpaceBetweenLabels(0);

		YLabels yl = day_blooderlc.getYLabels();
		yl.setTextSize(10f);
		yl.setLabelCount(10);
	}

	/**
	 * Plots two series over one shared x axis: getHighblood in the first data set and getLowblood
	 * in the second, both indexed by record position. For example, records 120/80 and 130/85 give
	 * high points (120,0), (130,1) and low points (80,0), (85,1).
	 */
	private void setBlooderData(List<Blood> list) {
		getCurrentDate();
		ArrayList<String> vals = new ArrayList<String>();
		ArrayList<String> xVals = new ArrayList<String>();
		
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getRecordtime().length() > 10) {
				xVals.add(list.get(i).getRecordtime().substring(0, 10));
			} else {
				xVals.add(list.get(i).getRecordtime());
			}
			vals.add(list.get(i).getRecordtime());
		}
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < list.size(); i++) {
			yVals.add(new Entry(Float.parseFloat(list.get(i).getHighblood()), i));
		}

		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < list.size(); i++) {
			yVals2.add(new Entry(Float.parseFloat(list.get(i).getLowblood()), i));
		}

		// 高压的view
		MyMarkerViewBlooder mv = new MyMarkerViewBlooder(this, R.layout.custom_marker_view, vals);
		// Both markers get the same full-time list; only the tag tells them apart (高压 for high
		// pressure, 低压 for low pressure).
		mv.setTag("高压");

		// 低压的view
		MyMarkerViewBlooder mv2 = new MyMarkerViewBlooder(this, R.layout.custom_marker_view, vals);
		mv2.setTag("低压");
		// This marker list and the data list below both put high pressure first and low pressure
		// second, so the two lists stay in the same order.
		List<MarkerView> markerViewBlooders = new ArrayList<MarkerView>();
		markerViewBlooders.add(mv);
		markerViewBlooders.add(mv2);

		day_blooderlc.setMarkerView(markerViewBlooders);

		LineDataSet set1 = new LineDataSet(yVals, "");
		set1.setDrawCubic(false);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(true);
		set1.setDrawCircles(true);
		set1.setLineWidth(2.0f);
		set1.setCircleSize(3f);
		set1.setCircleColor(Color.rgb(104, 241, 175));
		set1.setColor(Color.rgb(104, 241, 175));

		LineData data = new LineData(xVals, set1);

		LineDataSet set2 = new LineDataSet(yVals2, "");
		set2.setDrawCubic(false);
		set2.setCubicIntensity(0.2f);
		set2.setDrawFilled(true);
		set2.setDrawCircles(true);
		set2.setLineWidth(2.0f);
		set2.setCircleSize(3f);
		// A second color keeps the low-pressure line apart from the high-pressure line.
		set2.setCircleColor(Color.rgb(64, 196, 196));
		set2.setColor(Color.rgb(64, 196, 196));

		// Both LineData objects share xVals, so the two lines get the same day labels.
		LineData data2 = new LineData(xVals, set2);

		List<LineData> datas = new ArrayList<LineData>();

		datas.add(data);
		datas.add(data2);

		day_blooderlc.setData(datas);

		day_blooderlc.setScaleMinima(0.5f, 1.0f);

		Legend l = day_blooderlc.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setFormSize(0f);
		l.setTextSize(15f);
		l.setTextColor(Color.rgb(255, 255, 255));

		day_blooderlc.invalidate();

	}

	/**
	 * Each arrow moves position by one, clamped to 0..2. It then shows the new label, maps it to
	 * state and re-queries sugar only. For example, at position 0 a right click gives position 1,
	 * label 餐后1小时 and state "2". A left click at 0 stays at 0 and still re-queries with "1".
	 */
	private void addListener() {
		leftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position--;
				if (position < 0)
					position = 0;
				sugarTv.setText(content[position]);
				// state is picked by comparing label text, so any label other than the first two
				// falls through to "3".
				if ("空腹".equals(content[position]))
					state = "1";
				else if ("餐后1小时".equals(content[position])) {
					state = "2";
				} else {
					state = "3";
				}
				// A nonzero mark stops findLitSugar's callback from re-querying BMI, sport and
				// blood pressure.
				mark = 1;
				// Unlike loadData, this path shows no progress dialog before querying.
				findLitSugar(friendid, days, state);
			}
		});
		rightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position++;
				if (position > 2)
					position = 2;
				sugarTv.setText(content[position]);
				if ("空腹".equals(content[position]))
					state = "1";
				else if ("餐后1小时".equals(content[position])) {
					state = "2";
				} else {
					state = "3";
				}
				mark = 2;
				findLitSugar(friendid, days, state);
			}
		});
	}

	/**
	 * Only the first query starts here; the rest of the chain runs from the callbacks. With a
	 * blank friendid nothing is requested and no dialog is shown.
	 */
	private void loadData() {
		if (!StringUtils.isBlank(friendid)) {
			MyProgressDialog.progressDialog(this);
			findLitSugar(friendid, days, state);
		}
	}

	/**
	 * Each of the four record icons opens its own record screen, passing the same Friend under
	 * "friend". Clicks on other ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_bloodsugar:
			intent = new Intent(getApplicationContext(), SugarRecordActivity.class);
			intent.putExtra("friend", friend);
			startActivity(intent);
			break;
		case R.id.iv_bloodpressure:
			intent = new Intent(getApplicationContext(), BloodPressureRecordActivity.class);
			intent.putExtra("friend", friend);
			startActivity(intent);
			break;
		case R.id.iv_motion:
			intent = new Intent(getApplicationContext(), MotionRecordActivity.class);
			intent.putExtra("friend", friend);
			startActivity(intent);
			break;
		case R.id.iv_bodybuilding:
			intent = new Intent(getApplicationContext(), BodybuildingRecordActivity.class);
			intent.putExtra("friend", friend);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 血糖查询
	 */
	private void findLitSugar(String memberid, String days, String state) {
		// Posts memberid, days and state to LIST_SUGAR. The callback redraws the sugar chart and,
		// on the first load only, starts the BMI query.
		HttpResponseUtils.getInstace(CurrentEntryActivity.this).postJson(HttpPath.LIST_SUGAR, HttpPostParams.getInstance().listSugarParams(memberid, days, state), new PostCommentResponseListener() {

			@Override
			public void requestCompleted(String response) throws JSONException {
				// A null response closes the progress dialog and ends the chain here, so BMI,
				// sport and blood pressure are not queried.
				if (response == null) {
					MyProgressDialog.cancleProgress();
				} else {
					SugarList sugarList = GsonHandler.getNoExportGson().fromJson(response, SugarList.class);
					// success is compared as text, so only the exact string "true" counts as
					// success.
					if ("true".equals(sugarList.getSuccess())) {
						listSugar.clear();
						listSugar.addAll(sugarList.getData());
						setSugerData(listSugar);
					} else {
						// On failure the chart gets empty data, so the previous meal-timing curve
						// isn't left showing under the new label.
						setSugerData(new ArrayList<Sugar>());
					}
					// mark is 0 only before any arrow click, so only the first load continues the
					// chain.
					if (mark == 0)
						findLitBmi(friendid);
				}
			}
		});
	}

	/**
	 * bmi 查询
	 */
	private void findLitBmi(String memberid) {
		// Reuses findBloodParams for a member-only request body: BMI_LIST gets just the member id,
		// with no days or state.
		HttpResponseUtils.getInstace(CurrentEntryActivity.this).postJson(HttpPath.BMI_LIST, HttpPostParams.getInstance().findBloodParams(memberid), new PostCommentResponseListener() {

			@Override
			public void requestCompleted(String response) throws JSONException {
				// A null response closes the dialog and stops the chain before sport and blood
				// pressure.
				if (response == null) {
					MyProgressDialog.cancleProgress();
				} else {
					BmiList bmiList = GsonHandler.getNoExportGson().fromJson(response, BmiList.class);
					if ("true".equals(bmiList.getSuccess())) {
						listBmi.clear();
						listBmi.addAll(bmiList.getData());
						setMeterData(listBmi);
					}
					// The chain moves on to sport even when success isn't "true"; in that case the
					// BMI chart keeps what it showed before.
					findLitSport(friendid);
				}
			}
		});
	}

	/**
	 * 运动查询
	 */
	private void findLitSport(String memberid) {
		// Same shape as findLitBmi: a member-only request to SPORT_LIST. Any non-null response
		// then leads on to blood pressure, whether or not it succeeded.
		HttpResponseUtils.getInstace(CurrentEntryActivity.this).postJson(HttpPath.SPORT_LIST, HttpPostParams.getInstance().findBloodParams(memberid), new PostCommentResponseListener() {

			@Override
			public void requestCompleted(String response) throws JSONException {
				if (response == null) {
					MyProgressDialog.cancleProgress();
				} else {
					SportList sportList = GsonHandler.getNoExportGson().fromJson(response, SportList.class);
					if ("true".equals(sportList.getSuccess())) {
						listSport.clear();
						listSport.addAll(sportList.getData());

						setSportData(listSport);
					}
					findLitBlood(friendid);
				}
			}
		});
	}

	/**
	 * 血压查询
	 */
	private void findLitBlood(String memberid) {

		HttpResponseUtils.getInstace(CurrentEntryActivity.this).postJson(HttpPath.BLOOD_LIST, HttpPostParams.getInstance().findBloodParams(memberid), new PostCommentResponseListener() {

			@Override
			public void requestCompleted(String response) throws JSONException {
				// The dialog is closed before anything else, since this is the last step of the
				// chain whether or not the response is usable.
				MyProgressDialog.cancleProgress();
				if (response != null) {
					BloodList bloodList = GsonHandler.getNoExportGson().fromJson(response, BloodList.class);
					// On a null response or a failure, the blood pressure chart keeps whatever it
					// showed before.
					if ("true".equals(bloodList.getSuccess())) {
						listBlood.clear();
						listBlood.addAll(bloodList.getData());

						setBlooderData(listBlood);
					}
				}
			}
		});
	}

	/**
	 * Formats the current time as a yyyy-MM-dd string, using the default locale and time zone.
	 */
	private String getCurrentDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
}
