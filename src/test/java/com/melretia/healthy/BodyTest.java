/*
 * Exercises body measurement under Robolectric. FPMeterPanelActivity takes the sex from a head
 * image, the sizes from six scroll rulers and the time from a date/time dialog. Its save stores a
 * row in the stub server's "bmi" table with derived BMI, lean mass, fat, fat rate and waist-hip
 * ratio, then starts TestReportActivity with extras that carry the ranges. The report rates BMI
 * and fat weight by sex with images and leads to a retest or to MerterPanelActivity, whose list
 * shows the member's rows oldest first with an icon by BMI. Report extras are also handed in
 * directly, and GraphUtils' line chart builder is checked on plain beans.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.melretia.healthy.activity.FPMeterPanelActivity;
import com.melretia.healthy.activity.HomePageActivity;
import com.melretia.healthy.activity.MerterPanelActivity;
import com.melretia.healthy.activity.TestReportActivity;
import com.melretia.healthy.bean.Blood;
import com.melretia.healthy.bean.Bmi;
import com.melretia.healthy.bean.Sport;
import com.melretia.healthy.bean.Sugar;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.utils.CommonUtils;
import com.melretia.healthy.utils.GraphUtils;
import com.melretia.healthy.view.ObservableScrollView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Measuring the body (FPMeterPanelActivity), its report (TestReportActivity) and history (MerterPanelActivity). */
@RunWith(RobolectricTestRunner.class)
public class BodyTest {

	@Test
	public void measuringAManSendsTheBodyRecordAndOpensTheReport() throws Exception {
		Screens.launch();
		Map<String, Object> user = Screens.login("13800000071");
		HomePageActivity home = Screens.start(HomePageActivity.class);
		home.findViewById(R.id.bmi_img).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FPMeterPanelActivity.class.getName(), next.getComponent().getClassName());
		FPMeterPanelActivity meter = Screens.start(FPMeterPanelActivity.class, next);
		StubServer server = StubServer.start();

