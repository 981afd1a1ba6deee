/*
 * Checks the blood sugar screens under Robolectric against the StubServer that Screens.server()
 * gives, logging users in by phone number and seeding or reading its "sugar" rows straight through
 * server.store. Screens are reached by clicking and starting the next started intent, or from
 * hand-built intents. Results load after requests answer, so the tests wait on toasts, chart
 * values or list counts. The static helpers at the end move the ruler, answer the date dialog and
 * build rows a number of days back from now.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.melretia.healthy.activity.BloodRecordActivity;
import com.melretia.healthy.activity.FPBloodSugerActivity;
import com.melretia.healthy.activity.HomePageActivity;
import com.melretia.healthy.activity.MainActivity;
import com.melretia.healthy.activity.RecordBloodSugarActivity;
import com.melretia.healthy.activity.SugarActivity;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.utils.CommonUtils;
import com.melretia.healthy.view.ObservableScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Blood sugar: recording it, its chart, the small/big-date pager and a friend's sugar list. */
@RunWith(RobolectricTestRunner.class)
public class SugarTest {

	@Test
	public void recordsSugarFromTheChartScreenAndTheChartShowsIt() throws Exception {
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13900000601");
		ActivityController<SugarActivity> chartScreen = fromHome();
		final SugarActivity chart = chartScreen.get();
		// A new user has no sugar rows, so the chart first shows its empty toast ("no related
		// records").
		Screens.waitUntil(() -> "没有相关记录".equals(ShadowToast.getTextOfLatestToast()));

		chart.findViewById(R.id.blood_sugar_record).performClick();
		Intent next = shadowOf(chart).getNextStartedActivity();
		final RecordBloodSugarActivity record = Screens.start(RecordBloodSugarActivity.class, next);
		// 504 dp reads 7.2mmol/L, labelled high when fasting; after right_img and add_suger_rule
		// the screen reads 7.3, which is normal one hour after a meal.
		scroll(record, R.id.scrollview, 504);
		assertEquals("7.2mmol/L", text(record, R.id.blood_sugar_data));
		assertEquals("偏高", text(record, R.id.blood_sugar_state));
		record.findViewById(R.id.right_img).performClick();
		record.findViewById(R.id.add_suger_rule).performClick();
		assertEquals("餐后1小时", text(record, R.id.blood_sugar_content));
		assertEquals("7.3mmol/L", text(record, R.id.blood_sugar_data));
		assertEquals("正常", text(record, R.id.blood_sugar_state));
		String day = pickDay(record, R.id.blood_sugar_time, 3);
		assertEquals(day, text(record, R.id.blood_sugar_time));
		// The first save runs under Screens.offline with Screens::failed as its check; the single
		// row found below shows that it stored nothing.
		Screens.offline(() -> record.findViewById(R.id.blood_sugar_save).performClick(), Screens::failed);

		record.findViewById(R.id.blood_sugar_save).performClick();
		Screens.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(record.isFinishing());
		// The row is the user's own (friendid is their id), stores the one-hour period as state 2
		// and the picked day with an HH:mm time.
		List<Map<String, Object>> rows = server.store.find("sugar", "memberid", user.get("id"));
		assertEquals(1, rows.size());
		assertEquals("7.3", rows.get(0).get("sugar"));
		assertEquals("2", rows.get(0).get("state"));
		assertEquals(user.get("id"), rows.get(0).get("friendid"));
		assertTrue(((String) rows.get(0).get("recordtime")).matches(day + " \\d\\d:\\d\\d"));

		// The pause and resume stand for returning from the record screen; right_img then shows
		// the one-hour period, where 7.3 is the only point.
		chartScreen.pause().resume();
		chart.findViewById(R.id.right_img).performClick();
		final LineChart lineChart = (LineChart) chart.findViewById(R.id.sugerBlooder);
		Screens.waitUntil(() -> "[7.3]".equals(values(lineChart, 0)));
		assertEquals("[" + day + "]", lineChart.getData().getXVals().toString());
	}

