/*
 * Checks the home screen under Robolectric: the banner pager, the intro list with pull-to-refresh,
 * the login gate on the sugar icon, and the banner and article pages with their share dialogs.
 * Each test starts the server through Screens, launches HomePageActivity and waits for its
 * asynchronous loads before reading views. The helpers find the pager inside its fragment, pick
 * the page now on screen, take the next started intent and read the latest share dialog.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melretia.healthy.activity.FPBannerDetailAvtivity;
import com.melretia.healthy.activity.FPListDetailActivity;
import com.melretia.healthy.activity.HomePageActivity;
import com.melretia.healthy.activity.LoginActivity;
import com.melretia.healthy.activity.SugarActivity;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.view.xlist.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void showsBannersAndIntrosReloadsOnPullAndGatesItsIconsByLogin() throws Exception {
		StubServer server = Screens.server();
		final HomePageActivity home = Screens.start(HomePageActivity.class);
		final ViewPager pager = pager(home);
		final XListView list = (XListView) home.findViewById(R.id.introlist);
		// The pager and the list load independently, so one wait covers both.
		Screens.waitUntil(() -> pager.getAdapter() != null && list.getAdapter().getCount() == 5);
		// three banners and one extra page at each end; the first banner is shown
		assertEquals(5, pager.getAdapter().getCount());
		// Item 0 is the extra page, so item 1 is the first real banner.
		assertEquals(1, pager.getCurrentItem());
		// Advancing the main looper by 2000 ms lets the pager turn once by itself, to item 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(2, pager.getCurrentItem());
		// the header row, the three intros, the footer; the first one in the large layout
		assertTrue(Screens.texts(list).contains("认识糖尿病\n糖尿病的早期信号与日常预防"));
		// 150 dp converted to pixels with the display density, allowing half a pixel for rounding.
		assertEquals(150 * home.getResources().getDisplayMetrics().density,
				list.getChildAt(1).findViewById(R.id.news_img).getLayoutParams().height, 0.5);

		// A fourth intro makes six rows after the refresh; finally removes it so the shared
		// content list is left as found even if the wait fails.
		Map<String, Object> added = new HashMap<String, Object>();
		added.put("id", "14");
		added.put("title", "新文章");
		server.content.items("intros").add(added);
		try {
			home.onRefresh();
			Screens.waitUntil(() -> list.getAdapter().getCount() == 6);
		} finally {
			server.content.items("intros").remove(added);
		}
		// a pull while the network is down ends its spinner
		Screens.offline(() -> NewsTest.pull(list, 600), Screens::failed);
		// The header progress bar ends INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());

		// Without a login the sugar icon opens LoginActivity; after Screens.login it opens
		// SugarActivity.
		home.findViewById(R.id.sugar_img).performClick();
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
		Screens.login("13900000001");
		home.findViewById(R.id.sugar_img).performClick();
		assertEquals(SugarActivity.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void aBannerOpensItsPageWhichShares() throws Exception {
		Screens.server();
		HomePageActivity home = Screens.start(HomePageActivity.class);
		final ViewPager pager = pager(home);
		// The width must be set first: with width 0 every child's left edge equals 0 times the
		// current item, and shown would return the first child whatever is on screen.
		Screens.waitUntil(() -> pager.getAdapter() != null && pager.getWidth() > 0);
		shown(pager).performClick();
		final FPBannerDetailAvtivity banner = Screens.start(FPBannerDetailAvtivity.class, next(home));
		assertEquals("控糖从早餐开始", ((TextView) banner.findViewById(R.id.title)).getText().toString());
		final WebView web = (WebView) banner.findViewById(R.id.fristBanner_web);
		// The page content is loaded as data with a base URL, so the check reads that data rather
		// than a loaded URL.
		Screens.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("早餐要有主食"));

		banner.findViewById(R.id.title_right_img).performClick();
		// The share dialog lists title, summary, page link and image link, one per line.
		assertTrue(shared().contains("控糖从早餐开始\n三招吃好早餐，血糖更平稳\n"
				+ "http://app.healthy.example/healthy/crm/banner/getone.htm?id=1\nhttp://images.example/pic/banner/1.jpg"));
	}

	@Test
	public void anIntroRowOpensItsArticleWhichShares() throws Exception {
		Screens.server();
		HomePageActivity home = Screens.start(HomePageActivity.class);
		final XListView list = (XListView) home.findViewById(R.id.introlist);
		Screens.waitUntil(() -> list.getAdapter().getCount() == 5);
		// Child 2 at position 2 is the second intro, since the header row is at 0.
		list.performItemClick(list.getChildAt(2), 2, 2);
		final FPListDetailActivity article = Screens.start(FPListDetailActivity.class, next(home));
		final WebView web = (WebView) article.findViewById(R.id.fplist_web);
		Screens.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每天食盐不超过6克"));

		article.findViewById(R.id.title_right_img).performClick();
		assertTrue(shared().contains("http://app.example/healthy/crm/intro/getone.htm?id=12"));
	}

	private static ViewPager pager(HomePageActivity home) {
		return (ViewPager) home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content)
				.getView().findViewById(R.id.viewPager);
	}

	/** The page the pager shows now. */
	private static View shown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A page is on screen when its left edge equals the pager width times the current
			// index, the pages lying side by side at full width.
			if (pager.getChildAt(i).getLeft() == pager.getWidth() * pager.getCurrentItem()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page is shown");
	}

	private static Intent next(HomePageActivity home) {
		return shadowOf(home).getNextStartedActivity();
	}

	/** What the share dialog offers to share. */
	private static String shared() {
		// Reads only the latest alert dialog, so it must be called right after the share click.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return Screens.texts(shadowOf(dialog).getView());
	}
}
