/*
 * Drives the health-test screens under Robolectric against a StubServer whose store the tests both
 * seed and inspect. Each test logs a user in through Screens and may insert assess rows directly.
 * It then starts an activity, waits for the screen's asynchronous load with Screens.waitUntil, and
 * checks view text, colours and the intents the screen starts next. The questionnaire test follows
 * the whole path: start page, question pages, stored row, result screen. The other tests cover the
 * hub, the SF-36 comparison with the norm and the last test, and the risk hints reached from Mine.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.activity.HealthCheckActivity;
import com.melretia.healthy.activity.HealthTestActivity;
import com.melretia.healthy.activity.HealthTestDetailsActivity;
import com.melretia.healthy.activity.HealthTestResultActivity;
import com.melretia.healthy.activity.MineActivity;
import com.melretia.healthy.activity.StartHealthTestActivity;
import com.melretia.healthy.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The health tests from Mine: the hub, taking a questionnaire, its result and the risk hints. */
@RunWith(RobolectricTestRunner.class)
public class HealthTestTest {

	/**
	 * Assigned afresh in setUp for every test; the tests write rows to its assess table to set up
	 * results and read them back to check what the app saved.
	 */
	private StubServer server;

	/**
	 * Runs before every test: Screens.launch first, then a new server, which the test methods
	 * reach only through the server field.
	 */
	@Before
	public void setUp() throws Exception {
		Screens.launch();
		server = StubServer.start();
	}

