/*
 * Runs each health questionnaire through its start screen and question pages as a logged-in
 * member, submits it, and checks the row the stub server stored in the assess table. answer does
 * the screen driving and, like click and OPTIONS, is static so other tests can reuse it; stored
 * adds the lookup of the newest assess row. setUp starts the stub server and logs the member in
 * before any questionnaire begins.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melretia.healthy.activity.HealthTestDetailsActivity;
import com.melretia.healthy.activity.HealthTestResultActivity;
import com.melretia.healthy.activity.StartHealthTestActivity;
import com.melretia.healthy.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/**
 * The scoring done on the device at submit, one test per questionnaire: known answers (one letter
 * per question, in the order StartHealthTestActivity asks them) give the indicator, text and risk
 * label worked out by hand from the rules in HealthTestDetailsActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireScoringTest {

	/**
	 * Indexed by letter - 'A', so 'A' maps to the first option and 'F' to the sixth; any later
	 * letter throws ArrayIndexOutOfBoundsException.
	 */
	static final int[] OPTIONS = { R.id.cb_option_a, R.id.cb_option_b, R.id.cb_option_c, R.id.cb_option_d,
			R.id.cb_option_e, R.id.cb_option_f };

	/**
	 * Kept so that stored can read the rows the server wrote.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		Screens.launch();
		server = StubServer.start();
		Screens.login("13900000010");
	}

	/**
	 * Takes questionnaire `type` through its screens, one option a page, and submits it. Each
	 * answer makes the page start itself again; the activity is singleTop, so as on a device that
	 * intent reaches the same instance (onNewIntent) and the page goes on there. Returns the intent
	 * of the result screen that opens once the server stored the result.
	 */
	static Intent answer(int type, String letters) throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), StartHealthTestActivity.class);
		// The testType extra picks the questionnaire, using the same number that ends up as the
		// row's type.
		StartHealthTestActivity startScreen = Screens.start(StartHealthTestActivity.class, start.putExtra("testType", type));
		startScreen.findViewById(R.id.startAssess).performClick();
		// A controller is built from the intent the start screen fired and kept, so click can hand
		// each follow-up intent to the same instance.
		ActivityController<HealthTestDetailsActivity> details = Robolectric.buildActivity(
				HealthTestDetailsActivity.class, shadowOf(startScreen).getNextStartedActivity()).setup();
		for (char letter : letters.toCharArray()) {
			// For example 'C' - 'A' = 2 selects cb_option_c.
			click(details, OPTIONS[letter - 'A']);
		}
		details.get().findViewById(R.id.btn_submit).performClick();
		// peek leaves the intent queued; the wait ends only when the server reply has made the
		// page start the result screen.
		Screens.waitUntil(() -> shadowOf(details.get()).peekNextStartedActivity() != null);
		Intent result = shadowOf(details.get()).getNextStartedActivity();
		assertEquals(HealthTestResultActivity.class.getName(), result.getComponent().getClassName());
		return result;
	}

	/** Clicks a view of the page; a page it starts goes to this same instance, as singleTop does. */
	static void click(ActivityController<HealthTestDetailsActivity> details, int id) {
		details.get().findViewById(id).performClick();
		Intent next = shadowOf(details.get()).getNextStartedActivity();
		// A click that starts no page leaves next null, and then nothing is delivered.
		if (next != null) {
			assertEquals(HealthTestDetailsActivity.class.getName(), next.getComponent().getClassName());
			// newIntent hands the intent to onNewIntent of the existing instance instead of
			// creating a new activity.
			details.newIntent(next);
		}
	}

	/** Answers as a logged-in user and returns the row the server stored. */
	private Map<String, Object> stored(int type, String letters) throws Exception {
		answer(type, letters);
		List<Map<String, Object>> rows = server.store.table("assess");
		// The newest row is the one just submitted; the nutrition test stores three rows this way
		// and reads each one right after its own submit.
		Map<String, Object> row = rows.get(rows.size() - 1);
		// The server stores the type as a string.
		assertEquals(String.valueOf(type), row.get("type"));
		return row;
	}

	@Test
	public void hypertensionWithNoYesIsNormal() throws Exception {
		// Five questions all answered B.
		Map<String, Object> row = stored(1, "BBBBB");
		assertEquals("1", row.get("healthindicator"));
		assertEquals("没有发现您有本模型中的高血压危险因素。", row.get("result"));
		assertEquals("", row.get("evaluationdata"));
		assertEquals("", row.get("score"));
	}

	@Test
	public void diabetesWithOneYesIsHighRisk() throws Exception {
		// Q5 (activity) is A-D; its A (very light activity) counts as a risk like any "yes".
		Map<String, Object> row = stored(2, "BBBBABB");
		assertEquals("2", row.get("healthindicator"));
		assertEquals("本次评估结果显示，您属于糖尿病高危人群或已是糖尿病患者，建议您进行糖尿病筛查，改变生活方式，定期监测血糖，请咨询康乐天使或医师。",
				row.get("result"));
		assertEquals("", row.get("evaluationdata"));
	}

	@Test
	public void cardiovascularMenReadsEachAnswerOfItsQuestion() throws Exception {
		// Age 40-44 (B), HDL 1.04-1.29 (C), TC 6.2-7.2 (D), untreated (A), SBP 130-139 (C),
		// DBP <80 (A), smoker (A), BMI <24 (A), no diabetes (B).
		// Framingham men: age B 0 + TC D 6 + smoking 5 + HDL C 1 + untreated SBP C 2 = 14 -> 16%, mid.
		// ICVD men: age B 1 (mean 1.4) + BMI 0 + SBP C 1 + TC >= 5.2 1 + smoking 2 = 5 -> 2.1.
		Map<String, Object> row = stored(3, "BCDACAAAB");
		assertEquals("1", row.get("healthindicator"));
		assertEquals("1.由Framingham危险评分标准分析，您本次风险评估结果为16%，风险等级为中。\n\n"
				+ "2.由国人ICVD评分模型分析，您本次风险评估结果为2.1,依此模型的常模平均风险为1.4。", row.get("result"));
		assertEquals("吸烟过度", row.get("evaluationdata"));
	}

	@Test
	public void cardiovascularWomenUsesTheWomensTables() throws Exception {
		// Age 55-59 (E), HDL <1.04 (D), TC >=7.21 (E), treated (B), SBP >=180 (F), DBP 85-89 (C),
		// non-smoker (B), BMI >=28 (C), diabetes (A).
		// Framingham women: age E 8 + TC E 7 + HDL D 2 + treated SBP F 6 = 23 -> 22%, high.
		// ICVD women: age E 4 (mean 1.4) + BMI C 2 + SBP F 4 + TC 1 + diabetes 2 = 13 -> >=43.1.
		Map<String, Object> row = stored(4, "EDEBFCBCA");
		assertEquals("2", row.get("healthindicator"));
		assertEquals("1.由Framingham危险评分标准分析，您本次风险评估结果为22%，风险等级为高。\n\n"
				+ "2.由国人ICVD评分模型分析，您本次风险评估结果为≥43.1,依此模型的常模平均风险为1.4。", row.get("result"));
		assertEquals("", row.get("evaluationdata"));
	}

	@Test
	public void nutritionNeedsATotalAbove20WithEveryItemAtLeast2() throws Exception {
		// Points 2,3,3,3,3,3,3,3,3 = 26, each >= 2: excellent.
		Map<String, Object> row = stored(5, "CCBBDCADC");
		assertEquals("1", row.get("healthindicator"));
		assertEquals("您的饮食安排优秀，请继续保持", row.get("result"));
		assertEquals("营养度合理", row.get("evaluationdata"));
		// Points 2,1,3,3,1,1,2,1,2 = 16: fair.
		row = stored(5, "CBBBBBBBB");
		assertEquals("2", row.get("healthindicator"));
		assertEquals("您的饮食安排欠佳，需要调整", row.get("result"));
		assertEquals("营养度不合理", row.get("evaluationdata"));
		// Points 1,3,3,3,2,3,3,2,2 = 22, but the first item has 1: poor.
		row = stored(5, "BCBBCCACB");
		// Only the result text is checked for this third case.
		assertEquals("您的饮食安排不合理，需做较大改进", row.get("result"));
	}

	@Test
	public void sf36ScalesAndSummariesAgainstTheNorm() throws Exception {
		// Best answers everywhere (all eight scales 100) except vitality (items 23, 27 "never",
		// 29, 31 "never": 1+1+5+5 = 12 -> 50) and mental health (items 24 never, 25 all the time,
		// 26 never, 28 all the time, 30 all the time: 5+1+1+1+5 = 13 -> 40).
		// z: PF 0.7017 RP 0.6863 BP 1.2110 GH 1.3857 VT -0.4150 SF 0.6856 RE 0.5888 MH -1.9663
		// PCS = 50 + 10 * sum(z * PCS weight) = 65.726, MCS = 40.013 (< 50: indicator 2).
		Map<String, Object> row = stored(6, "AACCCCCCCCCCBBBBBBBAAAEEAEEAEAEEEAEA");
		assertEquals("2", row.get("healthindicator"));
		String score = (String) row.get("score");
		// Only a prefix is compared because later digits depend on rounding; the full score is
		// passed as the failure message.
		assertTrue(score, score.startsWith("PCS:65.726|MCS:40.013|PF:0.70"));
		assertEquals("PCS得分等同或高于常模标准，详情请加入天使服务或咨询医师。\n"
				+ "MCS得分低于常模标准，详情请加入天使服务或咨询医师。\n\n"
				+ "PF：本次结果与标准比较高于标准。\nRP：本次结果与标准比较高于标准。\n"
				+ "BP：本次结果与标准比较高于标准。\nGH：本次结果与标准比较高于标准。\n"
				+ "VT：本次结果与标准比较低于标准。\nSF：本次结果与标准比较高于标准。\n"
				+ "RE：本次结果与标准比较高于标准。\nMH：本次结果与标准比较低于标准。\n\n", row.get("result"));
	}
}