	@Test
	public void chartShowsTheChosenPeriodAndStateInTimeOrder() throws Exception {
		StubServer server = Screens.server();
		String other = (String) Screens.login("13900000603").get("id");
		String id = (String) Screens.login("13900000602").get("id");
		// This user's fasting (state 1) rows lie 2, 10, 20 and 60 days back and a state 2 row 5
		// days back; 9.9 belongs to another member.
		add(server, id, "5.2", "1", 2);
		add(server, id, "6.0", "1", 60);
		add(server, id, "4.8", "1", 10);
		add(server, id, "8.1", "2", 5);
		add(server, other, "9.9", "1", 1);
		// a time that is a plain date labels its point with the date
		add(server, id, "5.5", "1", 20);
		server.store.first("sugar", "sugar", "5.5").put("recordtime", day(20));
		final SugarActivity chart = fromHome().get();
		final LineChart lineChart = (LineChart) chart.findViewById(R.id.sugerBlooder);

		// The default range shows the 20, 10 and 2 day rows, oldest first, and leaves out the 60
		// day row, the state 2 row and 9.9; each x label is the row's date, with the time dropped.
		Screens.waitUntil(() -> "[5.5, 4.8, 5.2]".equals(values(lineChart, 0)));
		assertEquals("[" + day(20) + ", " + day(10) + ", " + day(2) + "]", lineChart.getData().getXVals().toString());
		chart.findViewById(R.id.day_item2_tv).performClick();
		// day_item2_tv widens the range, so the 60 day 6.0 joins at the front as the oldest.
		Screens.waitUntil(() -> "[6.0, 5.5, 4.8, 5.2]".equals(values(lineChart, 0)));
		chart.findViewById(R.id.right_img).performClick();
		assertEquals("餐后1小时", text(chart, R.id.sugar_content));
		Screens.waitUntil(() -> "[8.1]".equals(values(lineChart, 0)));
		chart.findViewById(R.id.right_img).performClick();
		chart.findViewById(R.id.right_img).performClick();
		assertEquals("餐后2小时", text(chart, R.id.sugar_content));
		// No row has state 3, so the line is set with no values: "[]" rather than the "" of no
		// data.
		Screens.waitUntil(() -> "[]".equals(values(lineChart, 0)));
		assertEquals("没有相关记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sugarLabelFollowsThePeriodsThresholds() throws Exception {
		Screens.server();
		Screens.login("13900000604");
		RecordBloodSugarActivity record = Screens.start(RecordBloodSugarActivity.class);
		// Pairs 7 dp apart probe both sides of each border; at the 70 dp per mmol/L that 504 dp =
		// 7.2 shows, fasting is normal from 4.0 (280 dp) to 6.1 (427 dp).
		String[][] fasting = { { "273", "偏低" }, { "280", "正常" }, { "427", "正常" }, { "434", "偏高" } };
		String[][] oneHour = { { "462", "偏低" }, { "469", "正常" }, { "658", "正常" }, { "665", "血糖偏高" } };
		String[][] twoHours = { { "546", "正常" }, { "553", "血糖偏高" } };
		for (String[][] period : new String[][][] { fasting, oneHour, twoHours }) {
			for (String[] step : period) {
				scroll(record, R.id.scrollview, Integer.parseInt(step[0]));
				assertEquals(step[0], step[1], text(record, R.id.blood_sugar_state));
			}
			record.findViewById(R.id.right_img).performClick();
		}
	}

	@Test
	public void sugarPagerLabelsSwitchBetweenDayAndMonth() throws Exception {
		Screens.server();
		FPBloodSugerActivity pager = Screens.start(FPBloodSugerActivity.class);
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.bloodSuger_vp);
		assertEquals(2, viewPager.getAdapter().getCount());

		pager.findViewById(R.id.bsbigdate_txt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, viewPager.getCurrentItem());
		String pages = Screens.texts(viewPager);
		// Screens.texts ends each text with a newline, as the list check below shows, so these
		// look for texts ending in this month and in today's date.
		assertTrue(pages, pages.contains(new SimpleDateFormat("yyyy-MM").format(new Date()) + "\n"));
		assertTrue(pages, pages.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n"));
		pager.findViewById(R.id.bssmalldate_txt).performClick();
		assertEquals(0, viewPager.getCurrentItem());
	}

	@Test
	public void friendsSugarRecordsAreListed() throws Exception {
		StubServer server = Screens.server();
		Screens.login("13900000605");
		String friendId = (String) Screens.login("13900000606").get("id");
		// Logging in as 606 only fetched the friend's id; 605 is logged back in so that 605 views
		// the friend's list.
		Screens.login("13900000605");
		// substring(5) cuts "yyyy-" off the stored yyyy-MM-dd HH:mm time, leaving the MM-dd HH:mm
		// that the list shows.
		String second = add(server, friendId, "6.5", "3", 1).substring(5);
		String first = add(server, friendId, "5.1", "1", 4).substring(5);
		Friend friend = new Gson().fromJson("{\"friendid\":\"" + friendId + "\"}", Friend.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BloodRecordActivity.class);
		intent.putExtra("friend", friend);
		BloodRecordActivity list = Screens.start(BloodRecordActivity.class, intent);
		final ListView listView = (ListView) list.findViewById(R.id.listview);

		Screens.waitUntil(() -> listView.getAdapter().getCount() == 2);
		shadowOf(listView).populateItems();
		// The 5.1 row from 4 days back comes before the 6.5 row from 1 day back, though it was
		// stored second; state 1 shows as fasting and state 3 as two hours after a meal.
		assertEquals("5.1\n空腹\n" + first + "\n6.5\n餐后2小时\n" + second + "\n", Screens.texts(listView));
		assertEquals("血糖(mmol/L)", text(list, R.id.tv_head1));
	}

	/** The sugar screen as Home's sugar icon opens it, kept as a controller to pause and resume. */
	static ActivityController<SugarActivity> fromHome() throws Exception {
		Screens.start(MainActivity.class);
		HomePageActivity home = Screens.start(HomePageActivity.class);
		home.findViewById(R.id.sugar_img).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SugarActivity.class.getName(), next.getComponent().getClassName());
		// setup() takes the screen through create, start, resume and visible with the intent Home
		// sent.
		return Robolectric.buildActivity(SugarActivity.class, next).setup();
	}

