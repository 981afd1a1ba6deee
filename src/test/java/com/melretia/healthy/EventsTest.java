/*
 * Drives the events list (JoinListActivity) and an event's page (JoinDetailActivity) under
 * Robolectric against the stub server's content and "joins" table. A row or page shows the join
 * state of the logged-in member. A tap on join stores one row in "joins", relabels it as joined
 * and makes the list reload from page one, while the footer pages in more events. With no member
 * logged in, a join opens LoginActivity and stores nothing. The helpers wait for the list's rows,
 * open an event's page by tapping its row and read a row's join label, which the tests poll until
 * the asynchronous loads settle.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melretia.healthy.activity.JoinDetailActivity;
import com.melretia.healthy.activity.JoinListActivity;
import com.melretia.healthy.activity.LoginActivity;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.server.UserRoutes;
import com.melretia.healthy.view.xlist.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Test
	public void theEventsListShowsWhoJoinedAndJoinsFromARow() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900001101");
		final JoinListActivity events = Screens.start(JoinListActivity.class);
		XListView list = rows(events);
		// Row 0 is the list header; row 1 shows date, title, date, summary, a details link and the
		// join label.
		assertEquals("2026-12-01\n活动：健步走大赛\n2026-12-01\n万步有约，一起走\n详情 >\n[我要参与]\n",
				Screens.texts(Screens.row(list, 1)));

		// Joining in row 2 stores one join for its event, "502", and relabels only that row.
		Screens.row(list, 2).findViewById(R.id.myjoin_txt).performClick();
		Screens.waitUntil(() -> label(list, 2).equals("[已参与]"));
		assertEquals(1, server.store.find("joins", "memberid", user.get("id")).size());
		assertEquals("502", server.store.first("joins", "memberid", user.get("id")).get("activityid"));
		assertEquals("[我要参与]", label(list, 1));
	}

	@Test
	public void joiningAnEventOfPageTwoReloadsTheListFromPageOne() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Screens.login("13900001104");
		// items is the server's own event list and is changed in place.
		List<Map<String, Object>> items = server.content.items("activities");
		int given = items.size();
		// With the three given events, the eleven copies make 14. Page one shows 10 plus header
		// and footer, 12 rows in all, and page two adds 4 for 16.
		for (int id = 504; id <= 514; id++) {
			Map<String, Object> event = new LinkedHashMap<String, Object>(items.get(0));
			event.put("id", String.valueOf(id));
			items.add(event);
		}
		try {
			JoinListActivity events = Screens.start(JoinListActivity.class);
			final XListView list = (XListView) events.findViewById(R.id.xListView);
			final View more = events.findViewById(R.id.xlistview_footer_content);
			Screens.waitUntil(() -> list.getAdapter().getCount() == 12);
			more.performClick();
			Screens.waitUntil(() -> list.getAdapter().getCount() == 16);
			// Scrolls so that row 13 of page two gets laid out.
			list.setSelection(13);
			Screens.waitUntil(() -> Screens.row(list, 13) != null);
			Screens.row(list, 13).findViewById(R.id.myjoin_txt).performClick();
			// The join makes the list reload, so this waits for the count to leave 16 without
			// dropping to the bare header and footer.
			Screens.waitUntil(() -> list.getAdapter().getCount() > 2 && list.getAdapter().getCount() < 16);
			assertEquals(12, list.getAdapter().getCount());
			// The footer stays visible because a second page remains.
			assertEquals(View.VISIBLE, more.getVisibility());
			more.performClick();
			Screens.waitUntil(() -> list.getAdapter().getCount() == 16);
			list.setSelection(13);
			Screens.waitUntil(() -> label(list, 13).equals("[已参与]"));
		} finally {
			// Trims the server's list back to its given events, even after a failed assertion.
			items.subList(given, items.size()).clear();
		}
	}

	@Test
	public void aJoinLeavesNoOldRowsWhileTheListComesAgain() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900001105");
		JoinListActivity events = Screens.start(JoinListActivity.class);
		XListView list = rows(events);
		Screens.row(list, 1).findViewById(R.id.myjoin_txt).performClick();
		// The join must be stored before replies are held back.
		Screens.waitUntilStored(() -> !server.store.find("joins", "memberid", user.get("id")).isEmpty());
		try (AutoCloseable network = Screens.silent()) {
			// While replies are withheld, the reload of page one cannot arrive.
			Screens.waitUntil(() -> list.getAdapter().getCount() == 2);
			// only the header and the footer are left while page 1 is on its way
			assertEquals(2, list.getChildCount());
		}
		// Waits for the held-back reply once the silent block has closed.
		Screens.waitUntilAnswered();
	}

	@Test
	public void withNoUserTheListAsksEveryoneAndJoiningOpensLogin() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> join = new HashMap<String, Object>();
		// Another member's join for event 501, the event in row 1.
		join.put("memberid", UserRoutes.user(server.store, "13900001102", "abc123").get("id"));
		join.put("activityid", "501");
		server.store.insert("joins", join);
		// Kept to show that a join with no member logged in adds no row.
		int joins = server.store.table("joins").size();

		final JoinListActivity events = Screens.start(JoinListActivity.class);
		XListView list = rows(events);
		// another member's join shows only to that member
		assertEquals("[我要参与]", label(list, 1));
		Screens.row(list, 1).findViewById(R.id.myjoin_txt).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(events).getNextStartedActivity().getComponent().getClassName());
		assertEquals(joins, server.store.table("joins").size());
	}

	@Test
	public void anEventPageShowsTheJoinStateJoinsOnceAndShares() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900001103");
		final JoinDetailActivity detail = detail(2);
		assertEquals("免费测血糖", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		final WebView web = (WebView) detail.findViewById(R.id.joinlistdetail_web);
		final TextView join = (TextView) detail.findViewById(R.id.join_txt);
		// The page's HTML and its join label both arrive asynchronously.
		Screens.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null && join.getText().length() > 0);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>免费测血糖</h3>"));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("周末上午社区卫生站。"));
		assertEquals("[我要参与]", join.getText().toString());

		join.performClick();
		Screens.waitUntil(() -> join.getText().toString().equals("[已参与]"));
		// a second join changes nothing
		join.setText("");
		join.performClick();
		Screens.waitUntil(() -> join.getText().toString().equals("[已参与]"));
		assertEquals(1, server.store.find("joins", "memberid", user.get("id")).size());

		// The share dialog lists title, subtitle, the event's page link and its image link.
		detail.findViewById(R.id.title_right_img).performClick();
		assertEquals("免费测血糖\n社区义诊\nhttp://app.healthapp.example/healthy/crm/activity/getone.htm?id=502\n"
				+ "http://images.example/pic/activity/502.jpg\n",
				Screens.texts(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()));
		detail.findViewById(R.id.title_left_img).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anEventPageWithNoUserOffersToJoinAndOpensLogin() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		int joins = server.store.table("joins").size();
		JoinDetailActivity detail = detail(1);
		TextView join = (TextView) detail.findViewById(R.id.join_txt);
		assertEquals("[我要参与]", join.getText().toString());
		join.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(joins, server.store.table("joins").size());
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		Screens.launch();
		JoinListActivity events = Screens.start(JoinListActivity.class);
		// The first back returns false and shows the "press again to exit" toast; the second
		// returns true and finishes the screen.
		assertFalse(Screens.back(events));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.back(events));
		assertTrue(events.isFinishing());
	}

	/** The events list once its rows show. */
	private static XListView rows(JoinListActivity events) throws Exception {
		final XListView list = (XListView) events.findViewById(R.id.xListView);
		// A count of 5 is the header, three events and the footer; row 2 must also be laid out
		// before it can be tapped.
		Screens.waitUntil(() -> list.getAdapter().getCount() == 5 && Screens.row(list, 2) != null);
		return list;
	}

	/** The page of the event in that row of the events list, opened by tapping the row. */
	private static JoinDetailActivity detail(int row) throws Exception {
		JoinListActivity events = Screens.start(JoinListActivity.class);
		XListView list = rows(events);
		// The row is passed as the view, the position and the id.
		list.performItemClick(Screens.row(list, row), row, row);
		return Screens.start(JoinDetailActivity.class, shadowOf(events).getNextStartedActivity());
	}

	private static String label(XListView list, int row) {
		View shown = Screens.row(list, row);
		// A row that is not laid out gives "", so waits keep polling instead of failing.
		return shown == null ? "" : ((TextView) shown.findViewById(R.id.myjoin_txt)).getText().toString();
	}
}
