/*
 * Drives the Mine tab, its settings screen and the day-tools screen under Robolectric against the
 * stub server. Each test clicks the screen's entries and checks which activity each click starts,
 * what the risk-factor switcher and toasts show, which dialogs appear, and what the server or the
 * saved preferences hold afterwards. Most tests set up the server, log a member in and then open a
 * screen with Screens.start. ENTRIES lines up by position with the screens each entry opens, so
 * both click loops depend on its order.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.activity.AboutUsActivity;
import com.melretia.healthy.activity.BloodActivity;
import com.melretia.healthy.activity.DayToolActivity;
import com.melretia.healthy.activity.FPMeterPanelActivity;
import com.melretia.healthy.activity.FPSportActivity;
import com.melretia.healthy.activity.HealthCheckActivity;
import com.melretia.healthy.activity.HealthTestActivity;
import com.melretia.healthy.activity.LoginActivity;
import com.melretia.healthy.activity.MineActivity;
import com.melretia.healthy.activity.MineSetActivity;
import com.melretia.healthy.activity.ReportActivity;
import com.melretia.healthy.activity.SugarActivity;
import com.melretia.healthy.activity.UserInfoActivity;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.view.AutoTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The Mine tab, its settings and the day tools. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	/**
	 * The six clickable views of the Mine screen, in the same order as the screens array of the
	 * rotation test; both loops index into it.
	 */
	private static final int[] ENTRIES = { R.id.head, R.id.health_check, R.id.base_info, R.id.healthy_test,
			R.id.healthy_tool, R.id.healthy_set };

	@Test
	public void withoutUserMineAsksToLogInForEachEntry() throws Exception {
		// No member is logged in here, so every entry must fall back to the login screen.
		Screens.server();
		MineActivity mine = Screens.start(MineActivity.class);
		assertEquals("请您先登录", shown(mine));
		// getCreatedFromResId names the resource the drawable was built from; the default icon
		// means no head image was loaded.
		assertEquals(R.drawable.icon_default,
				shadowOf(((ImageView) mine.findViewById(R.id.head)).getDrawable()).getCreatedFromResId());
		for (int entry : ENTRIES) {
			mine.findViewById(entry).performClick();
			// getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
			// only the activity started by its own click.
			assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void mineRotatesTheRiskFactorsAndOpensEachScreen() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000410");
		// Giving the member a head image URL lets the later wait prove that the head view was
		// replaced from the network.
		user.put("headimg", "http://images.example/pic/head/13900000410.png");
		// Five assess rows become three factors: the empty one is dropped and the repeated first
		// factor counts once, as the User extra checked at the end shows.
		String[] risks = { "饮酒过度", "", "吸烟过度", "饮酒过度", "高血压" };
		String[] types = { "2", "4", "5", "2", "6" };
		for (int i = 0; i < risks.length; i++) {
			Map<String, Object> assess = new LinkedHashMap<String, Object>();
			assess.put("memberid", user.get("id"));
			assess.put("type", types[i]);
			assess.put("evaluationdata", risks[i]);
			server.store.insert("assess", assess);
		}
		MineActivity mine = Screens.start(MineActivity.class);
		// The label changes only once the logged-in member's data has been applied, so the
		// switcher is read only after that.
		Screens.waitUntil(() -> "可改变风险因素".equals(text(mine, R.id.health_check)));
		// onCreate and onResume each ask; the later reply starts the rotation again
		Screens.waitUntilAnswered();
		assertEquals("饮酒过度\n吸烟过度", shown(mine));
		// Moving the main looper's clock on by two seconds runs the next posted rotation step;
		// with three factors the text goes from the first pair to the last pair and then wraps
		// back to the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("吸烟过度\n高血压", shown(mine));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("饮酒过度\n吸烟过度", shown(mine));
		ImageView head = (ImageView) mine.findViewById(R.id.head);
		// The head image arrives asynchronously, so this polls until the drawable no longer comes
		// from the default icon.
		Screens.waitUntil(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.icon_default);

		// Paired by index with ENTRIES.
		Class<?>[] screens = { UserInfoActivity.class, HealthCheckActivity.class, ReportActivity.class,
				HealthTestActivity.class, DayToolActivity.class, MineSetActivity.class };
		for (int i = 0; i < ENTRIES.length; i++) {
			mine.findViewById(ENTRIES[i]).performClick();
			Intent next = shadowOf(mine).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		// Clicking again yields the intent whose serialized User carries the deduplicated,
		// non-empty factor list in row order.
		mine.findViewById(R.id.health_check).performClick();
		User passed = (User) shadowOf(mine).getNextStartedActivity().getSerializableExtra("user");
		assertEquals(Arrays.asList("饮酒过度", "吸烟过度", "高血压"), passed.getHealthy());
	}

	@Test
	public void settingsOffersTheNewerVersionOrSaysItIsCurrent() throws Exception {
		StubServer server = Screens.server();
		Screens.login("13900000411");
		MineSetActivity settings = Screens.start(MineSetActivity.class);
		settings.findViewById(R.id.ll_update).performClick();
		Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		@SuppressWarnings("unchecked")
		Map<String, Object> version = (Map<String, Object>) server.content.get("version");
		// The title embeds the code the stub offers, so a code of 2 is taken as newer than the
		// app.
		assertEquals("发现新版本: 2", shadowOf(dialog).getTitle().toString());
		assertEquals(version.get("note"), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's handler posts its work, so the looper is idled before the view intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(version.get("path"), view.getDataString());

		Object code = version.get("code");
		// With the offered code lowered to 1, the check answers with a toast instead of a dialog;
		// the finally block puts the old code back even when the wait fails.
		version.put("code", 1);
		try {
			settings.findViewById(R.id.ll_update).performClick();
			Screens.waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			version.put("code", code);
		}
	}

	@Test
	public void settingsCleansTheCacheOnce() throws Exception {
		Screens.server();
		Screens.login("13900000412");
		FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img"));
		// 2048 bytes is exactly 2 KB, which is what the size label shows (2048 / 1024 = 2).
		out.write(new byte[2048]);
		out.close();
		MineSetActivity settings = Screens.start(MineSetActivity.class);
		assertEquals("2KB", text(settings, R.id.tv_cache_size));
		settings.findViewById(R.id.ll_clean_cache).performClick();
		// The clean-up runs only after the confirmation dialog is accepted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0KB", text(settings, R.id.tv_cache_size));
		// After the reset, a null latest dialog proves that the second click showed only the toast
		// and no confirmation.
		ShadowAlertDialog.reset();
		settings.findViewById(R.id.ll_clean_cache).performClick();
		assertEquals("没有缓存,不需要清理", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void settingsSharesTheAppAndShowsAboutUs() throws Exception {
		Screens.server();
		Screens.login("13900000413");
		MineSetActivity settings = Screens.start(MineSetActivity.class);
		settings.findViewById(R.id.ll_softshare).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(share).getTitle().toString());
		// The share dialog lists the three targets as items and puts the app's name, blurb and
		// download link in its own view.
		assertArrayEquals(new CharSequence[] { "新浪微博", "微信好友", "微信朋友圈" }, shadowOf(share).getItems());
		assertTrue(Screens.texts(shadowOf(share).getView())
				.contains("康乐天使\n以权威专家为核心的健康类服务软件\nhttp://app.healthapp.example/healthy/crm/app/down.htm"));

		settings.findViewById(R.id.ll_aboutus).performClick();
		// The about screen is started from the very intent the settings screen fired.
		AboutUsActivity about = Screens.start(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity());
		WebView web = (WebView) about.findViewById(R.id.about_web);
		assertEquals("file:///android_asset/klts/aboutus.html", shadowOf(web).getLastLoadedUrl());
		// The page the web view loads is a bundled asset; AccountTest.asset reads it so its
		// content can be checked.
		assertTrue(AccountTest.asset("klts/aboutus.html").contains("康乐天使"));
	}

	@Test
	public void settingsLogsOut() throws Exception {
		Screens.server();
		Screens.login("13900000414");
		MineSetActivity settings = Screens.start(MineSetActivity.class);
		settings.findViewById(R.id.login_out).performClick();
		// Logging out clears the saved user, opens the login screen and finishes the settings
		// screen.
		assertNull(SharePreferenceUtil.getInstance(settings).getUser());
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void dayToolsOpenTheirRecordScreens() throws Exception {
		Screens.launch();
		Screens.login("13900000415");
		DayToolActivity tools = Screens.start(DayToolActivity.class);
		// Paired by index with screens: blood, sugar, sport, and the meter panel for BMI.
		int[] images = { R.id.iv_img_blood, R.id.iv_img_sugar, R.id.iv_img_sport, R.id.iv_img_bmi };
		Class<?>[] screens = { BloodActivity.class, SugarActivity.class, FPSportActivity.class, FPMeterPanelActivity.class };
		for (int i = 0; i < images.length; i++) {
			tools.findViewById(images[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * What the AutoTextView shows. Under Robolectric its TextSwitcher does not switch children, so
	 * this reads the texts its child TextViews hold.
	 */
	private static String shown(MineActivity mine) {
		AutoTextView auto = (AutoTextView) mine.findViewById(R.id.autotextview);
		StringBuilder out = new StringBuilder();
		// Child texts are joined with no separator, so any line break in the result comes from the
		// texts themselves.
		for (int i = 0; i < auto.getChildCount(); i++) {
			out.append(((TextView) auto.getChildAt(i)).getText());
		}
		return out.toString();
	}

	private static String text(Activity activity, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