	@Test
	public void hubCountsEachQuestionnaireAndListsMyLatestResults() throws Exception {
		// Three rows for one user, two of type 1 and one of type 2; the hub lists one row per
		// type, so the older April type-1 row must not appear.
		Map<String, Object> user = Screens.login("13900000101");
		assess(user, "1", "2", "旧结果", "2024-04-01 08:00");
		assess(user, "2", "1", "糖尿病结果", "2024-05-01 09:00");
		assess(user, "1", "2", "高血压结果", "2024-05-02 10:30");
		HealthTestActivity hub = Screens.start(HealthTestActivity.class);
		TextView count1 = (TextView) hub.findViewById(R.id.tv_test_count1);
		Screens.waitUntil(() -> count1.length() > 0);
		// The expected count is read back from the store rather than fixed, so the check holds
		// however many type-1 rows the store has; the label is that count followed by 人已测.
		assertEquals(server.store.find("assess", "type", "1").size() + "人已测", count1.getText().toString());
		assertEquals(server.store.find("assess", "type", "2").size() + "人已测", text(hub, R.id.tv_test_count2));
		// The third item starts the questionnaire page with testType 3.
		hub.findViewById(R.id.rl_item3).performClick();
		Intent start = shadowOf(hub).getNextStartedActivity();
		assertEquals(StartHealthTestActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(3, start.getIntExtra("testType", 0));

		// Switching to my tests fills the listview asynchronously, so the wait needs both the view
		// and its adapter before reading it.
		hub.findViewById(R.id.me_test).performClick();
		Screens.waitUntil(() -> hub.findViewById(R.id.listview) != null
				&& ((ListView) hub.findViewById(R.id.listview)).getAdapter() != null);
		ListView list = (ListView) hub.findViewById(R.id.listview);
		// Two rows although three were stored: of the two type-1 rows only the one from 2024-05-02
		// 10:30 is kept.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Indicator 2 is shown as 不良 in red, indicator 1 as 正常; type 1, dated 2024-05-02, comes
		// before type 2, dated 2024-05-01.
		assertEquals("高血压高危人群评测\n不良\n高血压结果\n最近评测时间: 2024-05-02 10:30\n", Screens.texts(row));
		assertEquals(hub.getResources().getColor(R.color.red), ((TextView) row.findViewById(R.id.tv_indicator)).getCurrentTextColor());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("糖尿病高危人群评测\n正常\n糖尿病结果\n最近评测时间: 2024-05-01 09:00\n", Screens.texts(row));
		// The position argument, 0, picks the row, not the view passed in: the started result
		// screen gets type 1, the blood-pressure row's type.
		list.performItemClick(row, 0, 0);
		Intent result = shadowOf(hub).getNextStartedActivity();
		assertEquals(HealthTestResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(1, result.getIntExtra("type", 0));
	}

	@Test
	public void myTestsWithNoUserOrNoneStoredShowTheHintAndNoSpinner() throws Exception {
		// No user is logged in yet, so the hub shows the empty hint.
		HealthTestActivity guest = Screens.start(HealthTestActivity.class);
		guest.findViewById(R.id.me_test).performClick();
		Screens.waitUntil(() -> guest.findViewById(R.id.tv_empty_hint) != null);
		// getLatestDialog must not be null here, so the check relies on the screen having created
		// a progress dialog and closed it.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A logged-in user with no stored rows: the server's refusal shows the toast and leaves
		// the hint visible.
		Screens.login("13900000105");
		HealthTestActivity hub = Screens.start(HealthTestActivity.class);
		hub.findViewById(R.id.me_test).performClick();
		Screens.waitUntil(() -> "暂无评测记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, hub.findViewById(R.id.tv_empty_hint).getVisibility());

		// the result screen as the first of a new start of the app: its spinner closes on a refusal
		Screens.server();
		// Clears the earlier 暂无评测记录 toast, which would otherwise satisfy the next wait before the
		// result screen has answered.
		ShadowToast.reset();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthTestResultActivity.class);
		Screens.start(HealthTestResultActivity.class, intent.putExtra("type", 1));
		Screens.waitUntil(() -> "暂无评测记录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void questionnaireGoesPageByPageThenShowsTheStoredResult() throws Exception {
		Map<String, Object> user = Screens.login("13900000102");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartHealthTestActivity.class);
		// testType 1 selects the blood-pressure questionnaire, as the title checked next shows.
		StartHealthTestActivity start = Screens.start(StartHealthTestActivity.class, intent.putExtra("testType", 1));
		assertEquals("高血压高危人群评测问卷", text(start, R.id.tv_type));
		start.findViewById(R.id.startAssess).performClick();
		// The controller is kept because QuestionnaireScoringTest.click takes it to drive the
		// page.
		ActivityController<HealthTestDetailsActivity> page = Robolectric.buildActivity(
				HealthTestDetailsActivity.class, shadowOf(start).getNextStartedActivity()).setup();
		HealthTestDetailsActivity details = page.get();
		// 5 is this questionnaire's question count; questions have only two options here, so
		// option C is hidden.
		assertEquals("5", text(details, R.id.tv_nubmer));
		assertEquals("1、您是否在不同日三次血压水平达到: 收缩压≥120mmHg或舒张压≥80mmHg", text(details, R.id.tv_matters));
		assertEquals("是", text(details, R.id.cb_option_a));
		assertEquals("否", text(details, R.id.cb_option_b));
		assertEquals(View.GONE, details.findViewById(R.id.cb_option_c).getVisibility());
		// A back press, down then up, opens a confirmation; the negative button dismisses it and
		// the page stays open.
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(details.isFinishing());

		// Answering moves straight to the next question; btn_pre returns to question 1, and the
		// loop then answers questions 1 to 4 again.
		QuestionnaireScoringTest.click(page, R.id.cb_option_a);
		assertEquals("2、您的体重指数(BMI)是否≥24kg/m2", text(details, R.id.tv_matters));
		QuestionnaireScoringTest.click(page, R.id.btn_pre);
		assertTrue(text(details, R.id.tv_matters).startsWith("1、"));
		for (int option : new int[] { R.id.cb_option_b, R.id.cb_option_b, R.id.cb_option_b, R.id.cb_option_a }) {
			QuestionnaireScoringTest.click(page, option);
		}
		// Submit stays hidden until the fifth answer; after it the options are disabled so the
		// answers cannot change.
		assertEquals(View.GONE, details.findViewById(R.id.btn_submit).getVisibility());
		QuestionnaireScoringTest.click(page, R.id.cb_option_b);
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_submit).getVisibility());
		assertFalse(details.findViewById(R.id.cb_option_a).isEnabled());
		details.findViewById(R.id.btn_submit).performClick();
		// Submitting saves through the server before the result screen is started, so waiting for
		// the started intent also waits for the stored row.
		Screens.waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);

