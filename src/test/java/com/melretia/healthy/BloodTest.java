/*
 * Drives the blood pressure screens under Robolectric against the stub server. The chart screen
 * (BloodActivity) is reached from Home, and its record button opens RecordBloodActivity. There,
 * three rulers and plus/minus buttons set high pressure, low pressure and heart rate, and a save
 * stores one row in the server's "blood" table. The charts show that row once the chart screen
 * resumes. Rows can also be put straight into that table, which checks the charts' period, time
 * order and per-member filter without the record screen. Each test sets up the server and logs a
 * member in before opening any screen.
 */
package com.melretia.healthy;

import static com.melretia.healthy.SugarTest.day;
import static com.melretia.healthy.SugarTest.pickDay;
import static com.melretia.healthy.SugarTest.scroll;
import static com.melretia.healthy.SugarTest.text;
import static com.melretia.healthy.SugarTest.time;
import static com.melretia.healthy.SugarTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.MarkerView;
import com.melretia.healthy.activity.BloodActivity;
import com.melretia.healthy.activity.HomePageActivity;
import com.melretia.healthy.activity.MainActivity;
import com.melretia.healthy.activity.RecordBloodActivity;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.view.DoubleLineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Blood pressure: recording it with the three rulers and its two charts. */
@RunWith(RobolectricTestRunner.class)
public class BloodTest {

	@Test
	public void recordsBloodPressureFromTheChartScreenAndTheChartsShowIt() throws Exception {
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13900000611");
		ActivityController<BloodActivity> chartScreen = fromHome();
		BloodActivity charts = chartScreen.get();
		// The chart screen first shows the "no related records" toast, because this member has
		// nothing stored yet.
		Screens.waitUntil(() -> "没有相关记录".equals(ShadowToast.getTextOfLatestToast()));

		charts.findViewById(R.id.blood_record).performClick();
		Intent next = shadowOf(charts).getNextStartedActivity();
		RecordBloodActivity record = Screens.start(RecordBloodActivity.class, next);
		assertEquals("70/40mmHg", text(record, R.id.blood_data_tv));
		// Rulers move 7 dp a step, so 420 dp is 60 steps and the high pressure goes from 70 to
		// 130.
		scroll(record, R.id.scrollview, 420);
		assertEquals("130/40mmHg", text(record, R.id.blood_data_tv));
		assertEquals("正常", text(record, R.id.blood_state_tv));
		// One plus step gives 131, the first high value rated as high.
		record.findViewById(R.id.add_hightpress_img).performClick();
		assertEquals("131/40mmHg", text(record, R.id.blood_data_tv));
		assertEquals("偏高", text(record, R.id.blood_state_tv));
		// 322 dp is 46 steps above 40, which gives 86; one minus step brings it to 85, which is
		// still rated normal.
		scroll(record, R.id.scrollview1, 322);
		record.findViewById(R.id.jian_shortpress_img).performClick();
		assertEquals("131/85mmHg", text(record, R.id.blood_data_tv));
		assertEquals("正常", text(record, R.id.blood_state_tv));
		// 224 dp is 32 steps, and the reading of 72 shows that the heart rate ruler starts at 40.
		scroll(record, R.id.scrollview2, 224);
		assertEquals("72", text(record, R.id.blood_heart_tv));
		String day = pickDay(record, R.id.blood_time_tv, 2);
		// The first save is made while offline and must fail; the single stored row asserted below
		// shows that it left nothing behind.
		Screens.offline(() -> record.findViewById(R.id.blood_save_tv).performClick(), Screens::failed);

		record.findViewById(R.id.blood_save_tv).performClick();
		Screens.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(record.isFinishing());
		List<Map<String, Object>> rows = server.store.find("blood", "memberid", user.get("id"));
		assertEquals(1, rows.size());
		// friendid equals the member's own id when members record for themselves.
		assertEquals("131 85 72 " + user.get("id"), rows.get(0).get("highblood") + " " + rows.get(0).get("lowblood")
				+ " " + rows.get(0).get("heartrate") + " " + rows.get(0).get("friendid"));
		// The date part must be the day picked in the dialog; any hour and minute pass.
		assertTrue(((String) rows.get(0).get("recordtime")).matches(day + " \\d\\d:\\d\\d"));

		// The chart screen loaded before the save, so it is paused and resumed to load again.
		chartScreen.pause().resume();
		DoubleLineChart pressure = (DoubleLineChart) charts.findViewById(R.id.boolderPress);
		LineChart heart = (LineChart) charts.findViewById(R.id.heart);
		Screens.waitUntil(() -> "[72.0]".equals(values(heart, 0)));
		assertEquals("[131.0] [85.0]", lines(pressure));
		assertEquals("[" + day + "]", heart.getData().getXVals().toString());
	}