		// Saving before a sex is chosen shows the "please choose a sex" toast and stores no row.
		meter.findViewById(R.id.save_img).performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.find("bmi", "memberid", user.get("id")).isEmpty());

		meter.findViewById(R.id.handsome_head_img).performClick();
		assertEquals(View.VISIBLE, meter.findViewById(R.id.handsome_select_img).getVisibility());
		// 7 dp a step: height 80 + 95 = 175 cm; weight, hip and waist 20 + tenths
		measure(meter, 175, 70, 95, 85, 16, 25);
		assertEquals("175cm", text(meter, R.id.height_txt));
		assertEquals("70.0kg", text(meter, R.id.weight_txt));
		// DatePicker months count from 0, so month 2 is March and is shown as 03.
		pickTime(meter, 2024, 2, 5, 8, 30);
		assertEquals("2024年03月05日 08:30", text(meter, R.id.healthy_record_time_txt));

		meter.findViewById(R.id.save_img).performClick();
		// The save finishes asynchronously; the report being started marks the point where the row
		// is stored.
		Screens.waitUntil(() -> shadowOf(meter).peekNextStartedActivity() != null);
		Map<String, Object> row = server.store.first("bmi", "memberid", user.get("id"));
		// BMI 70 / 1.75² = 22.857; lean mass (70·2.2·1.082 + 94.42 − 85·4.15·0.39) / 2.2 = 123.4755 / 2.2 = 56.125;
		// fat 70 − 56.125 = 13.875, rate 13.875 / 70 = 0.198; WHR 85 / 95 = 0.895
		assertEquals("M 175.00 70.00 85.00 95.00 16.00 25.00 22.86 56.13 13.87 0.20 0.89 2024-03-05 08:30",
				fields(row, "sex", "height", "weight", "waistline", "hipline", "wrist", "forearm", "bmi", "leanbodymass",
						"bodyfat", "bodyfatrate", "whr", "recordtime"));
		assertEquals(user.get("id"), row.get("friendid"));
		Intent report = shadowOf(meter).getNextStartedActivity();
		assertEquals(TestReportActivity.class.getName(), report.getComponent().getClassName());
		Bundle extras = report.getExtras();
		// 1.75² × 18.5 = 3.0625 × 18.5 = 56.65625, the low end of the healthy weight.
		assertEquals(56.65625, extras.getDouble("weightHealthyLeft"), 1e-9);
		// The men's 17 % fat bound on 70 kg gives 11.9 kg, the top of the healthy fat range.
		assertEquals(70 * 0.17, extras.getDouble("bodyFatRight"), 1e-9);
	}

	@Test
	public void theReportShowsAWomansRangesAndRatingsAndLeadsToRetestAndHistory() throws Exception {
		Screens.launch();
		Map<String, Object> user = Screens.login("13800000072");
		FPMeterPanelActivity meter = Screens.start(FPMeterPanelActivity.class);
		meter.findViewById(R.id.beauty_head_img).performClick();
		measure(meter, 160, 55, 92, 70, 15, 24);
		// The default time is kept so that the report and the history can be compared against it.
		String time = text(meter, R.id.healthy_record_time_txt);
		meter.findViewById(R.id.save_img).performClick();
		Screens.waitUntil(() -> shadowOf(meter).peekNextStartedActivity() != null);
		// BMI 55 / 1.6² = 21.484; lean mass (55·2.2·0.732 + 8.987 − (70·0.157 + 92·0.249 − 15/3.14 − 24·0.434)·0.39) / 2.2
		// = (97.559 − 18.70493·0.39) / 2.2 = 41.029; fat 55 − 41.029 = 13.971, rate 0.254; WHR 70 / 92 = 0.761
		assertEquals("F 21.48 41.03 13.97 0.25 0.76", fields(StubServer.start().store.first("bmi", "memberid", user.get("id")),
				"sex", "bmi", "leanbodymass", "bodyfat", "bodyfatrate", "whr"));

		TestReportActivity report = Screens.start(TestReportActivity.class, shadowOf(meter).getNextStartedActivity());
		assertEquals(time, text(report, R.id.meterpaner_time_txt));
		// healthy weight 1.6²·18.5 .. 1.6²·23.9; fat bounds 55·21 % .. 55·24 %
		assertEquals("BMI:21.48 47.36kg~61.18kg 体脂重量：13.97 11.55kg~13.20kg 0.76", text(report, R.id.record_weight_txt)
				+ " " + text(report, R.id.record_data_txt) + " " + text(report, R.id.fat_weight_txt) + " "
				+ text(report, R.id.fat_data_txt) + " " + text(report, R.id.yaotun_data_txt));
		// BMI 21.48 lies in the healthy range. Fat of 13.97 kg is above 13.20 kg (24 %) but below
		// 55 × 31 % = 17.05 kg, so it gets the overweight image.
		assertEquals(R.drawable.healthy, image(report, R.id.record_weight_img));
		assertEquals(R.drawable.chaoweight, image(report, R.id.record_fat_img));

		// Retest opens the meter again, and the title's right text opens the history.
		report.findViewById(R.id.retest_img).performClick();
		assertEquals(FPMeterPanelActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
		report.findViewById(R.id.title_right_text).performClick();
		Intent history = shadowOf(report).getNextStartedActivity();
		assertEquals(MerterPanelActivity.class.getName(), history.getComponent().getClassName());
		MerterPanelActivity panel = Screens.start(MerterPanelActivity.class, history);
		ListView list = (ListView) panel.findViewById(R.id.meterPanel_lv);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		// The history shows the time in the dash format the server stores, so the shown time is
		// converted to match.
		String recordtime = CommonUtils.convertDate(time, "yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm");
		assertEquals(recordtime + "\n160.00\n55.00\n21.48\n", Screens.texts(list.getChildAt(0)));
		// The row icon follows the healthy BMI of 21.48.
		assertEquals(R.drawable.healthy_img1, background(list.getChildAt(0)));
	}

	@Test
	public void theReportRatesBmiAndBodyFatWithTheBoundsOfEachSex() throws Exception {
		Screens.server();
		Screens.login("13800000073");
		// sex, BMI, weight, fat kg -> BMI image, fat image (men 14/17/25 %, women 21/24/31 % of the weight)
		assertEquals(R.drawable.piansou + " " + R.drawable.piansou, rate("M", 17.0, 50, 5));
		// 20 / 90 = 22.2 % lies between 17 % and 25 %.
		assertEquals(R.drawable.fat + " " + R.drawable.chaoweight, rate("M", 27.0, 90, 20));
		// BMI 24.0 sits on a bound and counts as the range above it; 13 / 60 = 21.7 % lies between
		// 21 % and 24 %.
		assertEquals(R.drawable.chaoweight + " " + R.drawable.healthy, rate("F", 24.0, 60, 13));
		// 16 / 60 = 26.7 % lies between 24 % and 31 %.
		assertEquals(R.drawable.healthy + " " + R.drawable.chaoweight, rate("F", 20.0, 60, 16));
		// a bound itself belongs to the range above it; fat beyond the last bound is obese
		assertEquals(R.drawable.fat + " " + R.drawable.fat, rate("M", 25.0, 80, 24));
		// 20 / 60 = 33.3 % is over the women's 31 %.
		assertEquals(R.drawable.healthy + " " + R.drawable.fat, rate("F", 18.5, 60, 20));
		// A woman's BMI of 23.0 already rates overweight, while 11 / 50 = 22 % fat is healthy.
		assertEquals(R.drawable.chaoweight + " " + R.drawable.healthy, rate("F", 23.0, 50, 11));
	}

	/**
	 * Opens the report with the four extras set directly, skipping the meter, and returns the
	 * resource ids of the BMI and fat images.
	 */
	private static String rate(String sex, double bmi, double weight, double fat) {
		Bundle bundle = new Bundle();
		bundle.putString("sex", sex);
		bundle.putDouble("bmiDouble", bmi);
		bundle.putDouble("markWeight", weight);
		bundle.putDouble("bodyfatDouble", fat);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestReportActivity.class).putExtras(bundle);
		TestReportActivity report = Screens.start(TestReportActivity.class, intent);
		return image(report, R.id.record_weight_img) + " " + image(report, R.id.record_fat_img);
	}

	@Test
	public void theHistoryListsOnlyTheMembersRecordsInTimeOrderWithTheIconOfTheirBmi() throws Exception {
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13800000074");
		// 18.5, 24.95 and 25.0 lie on or between the bounds of the ranges
		String[][] records = { { "2025-01-04 08:00", "25.0" }, { "2025-01-01 08:00", "17.2" },
				{ "2025-01-03 08:00", "24.95" }, { "2025-01-02 08:00", "18.5" } };
		for (String[] record : records) {
			// Rows are inserted out of time order, so the order the list shows must come from the
			// screen.
			server.store.insert("bmi", bmi(user.get("id"), record[0], record[1]));
		}
		// A newer row of another member must not appear; the list is expected to hold exactly four
		// rows.
		server.store.insert("bmi", bmi("someone else", "2025-01-05 08:00", "30.0"));
		MerterPanelActivity panel = Screens.start(MerterPanelActivity.class);
		ListView list = (ListView) panel.findViewById(R.id.meterPanel_lv);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 4);
		String shown = "";
		for (int i = 0; i < 4; i++) {
			// The first text line of a row is its record time.
			shown += Screens.texts(list.getChildAt(i)).split("\n")[0] + " " + background(list.getChildAt(i)) + ";";
		}
		// Oldest first: 17.2 is below 18.5, 18.5 is healthy, 24.95 is overweight and 25.0 is
		// obese.
		assertEquals("2025-01-01 08:00 " + R.drawable.souhealthy_img + ";2025-01-02 08:00 " + R.drawable.healthy_img1
				+ ";2025-01-03 08:00 " + R.drawable.chaoweight_img + ";2025-01-04 08:00 " + R.drawable.fat_weight_img + ";",
				shown);
	}

	/**
	 * Builds a history row in which only the time and the BMI vary; height and weight are fixed.
	 */
	private static Map<String, Object> bmi(Object memberid, String recordtime, String bmi) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("memberid", memberid);
		row.put("height", "170.00");
		row.put("weight", "60.00");
		row.put("bmi", bmi);
		row.put("recordtime", recordtime);
		return row;
	}

	@Test
	public void graphUtilsChartsEachKindOfRecordInListOrder() {
		Gson gson = new Gson();
		// x counts from 1 in list order, and y is the bean's value field parsed to a number.
		assertEquals("血糖 1,5.6 2,7.2", series(GraphUtils.getLineChartView(RuntimeEnvironment.getApplication(), records(
				gson.fromJson("{sugar:'5.6',recordtime:'2025-01-01 08:00'}", Sugar.class),
				gson.fromJson("{sugar:'7.2',recordtime:'2025-01-02 08:00'}", Sugar.class)), "血糖")));
		// The "体重" type charts the BMI field in a series titled "BMI".
		assertEquals("BMI 1,22.5 2,23.1", series(GraphUtils.getLineChartView(RuntimeEnvironment.getApplication(), records(
				gson.fromJson("{bmi:22.5,recordtime:'2025-01-01 08:00'}", Bmi.class),
				gson.fromJson("{bmi:23.1,recordtime:'2025-01-02 08:00'}", Bmi.class)), "体重")));
		// Sport records chart their sporttime field as minutes.
		assertEquals("时长 1,30.0 2,45.0", series(GraphUtils.getLineChartView(RuntimeEnvironment.getApplication(), records(
				gson.fromJson("{sporttime:'30',sportitem:'3',createtime:'2025-01-01 08:00'}", Sport.class),
				gson.fromJson("{sporttime:'45',sportitem:'9',createtime:'2025-01-02 08:00'}", Sport.class)), "运动")));
		List<HashMap<String, Object>> blood = records(
				gson.fromJson("{highblood:'120',lowblood:'80',heartrate:'72',recordtime:'2025-01-01 08:00'}", Blood.class),
				gson.fromJson("{highblood:'135',lowblood:'88',heartrate:'80',recordtime:'2025-01-02 08:00'}", Blood.class));
		// The "血压" type gives two series with the same title, high pressure first and then low.
		assertEquals("血压 1,120.0 2,135.0|血压 1,80.0 2,88.0",
				series(GraphUtils.getLineChartView(RuntimeEnvironment.getApplication(), blood, "血压")));
		assertEquals("心率 1,72.0 2,80.0", series(GraphUtils.getLineChartView(RuntimeEnvironment.getApplication(), blood, "心率")));
	}

	/**
	 * Wraps each bean under the key "name", which is where GraphUtils reads a record from.
	 */
	private static List<HashMap<String, Object>> records(Object... beans) {
		List<HashMap<String, Object>> records = new ArrayList<HashMap<String, Object>>();
		for (Object bean : beans) {
			HashMap<String, Object> record = new HashMap<String, Object>();
			record.put("name", bean);
			records.add(record);
		}
		return records;
	}

	/**
	 * Produces "title x,y …" per series and joins the series with "|"; x is cast to int.
	 */
	private static String series(View chart) {
		XYMultipleSeriesDataset dataset = ((GraphicalView) chart).getDataset();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			out.append(i > 0 ? "|" : "").append(series.getTitle());
			for (int j = 0; j < series.getItemCount(); j++) {
				out.append(' ').append((int) series.getX(j)).append(',').append(series.getY(j));
			}
		}
		return out.toString();
	}

	/** Sets the six rulers as a finger would scroll them: each 7 dp is one step from the ruler's base. */
	private static void measure(FPMeterPanelActivity meter, int height, double weight, double hip, double waist,
			double wrist, double forearm) throws Exception {
		// Height moves 1 cm per step from a base of 80: (175 − 80) × 7 = 665 dp.
		scroll(meter, R.id.height_scrollview, (height - 80) * 7);
		// Weight, hip and waist move 0.1 per step from a base of 20, which is 70 dp per unit: (70
		// − 20) × 70 = 3500 dp. Math.round keeps a product that lands just under a whole number
		// from being truncated.
		scroll(meter, R.id.weight_scrollview, (int) Math.round((weight - 20) * 70));
		scroll(meter, R.id.tunwei_scrollview, (int) Math.round((hip - 20) * 70));
		scroll(meter, R.id.yaowei_scrollview, (int) Math.round((waist - 20) * 70));
		// Wrist and forearm start at 0: 16 × 70 = 1120 dp.
		scroll(meter, R.id.wanwei_scrollview, (int) Math.round(wrist * 70));
		scroll(meter, R.id.zhouchang_scrollview, (int) Math.round(forearm * 70));
	}

	private static void scroll(FPMeterPanelActivity meter, int id, int dp) {
		ObservableScrollView ruler = (ObservableScrollView) meter.findViewById(id);
		ruler.scrollTo(CommonUtils.dip2px(meter, dp), 0);
		// Fails if the ruler clamps the scroll, that is, if its content is shorter than the
		// requested offset.
		assertEquals(CommonUtils.dip2px(meter, dp), ruler.getScrollX());
	}

	private static void pickTime(FPMeterPanelActivity meter, int year, int month, int day, int hour, int minute) {
		meter.findViewById(R.id.healthy_record_time_txt).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month, day);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timepicker);
		time.setHour(hour);
		time.setMinute(minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that the text update posted by the dialog runs before the
		// caller reads the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int image(android.app.Activity activity, int id) {
		// The shadow's getCreatedFromResId gives the R.drawable id the image was loaded from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int background(View row) {
		return shadowOf(row.findViewById(R.id.bmi_ishealthy_img).getBackground()).getCreatedFromResId();
	}

	private static String fields(Map<String, Object> row, String... names) {
		StringBuilder out = new StringBuilder();
		for (String name : names) {
			// A key missing from the row is appended as "null".
			out.append(out.length() > 0 ? " " : "").append(row.get(name));
		}
		return out.toString();
	}
}
