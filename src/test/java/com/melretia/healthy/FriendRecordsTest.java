/*
 * Drives the friend's file, chart, list and entry screens under Robolectric against rows placed
 * straight into the StubServer store, then compares what the screens show and what the store
 * holds. Each test logs in through Screens, makes a second user the friend on both sides with
 * befriend, and adds rows with add, whose member and friend ids are both the friend's. The entry
 * path goes through input, which keeps the opened list screen in the static list field, and then
 * saved, which must follow it to save and resume that same list. Locale.setDefault changes the
 * whole JVM, so the one test that changes it relies on restoreLocale to put it back.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.Gson;
import com.melretia.healthy.activity.BloodPressureRecordActivity;
import com.melretia.healthy.activity.BodybuildingRecordActivity;
import com.melretia.healthy.activity.CurrentEntryActivity;
import com.melretia.healthy.activity.HisFileActivity;
import com.melretia.healthy.activity.InputRecrodActivity;
import com.melretia.healthy.activity.MotionRecordActivity;
import com.melretia.healthy.activity.SugarRecordActivity;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.server.Store;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.server.UserRoutes;
import com.melretia.healthy.view.DoubleLineChart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A friend's records: the four charts, the four lists and entering a record for the friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendRecordsTest {

	/**
	 * Captured when the class loads, before any test changes the default, so restoreLocale always
	 * puts back the locale the run started with.
	 */
	private static final Locale LOCALE = Locale.getDefault();

	/**
	 * Of the four sugar rows of the friend, the chart must show only the state 1 rows from 10 and
	 * 2 days back, oldest first. The row from 40 days back falls outside what the chart shows, and
	 * the state 2 row waits on the chart's next page.
	 */
	@Test
	public void theFriendsFileOpensFourChartsOfTheFriendsRecords() throws Exception {
		Screens.launch();
		Map<String, Object> me = Screens.login("13900000801");
		Friend lin = befriend(me, "13900000802");
		String id = lin.getFriendid();
		add("sugar", id, 10, "sugar", "5.6", "state", "1");
		add("sugar", id, 2, "sugar", "6.1", "state", "1");
		add("sugar", id, 40, "sugar", "7.0", "state", "1");
		add("sugar", id, 3, "sugar", "8.2", "state", "2");
		// Stored under the logged-in user's own id, so the friend's chart must leave its 9.9 out.
		add("sugar", (String) me.get("id"), 1, "sugar", "9.9", "state", "1");
		// Stored as 22.456; the chart is expected to show 22.46, the value rounded to two places.
		add("bmi", id, 5, "bmi", "22.456", "weight", "65");
		add("sportitem", id, 4, "sportitem", "3", "sporttime", "45");
		add("sportitem", id, 6, "sportitem", "2", "sporttime", "30");
		add("blood", id, 1, "highblood", "128", "lowblood", "82", "heartrate", "70");

		HisFileActivity file = Screens.start(HisFileActivity.class, new Intent().putExtra("friend", lin));
		// a device whose numbers take a decimal comma
		Locale.setDefault(Locale.GERMANY);
		// The locale changes after the file screen is up but before the chart screen loads, so
		// whatever the charts format or parse runs under a decimal comma, yet the expected values
		// keep their dots.
		file.findViewById(R.id.ll_current_entry).performClick();
		// getNextStartedActivity hands over the intent the tap started, which carries the friend
		// on to the chart screen.
		CurrentEntryActivity charts = Screens.start(CurrentEntryActivity.class, shadowOf(file).getNextStartedActivity());
		LineChart sugar = (LineChart) charts.findViewById(R.id.day_sugerBlooder);
		DoubleLineChart blood = (DoubleLineChart) charts.findViewById(R.id.day_blooder);
		// Only the pressure chart is waited on; the other charts are read straight after, on the
		// assumption that their replies are in by then.
		Screens.waitUntil(() -> blood.getData() != null);
		assertEquals("[5.6, 6.1]", SugarTest.values(sugar, 0));
		// The x labels follow the same order as the values: the day 10 back, then the day 2 back.
		assertEquals("[" + SugarTest.day(10) + ", " + SugarTest.day(2) + "]", sugar.getData().getXVals().toString());
		assertEquals("[22.46]", SugarTest.values((LineChart) charts.findViewById(R.id.day_merterPanel), 0));
		LineChart sport = (LineChart) charts.findViewById(R.id.day_sports);
		// Sport is oldest first too: 30 minutes from 6 days back before 45 from 4 days back.
		assertEquals("[30.0, 45.0]", SugarTest.values(sport, 0));
		assertEquals("[" + SugarTest.day(6) + ", " + SugarTest.day(4) + "]", sport.getData().getXVals().toString());
		// Pressure comes as the high line, then the low line, each holding the one record.
		assertEquals("[128.0] [82.0]", lines(blood));

		// right_img moves the sugar chart to the next state, leaving only the state 2 row and
		// changing the label; left_img brings back the state 1 rows.
		charts.findViewById(R.id.right_img).performClick();
		Screens.waitUntil(() -> "[8.2]".equals(SugarTest.values(sugar, 0)));
		assertEquals("餐后1小时", SugarTest.text(charts, R.id.sugar_content));
		charts.findViewById(R.id.left_img).performClick();
		Screens.waitUntil(() -> "[5.6, 6.1]".equals(SugarTest.values(sugar, 0)));
		assertEquals("空腹", SugarTest.text(charts, R.id.sugar_content));
	}

	@After
	public void restoreLocale() {
		// Without this the German default would stay in force for every later test in the same
		// JVM.
		Locale.setDefault(LOCALE);
	}

	/**
	 * Each list shows its title, its column heads, its rows oldest first and the add button. Codes
	 * are shown as labels: sugar state 3 has its own text, and sport items 3 and 16 appear by
	 * name.
	 */
	@Test
	public void theChartsIconsOpenTheFriendsFourLists() throws Exception {
		Screens.launch();
		Friend lin = befriend(Screens.login("13900000811"), "13900000812");
		String id = lin.getFriendid();
		add("sugar", id, "2024-05-02 07:30", "sugar", "6.1", "state", "1");
		add("sugar", id, "2024-05-01 09:00", "sugar", "8.4", "state", "3");
		add("blood", id, "2024-05-03 08:00", "highblood", "128", "lowblood", "82", "heartrate", "70");
		add("bmi", id, "2024-05-04 08:00", "bmi", "22.46", "weight", "65");
		add("sportitem", id, "2024-05-05 18:00", "sportitem", "16", "sporttime", "20");
		add("sportitem", id, "2024-05-04 18:00", "sportitem", "3", "sporttime", "45");
		// The chart screen is started directly with the friend extra, skipping the file screen.
		CurrentEntryActivity charts = Screens.start(CurrentEntryActivity.class, new Intent().putExtra("friend", lin));

		assertEquals("血糖记录\n血糖(mmol/L)\n类型\n时间\n8.4\n餐后2小时\n05-01 09:00\n6.1\n空腹\n05-02 07:30\n录入记录\n",
				list(charts, R.id.iv_bloodsugar, SugarRecordActivity.class, 2));
		assertEquals("血压记录\n高压/低压(mmHg)\n心率\n时间\n128/82\n70\n05-03 08:00\n录入记录\n",
				list(charts, R.id.iv_bloodpressure, BloodPressureRecordActivity.class, 1));
		// BMI stored as 22.46 is listed with one place, 22.5, and the weight as stored, 65.
		assertEquals("健身仪表盘记录\n体重(Kg)\nBMI\n时间\n65\n22.5\n05-04 08:00\n录入记录\n",
				list(charts, R.id.iv_bodybuilding, BodybuildingRecordActivity.class, 1));
		assertEquals("运动记录\n项目\n时长(分钟)\n时间\n慢跑\n45\n05-04 18:00\n哑铃训练\n20\n05-05 18:00\n录入记录\n",
				list(charts, R.id.iv_motion, MotionRecordActivity.class, 2));
	}

	/**
	 * Enters one record of each kind through the friend's chart screen, list and entry screens,
	 * then checks each list, the stored rows and a freshly loaded chart screen.
	 */
	@Test
	public void aRecordEnteredForAFriendIsTheFriendsAndShowsInTheListsAndCharts() throws Exception {
		Screens.launch();
		// The store is kept so the saved rows can be read back after all four entries.
		Store store = StubServer.start().store;
		Map<String, Object> me = Screens.login("13900000821");
		Friend lin = befriend(me, "13900000822");
		CurrentEntryActivity charts = Screens.start(CurrentEntryActivity.class, new Intent().putExtra("friend", lin));
		// Waits until the chart screen's loading dialog closes before any of its icons is tapped.
		loaded();

		// Type 4 is the one the sugar list's add button passes, and the title confirms the sugar
		// entry screen.
		InputRecrodActivity input = input(charts, R.id.iv_bloodsugar, 4);
		assertEquals("血糖数据录入", SugarTest.text(input, R.id.title));
		String day = SugarTest.pickDay(input, R.id.rl_item1, 3);
		String time = SugarTest.text(input, R.id.tv_time);
		((RadioGroup) input.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		// The second radio button (index 1) makes the record state 2; only the sugar field is
		// filled and the first two stay empty.
		type(input, "", "", "6.8");
		// The list shows the picked day without its first five characters, then the time field's
		// text; the store keeps the whole day, as checked below.
		assertEquals("6.8\n餐后1小时\n" + day.substring(5) + " " + time + "\n", saved(input));
		input = input(charts, R.id.iv_bloodpressure, 1);
		// The pressure entry fills all three fields: high 125, low 85, heart rate 72.
		type(input, "125", "85", "72");
		assertTrue(saved(input).startsWith("125/85\n72\n"));
		input = input(charts, R.id.iv_bodybuilding, 2);
		// Height 170 and weight 65 give 65 / 1.70² = 65 / 2.89 = 22.49; the list shows the weight
		// as 65.0 and the BMI as 22.5, and the chart below shows 22.49.
		type(input, "170", "65", null);
		assertTrue(saved(input).startsWith("65.0\n22.5\n"));
		input = input(charts, R.id.iv_motion, 3);
		((RadioGroup) input.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
		// The third radio button (index 2) stores sport item 3, listed by the same name as in the
		// lists test; 40 is the minutes.
		type(input, "", "", "40");
		assertTrue(saved(input).startsWith("慢跑\n40\n"));

		// Keeps each table's single row in table order for the field checks below.
		Map<String, Map<String, Object>> stored = new LinkedHashMap<String, Map<String, Object>>();
		for (String table : new String[] { "sugar", "blood", "bmi", "sportitem" }) {
			// Rows are found by the friend's id as memberid, and each must carry the logged-in
			// user's id as friendid.
			List<Map<String, Object>> rows = store.find(table, "memberid", lin.getFriendid());
			assertEquals(table, 1, rows.size());
			assertEquals(table, me.get("id"), rows.get(0).get("friendid"));
			stored.put(table, rows.get(0));
		}
		// Sugar keeps the value, state 2 from the radio button, and the full picked day joined to
		// the time.
		assertEquals("6.8 2 " + day + " " + time, fields(stored.get("sugar"), "sugar", "state", "recordtime"));
		assertEquals("125 85 72", fields(stored.get("blood"), "highblood", "lowblood", "heartrate"));
		// Height and weight come back with a decimal, 170.0 and 65.0, unlike the pressure values.
		assertEquals("170.0 65.0", fields(stored.get("bmi"), "height", "weight"));
		assertEquals("3 40", fields(stored.get("sportitem"), "sportitem", "sporttime"));

		// A new chart screen has to load the entered rows; the sugar record, being state 2, only
		// shows after one page to the right.
		CurrentEntryActivity again = Screens.start(CurrentEntryActivity.class, new Intent().putExtra("friend", lin));
		DoubleLineChart blood = (DoubleLineChart) again.findViewById(R.id.day_blooder);
		Screens.waitUntil(() -> blood.getData() != null);
		assertEquals("[125.0] [85.0]", lines(blood));
		assertEquals("[22.49]", SugarTest.values((LineChart) again.findViewById(R.id.day_merterPanel), 0));
		assertEquals("[40.0]", SugarTest.values((LineChart) again.findViewById(R.id.day_sports), 0));
		again.findViewById(R.id.right_img).performClick();
		Screens.waitUntil(() -> "[6.8]".equals(SugarTest.values((LineChart) again.findViewById(R.id.day_sugerBlooder), 0)));
	}

	/**
	 * Every case opens a fresh entry screen, types, saves and expects its toast while the screen
	 * stays open. Failing values mark each range's edges: high fails at 69 and 201, low at 39 and
	 * 121, heart rate at 39 and 201, height at 79 and 231, weight at 9 and 181, sugar at -0.1 and
	 * 30.1. An edge value such as 200 or 70 passes, so the next field's message is shown instead.
	 */
	@Test
	public void entryChecksEachValueAgainstItsRangeBeforeSending() throws Exception {
		Screens.launch();
		Friend lin = befriend(Screens.login("13900000831"), "13900000832");
		// type, the three fields (high/height, low/weight, heart rate/sugar/minutes), the message
		String[][] cases = { { "1", "", "", "", "请输入高压" }, { "1", "69", "", "", "高压的值不在范围内，请重新输入" },
				{ "1", "201", "", "", "高压的值不在范围内，请重新输入" }, { "1", "200", "", "", "请输入低压" },
				{ "1", "70", "39", "", "低压的值不在范围内，请重新输入" }, { "1", "70", "121", "", "低压的值不在范围内，请重新输入" },
				{ "1", "70", "120", "", "请输入心率" }, { "1", "70", "40", "39", "心率的值不在范围内，请重新输入" },
				{ "1", "70", "40", "201", "心率的值不在范围内，请重新输入" }, { "2", "", "", null, "请输入身高" },
				{ "2", "170", "", null, "请输入体重" }, { "2", "79", "65", null, "身高的值不在范围内，请重新输入" },
				{ "2", "231", "65", null, "身高的值不在范围内，请重新输入" }, { "2", "80", "9", null, "体重的值不在范围内，请重新输入" },
				{ "2", "230", "181", null, "体重的值不在范围内，请重新输入" }, { "3", "", "", "", "请输入运动时长" },
				{ "4", "", "", "", "请输入血糖" }, { "4", "", "", "-0.1", "血糖的值不在范围内，请重新输入" },
				{ "4", "", "", "30.1", "血糖的值不在范围内，请重新输入" }, { "1", ".", "", "", "输入的值不是数字，请重新输入" },
				{ "2", "170", ".", null, "输入的值不是数字，请重新输入" }, { "4", "", "", ".", "输入的值不是数字，请重新输入" } };
		for (String[] c : cases) {
			// The type comes from the case's first column, as the list's add button would pass it.
			Intent intent = new Intent().putExtra("type", Integer.parseInt(c[0])).putExtra("friend", lin);
			InputRecrodActivity input = Screens.start(InputRecrodActivity.class, intent);
			type(input, c[1], c[2], c[3]);
			input.findViewById(R.id.btn_save).performClick();
			// The whole case is the assertion message, so a failure names the inputs that produced
			// it.
			assertEquals(String.join(" ", c), c[4], ShadowToast.getTextOfLatestToast());
			assertFalse(input.isFinishing());
		}
		// Gives any request a failed check might still have sent time to reach the store before it
		// is searched.
		Thread.sleep(200);
		Store store = StubServer.start().store;
		for (String table : new String[] { "sugar", "blood", "bmi", "sportitem" }) {
			// None of the four tables may hold a row for the friend after all the rejected saves.
			assertTrue(table, store.find(table, "memberid", lin.getFriendid()).isEmpty());
		}
	}

	/**
	 * The motion list is opened with no sport rows for the friend, and the server's reply message
	 * must reach the user as a toast.
	 */
	@Test
	public void aListShowsTheServersMessageWhenItHasNothing() throws Exception {
		Screens.launch();
		Friend lin = befriend(Screens.login("13900000841"), "13900000842");
		Screens.start(MotionRecordActivity.class, new Intent().putExtra("friend", lin));
		Screens.waitUntil(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A user with that mobile, made the friend of me on both sides; the friend as my side of it. */
	private static Friend befriend(Map<String, Object> me, String mobile) throws Exception {
		// Both rows are inserted directly into the store, not through the server's request routes.
		Store store = StubServer.start().store;
		Map<String, Object> other = UserRoutes.user(store, mobile, "abc123");
		other.put("nickname", "小林");
		// My side is the row with my id as memberid; the mirrored row lets the other user see me
		// as well.
		Map<String, Object> mine = store.insert("friends", side(me.get("id"), other.get("id")));
		store.insert("friends", side(other.get("id"), me.get("id")));
		// A JSON round trip turns the stored row map into a Friend, whose getFriendid is the other
		// user's id.
		return new Gson().fromJson(new Gson().toJson(mine), Friend.class);
	}

	/**
	 * Both flags are Y, matching the accepted state, and isconcern N leaves the friend unfollowed.
	 */
	private static Map<String, Object> side(Object memberid, Object friendid) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("memberid", memberid);
		row.put("friendid", friendid);
		row.put("isapply", "Y");
		row.put("isaccept", "Y");
		row.put("isconcern", "N");
		row.put("remarkname", "");
		return row;
	}

	/** A record of the member that many days back (its time field named as its table names it). */
	private static void add(String table, String memberid, int daysBack, String... fields) throws Exception {
		// SugarTest.time gives the moment that many days back, formatted to the minute as the
		// other overload stores it.
		add(table, memberid, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(SugarTest.time(daysBack)), fields);
	}

	private static void add(String table, String memberid, String time, String... fields) throws Exception {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("memberid", memberid);
		// Both ids are the member's, unlike a record entered for a friend, whose friendid holds
		// the user who entered it (see the entry test).
		row.put("friendid", memberid);
		// Fields come as name/value pairs; an odd count makes the last fields[i + 1] run past the
		// array.
		for (int i = 0; i < fields.length; i += 2) {
			row.put(fields[i], fields[i + 1]);
		}
		// Sport rows keep their time in createtime, every other table in recordtime.
		row.put("sportitem".equals(table) ? "createtime" : "recordtime", time);
		StubServer.start().store.insert(table, row);
	}

	/** Taps the chart screen's icon and returns what the list it opens shows once its rows came. */
	private static String list(Activity charts, int icon, Class<? extends Activity> type, int rows) throws Exception {
		charts.findViewById(icon).performClick();
		Intent next = shadowOf(charts).getNextStartedActivity();
		// The icon must open exactly the expected list screen.
		assertEquals(type.getName(), next.getComponent().getClassName());
		Activity list = Screens.start(type, next);
		ListView view = (ListView) list.findViewById(R.id.listview);
		// Waits for the adapter to hold the expected rows, a sign that the list's reply has come.
		Screens.waitUntil(() -> view.getAdapter().getCount() == rows);
		// populateItems lays out the rows as child views, so their text becomes part of the decor
		// view read next.
		shadowOf(view).populateItems();
		return Screens.texts(list.getWindow().getDecorView());
	}

	/** The list screen the last entry was opened from, kept to resume it as returning to it does. */
	private static ActivityController<? extends Activity> list;

	/** From the chart screen's icon to its list, and from the list's add button to the entry screen. */
	private static InputRecrodActivity input(Activity charts, int icon, int type) throws Exception {
		charts.findViewById(icon).performClick();
		Intent next = shadowOf(charts).getNextStartedActivity();
		// Built with a controller instead of Screens.start so that saved can later pause and
		// resume the same screen; setup runs it through to resume.
		list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup();
		// The list's loading has to end before its add button is tapped.
		loaded();
		list.get().findViewById(R.id.iv_entering_record).performClick();
		next = shadowOf(list.get()).getNextStartedActivity();
		// The add button must pass the type that belongs to this list's entry screen.
		assertEquals(type, next.getIntExtra("type", 0));
		return Screens.start(InputRecrodActivity.class, next);
	}

	/** Waits until the screen's loading dialog is gone (its replies are in). */
	private static void loaded() throws Exception {
		// Takes whichever dialog was shown last, so call this right after the screen that shows
		// one has started.
		Dialog loading = ShadowDialog.getLatestDialog();
		Screens.waitUntil(() -> !loading.isShowing());
	}

	/**
	 * All entry types use the same three field ids, so each type's values go by position.
	 */
	private static void type(Activity input, String first, String second, String third) {
		((EditText) input.findViewById(R.id.et_input_highpressure)).setText(first);
		((EditText) input.findViewById(R.id.et_input_lowpressure)).setText(second);
		// Null leaves the third field untouched, as for type 2, where it is never filled.
		if (third != null) {
			((EditText) input.findViewById(R.id.et_input_heartrate)).setText(third);
		}
	}

	/** Saves, then returns to the list: what it shows once the record came. */
	private static String saved(InputRecrodActivity input) throws Exception {
		// The entry screen finishes only once its save has gone through, which the toast below
		// confirms.
		input.findViewById(R.id.btn_save).performClick();
		Screens.waitUntil(() -> input.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the controller kept by input plays the return to the list, which
		// reloads its rows.
		list.pause().resume();
		ListView view = (ListView) list.get().findViewById(R.id.listview);
		// Exactly one row is expected, because each list starts the test empty for this friend.
		Screens.waitUntil(() -> view.getAdapter().getCount() == 1);
		shadowOf(view).populateItems();
		// Only the list view's text is returned, without the title and heads that list() includes.
		return Screens.texts(view);
	}

	/**
	 * Joins the named values with single spaces; a missing name prints as null.
	 */
	private static String fields(Map<String, Object> row, String... names) {
		StringBuilder out = new StringBuilder();
		for (String name : names) {
			out.append(out.length() > 0 ? " " : "").append(row.get(name));
		}
		return out.toString();
	}

	/** The high and the low line of the pressure chart (it keeps one LineData a line). */
	@SuppressWarnings("unchecked")
	private static String lines(DoubleLineChart chart) throws Exception {
		// datas is a private field of DoubleLineChart, so it is read through reflection.
		Field field = DoubleLineChart.class.getDeclaredField("datas");
		field.setAccessible(true);
		List<Float> low = new ArrayList<Float>();
		// The second LineData (index 1) holds the low line; the values come from its first data
		// set's entries.
		for (Entry entry : ((List<LineData>) field.get(chart)).get(1).getDataSets().get(0).getYVals()) {
			low.add(entry.getVal());
		}
		// The high line comes from SugarTest.values on data set 0, giving text such as [128.0]
		// [82.0].
		return SugarTest.values(chart, 0) + " " + low;
	}
}