	@Test
	public void chartsShowTheChosenPeriodInTimeOrder() throws Exception {
		StubServer server = Screens.server();
		String other = (String) Screens.login("13900000613").get("id");
		String id = (String) Screens.login("13900000612").get("id");
		// Rows are 3, 40 and 20 days back for this member, plus one from another member a day
		// back.
		add(server, id, "120", "80", "70", 3);
		add(server, id, "140", "90", "88", 40);
		add(server, id, "118", "76", "66", 20);
		add(server, other, "150", "95", "90", 1);
		BloodActivity charts = fromHome().get();
		DoubleLineChart pressure = (DoubleLineChart) charts.findViewById(R.id.boolderPress);
		LineChart heart = (LineChart) charts.findViewById(R.id.heart);

		// The default period takes the rows from 20 and 3 days back, oldest first, and leaves out
		// the 40-day row and the other member's row.
		Screens.waitUntil(() -> "[66.0, 70.0]".equals(values(heart, 0)));
		assertEquals("[118.0, 120.0] [76.0, 80.0]", lines(pressure));
		assertEquals("[" + day(20) + ", " + day(3) + "]", pressure.getData().getXVals().toString());
		// The second period tab reaches back far enough to take in the 40-day row as well.
		charts.findViewById(R.id.day_item2_tv).performClick();
		Screens.waitUntil(() -> "[88.0, 66.0, 70.0]".equals(values(heart, 0)));
		assertEquals("[140.0, 118.0, 120.0] [90.0, 76.0, 80.0]", lines(pressure));

		// a tap on the first day shows each line's value once, in that line's own marker
		List<String> shown = new ArrayList<String>();
		pressure.setMarkerView(Arrays.asList(marker(charts, "high", shown), marker(charts, "low", shown)));
		// An ACTION_UP at (0, 0) highlights the first x value, and drawing makes the chart call
		// refreshContent on each marker.
		pressure.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		pressure.draw(new Canvas(Bitmap.createBitmap(pressure.getWidth(), pressure.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals("[high 140.0, low 90.0]", shown.toString());
	}

	/**
	 * Builds a marker that draws nothing but adds "name value" to shown for each entry it is
	 * given.
	 */
	private static MarkerView marker(BloodActivity charts, String name, List<String> shown) {
		return new MarkerView(charts, R.layout.custom_marker_view) {
			@Override
			public void refreshContent(Entry e, int dataSetIndex) {
				shown.add(name + " " + e.getVal());
			}
		};
	}

	@Test
	public void pressureLabelFollowsTheThresholds() throws Exception {
		Screens.server();
		Screens.login("13900000614");
		RecordBloodActivity record = Screens.start(RecordBloodActivity.class);
		// Offsets are absolute: 133 dp is 19 steps, giving 89 (low), and 140 dp gives 90 (normal).
		// On the low ruler, 139 dp gives 59 (low), 140 dp gives 60 and 322 dp gives 86 (high),
		// while the high pressure stays at 90.
		String[][] steps = { { "scrollview", "133", "89/40mmHg", "偏低" }, { "scrollview", "140", "90/40mmHg", "正常" },
				{ "scrollview1", "139", "90/59mmHg", "偏低" }, { "scrollview1", "140", "90/60mmHg", "正常" },
				{ "scrollview1", "322", "90/86mmHg", "偏高" } };
		for (String[] step : steps) {
			int ruler = "scrollview".equals(step[0]) ? R.id.scrollview : R.id.scrollview1;
			scroll(record, ruler, Integer.parseInt(step[1]));
			assertEquals(step[2], text(record, R.id.blood_data_tv));
			// The reading is used as the failure message, so a failure names the step.
			assertEquals(step[2], step[3], text(record, R.id.blood_state_tv));
		}
	}

	/** The blood pressure screen as Home's blood icon opens it, kept as a controller. */
	private static ActivityController<BloodActivity> fromHome() throws Exception {
		Screens.start(MainActivity.class);
		HomePageActivity home = Screens.start(HomePageActivity.class);
		home.findViewById(R.id.blood_img).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BloodActivity.class.getName(), next.getComponent().getClassName());
		// setup() runs the activity through to resumed; the controller is returned so that a test
		// can pause and resume the screen.
		return Robolectric.buildActivity(BloodActivity.class, next).setup();
	}

	/** The high and the low line of the pressure chart (it keeps one LineData a line). */
	@SuppressWarnings("unchecked")
	private static String lines(DoubleLineChart chart) throws Exception {
		// Reads the private field "datas" by reflection; if that field is renamed, this throws
		// NoSuchFieldException.
		Field field = DoubleLineChart.class.getDeclaredField("datas");
		field.setAccessible(true);
		StringBuilder out = new StringBuilder();
		for (LineData line : (List<LineData>) field.get(chart)) {
			List<Float> values = new ArrayList<Float>();
			// Only the first dataset of each LineData is read.
			for (Entry entry : line.getDataSets().get(0).getYVals()) {
				values.add(entry.getVal());
			}
			out.append(out.length() > 0 ? " " : "").append(values);
		}
		return out.toString();
	}

	private static void add(StubServer server, String memberid, String high, String low, String heart, int daysBack) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("memberid", memberid);
		row.put("friendid", memberid);
		row.put("highblood", high);
		row.put("lowblood", low);
		row.put("heartrate", heart);
		// Stored as "yyyy-MM-dd HH:mm" text, the same shape a saved record's time has.
		row.put("recordtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time(daysBack)));
		server.store.insert("blood", row);
	}
}