	/** Drags the ruler to that many dp, as a finger does. */
	static void scroll(android.app.Activity screen, int ruler, int dp) {
		// Pending main looper work runs before the move; scrollTo takes pixels, so the dp goes
		// through dip2px.
		shadowOf(Looper.getMainLooper()).idle();
		((ObservableScrollView) screen.findViewById(ruler)).scrollTo(CommonUtils.dip2px(screen, dp), 0);
	}

	/** Picks the day that many days back in the date dialog the view opens; returns it as shown. */
	static String pickDay(android.app.Activity screen, int view, int daysBack) {
		screen.findViewById(view).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.setTime(time(daysBack));
		// Calendar.MONTH is 0-based, as updateDate expects, so it passes unchanged.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button hands the date to the screen's listener, and idling lets the screen
		// show it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return day(daysBack);
	}

	static String text(android.app.Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	/** The values of a chart's line, "[..]"; "" while it has no data. */
	static String values(LineChart chart, int line) {
		// No data gives "", so a wait on values keeps waiting until the chart is first filled,
		// while a filled but empty line gives "[]".
		if (chart.getData() == null) {
			return "";
		}
		List<Float> values = new ArrayList<Float>();
		for (Entry entry : chart.getData().getDataSets().get(line).getYVals()) {
			values.add(entry.getVal());
		}
		return values.toString();
	}

	static Date time(int daysBack) {
		// 24L makes the product long: 25 days is 2,160,000,000 ms, past the int limit of
		// 2,147,483,647, and the tests go back 60.
		return new Date(System.currentTimeMillis() - daysBack * 24L * 3600 * 1000);
	}

	static String day(int daysBack) {
		return new SimpleDateFormat("yyyy-MM-dd").format(time(daysBack));
	}

	/** Stores a sugar record on the server and returns its time. */
	private static String add(StubServer server, String memberid, String sugar, String state, int daysBack) {
		// memberid and friendid match, so the row is the member's own reading.
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("memberid", memberid);
		row.put("friendid", memberid);
		row.put("sugar", sugar);
		row.put("state", state);
		row.put("recordtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time(daysBack)));
		return (String) server.store.insert("sugar", row).get("recordtime");
	}
}
