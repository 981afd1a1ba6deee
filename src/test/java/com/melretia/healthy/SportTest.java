/*
 * Robolectric tests of FPSportActivity against the StubServer. They check the seven weekday rows,
 * choosing a sport from the popup, the minutes dialog for checking in, rows that offer no action,
 * and a reload that fails after a check-in. TODAY is the index of today's row, and the tests
 * compare the screen with the rows kept in server.store.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melretia.healthy.activity.FPSportActivity;
import com.melretia.healthy.activity.HomePageActivity;
import com.melretia.healthy.server.BodyRoutes;
import com.melretia.healthy.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The weekly sport plan (FPSportActivity): the week's rows, picking a sport, checking in a day. */
@RunWith(RobolectricTestRunner.class)
public class SportTest {

	/** The row of today: the screen counts weekdays in GMT+8, Sunday = 0. */
	private static final int TODAY = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK) - 1;

	@Test
	public void theWeekShowsSundayFirstAndTodaysSportIsCheckedInWithItsMinutes() throws Exception {
		// launch() opens the app through Home, and Home's sport image then opens the sport screen.
		Screens.launch();
		Map<String, Object> user = Screens.login("13800000076");
		HomePageActivity home = Screens.start(HomePageActivity.class);
		home.findViewById(R.id.sport_img).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FPSportActivity.class.getName(), next.getComponent().getClassName());
		FPSportActivity sport = Screens.start(FPSportActivity.class, next);
		ListView list = (ListView) sport.findViewById(R.id.sporttab_listview);
		// The list is filled only after the server replies, so the test waits for all seven rows.
		Screens.waitUntil(() -> list.getChildCount() == 7);
		assertEquals("星期日 散步|星期一 散步|星期二 散步|星期三 散步|星期四 散步|星期五 散步|星期六 散步|", rows(list));
		StubServer server = StubServer.start();
		// Opening the screen for a new user makes the server create seven plan rows, one for each
		// day.
		assertEquals(7, server.store.find("sport", "memberid", user.get("id")).size());

		// a later day picks its sport on the state cell; on Saturday an earlier day does on the sport cell
		int day = TODAY < 6 ? 6 : 0;
		list.getChildAt(day).findViewById(TODAY < 6 ? R.id.completestate_item_layout : R.id.sport_item_layout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView().findViewById(R.id.popwindow_list);
		assertEquals(16, items.getCount());
		// Item 8 of the 16 in the popup is the sport checked on the row just below.
		items.performItemClick(null, 8, 8);
		// Idling runs the posted work that dismisses the popup and refreshes the row.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		assertEquals("游泳", sportOf(list, day));

		list.getChildAt(TODAY).findViewById(R.id.completestate_item_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入运动时长", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
		// Pressing OK with an empty field only shows a toast, and the dialog stays open.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入时长", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_input)).setText("30");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// The check on the child count covers the moment when the list is reloading and has fewer
		// rows.
		Screens.waitUntil(() -> list.getChildCount() == 7 && state(list, TODAY) == R.drawable.sportstatecomplete);
		// Once a day is done, its sport cell is disabled.
		assertFalse(list.getChildAt(TODAY).findViewById(R.id.sport_item_txt).isEnabled());

		// Rows come back in weekday order. Their sporttime counts from 1, so Sunday (TODAY = 0) is
		// stored as "1". Today's row was not the one changed above, so its item keeps the value it
		// was planned with.
		Map<String, Object> row = server.store.find("sport", "memberid", user.get("id")).get(TODAY);
		assertEquals((TODAY + 1) + " 2 30 Y", row.get("sporttime") + " " + row.get("sportitem") + " "
				+ row.get("sportminutes") + " " + row.get("isfinish"));
		// The check-in also adds a record whose friendid is the user's own id.
		Map<String, Object> record = server.store.first("sportitem", "memberid", user.get("id"));
		assertEquals(user.get("id") + " 2 30", record.get("friendid") + " " + record.get("sportitem") + " " + record.get("sporttime"));
	}

	@Test
	public void aRestDayAndADoneDayAskForNothing() throws Exception {
		// server() without launch() is enough here because the plan is edited in the store before
		// the screen asks for it.
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13800000077");
		// the plan on the server: today a rest, the next day already done
		List<Map<String, Object>> plan = BodyRoutes.week(server.store, (String) user.get("id"));
		plan.get(TODAY).put("sportitem", "1");
		// Wraps around the week, so on Saturday (6) the done day is Sunday (0).
		int done = (TODAY + 1) % 7;
		plan.get(done).put("sportitem", "3");
		plan.get(done).put("isfinish", "Y");
		FPSportActivity sport = Screens.start(FPSportActivity.class);
		ListView list = (ListView) sport.findViewById(R.id.sporttab_listview);
		Screens.waitUntil(() -> list.getChildCount() == 7);
		assertEquals(R.drawable.sportrest, state(list, TODAY));
		assertEquals("慢跑", sportOf(list, done));
		assertEquals(R.drawable.sportstatecomplete, state(list, done));
		assertFalse(list.getChildAt(done).findViewById(R.id.sport_item_txt).isEnabled());

		// Clicks both cells of both rows. Neither row may open a dialog or a popup.
		for (int position : new int[] { TODAY, done }) {
			list.getChildAt(position).findViewById(R.id.completestate_item_layout).performClick();
			list.getChildAt(position).findViewById(R.id.sport_item_layout).performClick();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void aCheckInWhosePlanFailsToComeAgainLeavesNoRowsBehind() throws Exception {
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13800000078");
		FPSportActivity sport = Screens.start(FPSportActivity.class);
		ListView list = (ListView) sport.findViewById(R.id.sporttab_listview);
		Screens.waitUntil(() -> list.getChildCount() == 7);
		list.getChildAt(TODAY).findViewById(R.id.completestate_item_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_input)).setText("30");
		dialog.findViewById(R.id.btn_ok).performClick();
		// the check-in is stored, then the network goes down before the plan is fetched again
		Screens.waitUntilStored(() -> server.store.first("sportitem", "memberid", user.get("id")) != null);
		// The step is empty. Waiting inside offline delivers the stored reply, and the reload of
		// the plan that follows fails against the closed port.
		Screens.offline(() -> {
		}, Screens::failed);
		shadowOf(Looper.getMainLooper()).idle();
		// The list has no rows left, because the failed reload leaves it empty.
		assertEquals(0, list.getChildCount());
	}

	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Joins each row's lines with spaces and ends each row with '|'.
			out.append(Screens.texts(list.getChildAt(i)).trim().replace('\n', ' ')).append('|');
		}
		return out.toString();
	}

	private static String sportOf(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.sport_item_txt)).getText().toString();
	}

	private static int state(ListView list, int position) {
		View image = list.getChildAt(position).findViewById(R.id.state_item_img);
		// getCreatedFromResId gives the drawable resource the image was loaded from, which the
		// tests compare with R.drawable values.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}
}