		// Answers B,B,B,A,B: a "yes" makes a high risk, the one to Q4 (drinking) the risk label.
		List<Map<String, Object>> rows = server.store.find("assess", "memberid", user.get("id"));
		// A single submission, so one row for this user.
		assertEquals(1, rows.size());
		Map<String, Object> row = rows.get(0);
		assertEquals("1", row.get("type"));
		assertEquals("2", row.get("healthindicator"));
		assertEquals("饮酒过度", row.get("evaluationdata"));
		assertEquals("通过本次筛查，发现您是高血压高危人群，建议您改善生活方式，进行早期干预。请咨询康乐天使或医师。", row.get("result"));
		// createtime is stored to the minute, as year-month-day hours:minutes.
		assertTrue(((String) row.get("createtime")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// Started from the intent that submit produced, which carries the questionnaire type.
		HealthTestResultActivity result = Screens.start(HealthTestResultActivity.class,
				shadowOf(details).getNextStartedActivity());
		Screens.waitUntil(() -> text(result, R.id.tv_result).length() > 0);
		// The leading title line is stripped before comparing; what remains is the question count,
		// the stored result, the model's note and the redo label.
		assertEquals("本次评测包括5个问题\n您的评测结果如下：\n" + row.get("result") + "\n"
				+ "本模型用于高血压高危人群的筛查。有相关危险因素者比无危险因素者，患高血压风险高4倍左右。\n重新评测\n",
				Screens.texts(result.findViewById(android.R.id.content)).replaceFirst("^健康评测结果\n", ""));
		// The reset icon restarts the same questionnaire, type 1.
		result.findViewById(R.id.iv_reset).performClick();
		Intent again = shadowOf(result).getNextStartedActivity();
		assertEquals(StartHealthTestActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(1, again.getIntExtra("testType", 0));
	}

	@Test
	public void sf36ResultComparesWithTheNormAndTheLastTest() throws Exception {
		Screens.login("13900000103");
		// All best answers (every scale 100), then the same but for vitality (50) and mental
		// health (40): PCS 59.006 -> 65.726, MCS 62.272 -> 40.013 (see QuestionnaireScoringTest).
		QuestionnaireScoringTest.answer(6, "AACCCCCCCCCCBBBBBBBAAAAEEAAEEAEEEAEA");
		Intent intent = QuestionnaireScoringTest.answer(6, "AACCCCCCCCCCBBBBBBBAAAEEAEEAEAEEEAEA");
		// preScore carries the first test's summary scores, PCS then MCS, separated by |.
		assertTrue(intent.getStringExtra("preScore").startsWith("PCS:59.006|MCS:62.272|"));
		HealthTestResultActivity result = Screens.start(HealthTestResultActivity.class, intent);
		// PCS 65.726 lies above the norm and MCS 40.013 below it, so the texts read 高于 and 低于.
		Screens.waitUntil(() -> text(result, R.id.tv_score_pcs).length() > 0);
		assertEquals("65.726", text(result, R.id.tv_score_pcs));
		assertEquals("本次测评您的生理健康总评处于常模标准之上，详情请加入天使服务或咨询医师。", text(result, R.id.tv_desc_pcs));
		assertEquals("高于", text(result, R.id.tv_result_pcs));
		assertEquals("40.013", text(result, R.id.tv_score_mcs));
		assertEquals("本次测评您的精神健康总评处于常模标准之下，详情请加入天使服务或咨询医师。", text(result, R.id.tv_desc_mcs));
		assertEquals("低于", text(result, R.id.tv_result_mcs));
		int red = result.getResources().getColor(R.color.red);
		// The eight SF-36 scales in a fixed order, paired index by index with their
		// comparison-to-last views.
		int[] scales = { R.id.tv_pf_result, R.id.tv_rp_result, R.id.tv_bp_result, R.id.tv_gh_result,
				R.id.tv_vt_result, R.id.tv_sf_result, R.id.tv_re_result, R.id.tv_mh_result };
		int[] previous = { R.id.tv_pf_result_pre, R.id.tv_rp_result_pre, R.id.tv_bp_result_pre, R.id.tv_gh_result_pre,
				R.id.tv_vt_result_pre, R.id.tv_sf_result_pre, R.id.tv_re_result_pre, R.id.tv_mh_result_pre };
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < scales.length; i++) {
			shown.append(text(result, scales[i])).append('/').append(text(result, previous[i])).append(' ');
		}
		// Only vitality (50) and mental health (40) fell from 100, so only those read 低于 against
		// the norm and 变坏 against the last test; the rest equal their earlier 100.
		assertEquals("高于/一样 高于/一样 高于/一样 高于/一样 低于/变坏 高于/一样 高于/一样 低于/变坏 ", shown.toString());
		// A worse result than last time is drawn in red.
		assertEquals(red, ((TextView) result.findViewById(R.id.tv_mh_result_pre)).getCurrentTextColor());
		assertTrue(text(result, R.id.tv_result).startsWith("PCS得分等同或高于常模标准"));
	}

	@Test
	public void riskHintsShowTheUsersRiskFactorsOrARecommendation() throws Exception {
		Screens.login("13900000104");
		// Before Mine has the user's data it hands on no user: the recommendation to take a test.
		Intent none = new Intent(RuntimeEnvironment.getApplication(), HealthCheckActivity.class);
		HealthCheckActivity check = Screens.start(HealthCheckActivity.class, none.putExtra("user", (Serializable) null));
		assertEquals(View.VISIBLE, check.findViewById(R.id.health_check_img).getVisibility());
		check.findViewById(R.id.health_check_img).performClick();
		assertEquals(HealthTestActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());

		// Answers B,B,B,A,B to questionnaire 1 store 饮酒过度 as the risk data, as in the
		// questionnaire test above.
		QuestionnaireScoringTest.answer(1, "BBBAB");
		MineActivity mine = Screens.start(MineActivity.class);
		// Waits until Mine has the user's data and shows the risk-factor label; a click before
		// that would hand on no user.
		Screens.waitUntil(() -> "可改变风险因素".equals(text(mine, R.id.health_check)));
		mine.findViewById(R.id.health_check).performClick();
		check = Screens.start(HealthCheckActivity.class, shadowOf(mine).getNextStartedActivity());
		ListView list = (ListView) check.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		// One risk factor, the one stored by the answers above.
		assertEquals("饮酒过度\n", Screens.texts(list.getAdapter().getView(0, null, list)));
		// iv_healty_test leads to the hub to take another test.
		check.findViewById(R.id.iv_healty_test).performClick();
		assertEquals(HealthTestActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Inserts an assess row straight into the store, bypassing the questionnaire: keyed to the
	 * user's id, with empty evaluationdata and score and the given type, indicator, result and
	 * time.
	 */
	private void assess(Map<String, Object> user, String type, String indicator, String result, String time) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("memberid", user.get("id"));
		row.put("type", type);
		row.put("result", result);
		row.put("healthindicator", indicator);
		row.put("evaluationdata", "");
		row.put("score", "");
		row.put("createtime", time);
		server.store.insert("assess", row);
	}

	/**
	 * Casts the found view to TextView, so an id that names another kind of view fails with
	 * ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
