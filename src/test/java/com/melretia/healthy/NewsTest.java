/*
 * Exercises the news screen: category icons that build or show an XListView per category and move
 * the underline, paging by pull-up and pull-down, spinners that must stop when a pull fails
 * offline, opening and sharing an article, and exiting with two back presses. A last test attaches
 * ListViewEmptyUtils to a plain list, an XList and a grid with empty adapters. rows, footer and
 * pull act on XListView through its adapter and touch events; rows assumes the adapter wraps the
 * news rows in exactly one header and one footer.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.activity.HealthyFileActivity;
import com.melretia.healthy.activity.NewsActivity;
import com.melretia.healthy.bean.HealthyChairBean;
import com.melretia.healthy.utils.ListViewEmptyUtils;
import com.melretia.healthy.view.xlist.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void theCategoryIconsSwitchTheListsAndTheUnderline() throws Exception {
		Screens.launch();
		final NewsActivity news = Screens.start(NewsActivity.class);
		final XListView wx = (XListView) news.findViewById(R.id.newslistwx);
		// The first page of the default category holds ten rows.
		Screens.waitUntil(() -> rows(wx) == 10);
		// Position 0 is the list header, so row 1 is the first news item.
		assertEquals("夏季饮水指南\n少量多次补水\n", Screens.texts(Screens.row(wx, 1)));
		assertEquals(View.VISIBLE, news.findViewById(R.id.tvLine_wx).getVisibility());

		// 讲座 is sent as a multipart post, 育教 as a form-encoded one
		news.findViewById(R.id.ivIcon_jz).performClick();
		// The list for this category exists only after its icon is first clicked, so the null
		// check keeps the wait from throwing.
		Screens.waitUntil(() -> news.findViewById(R.id.newslistjz) != null
				&& rows((XListView) news.findViewById(R.id.newslistjz)) == 2);
		assertTrue(Screens.texts(news.findViewById(R.id.newslistjz)).contains("糖尿病专家讲座\n周六上午社区中心\n高血压防治讲座"));
		assertFalse(wx.isShown());
		assertEquals(View.INVISIBLE, news.findViewById(R.id.tvLine_wx).getVisibility());
		assertEquals(View.VISIBLE, news.findViewById(R.id.tvLine_jz).getVisibility());

		news.findViewById(R.id.ivIcon_yj).performClick();
		Screens.waitUntil(() -> news.findViewById(R.id.newslistyj) != null
				&& rows((XListView) news.findViewById(R.id.newslistyj)) == 1);
		assertTrue(Screens.texts(news.findViewById(R.id.newslistyj)).contains("儿童营养课堂\n家长必修的一课\n"));
		assertEquals(View.VISIBLE, news.findViewById(R.id.tvLine_yj).getVisibility());
		assertEquals(View.INVISIBLE, news.findViewById(R.id.tvLine_jz).getVisibility());

		// the list made first is shown again as it was
		news.findViewById(R.id.ivIcon_wx).performClick();
		// Clicking back to the first category shows the list that was already built; it still
		// holds ten rows, so nothing was refetched.
		Screens.waitUntil(() -> wx.isShown());
		assertEquals(10, rows(wx));
		assertFalse(news.findViewById(R.id.newslistyj).isShown());
	}

	@Test
	public void pullingUpLoadsTheNextPageUntilTheLastAndPullingDownPageOne() throws Exception {
		Screens.launch();
		NewsActivity news = Screens.start(NewsActivity.class);
		final XListView wx = (XListView) news.findViewById(R.id.newslistwx);
		Screens.waitUntil(() -> rows(wx) == 10);
		View more = footer(wx);
		assertEquals(View.VISIBLE, more.getVisibility());
		// Clicking the footer asks for page 2 and appends its rows.
		more.performClick();
		Screens.waitUntil(() -> rows(wx) == 11);
		// Ten rows fill positions 1 to 10 after the header, so the one appended row is item 11.
		assertEquals("喝茶与健康", ((HealthyChairBean.DataEntity.ListEntity) wx.getAdapter().getItem(11)).getTitle());
		// page 2 of 2 was the last: no more to load
		assertEquals(View.GONE, more.getVisibility());

		pull(wx, 600);
		// Pulling down reloads page 1, replacing the appended row instead of adding to it, and the
		// footer comes back.
		Screens.waitUntil(() -> rows(wx) == 10);
		assertEquals(View.VISIBLE, more.getVisibility());
	}

	@Test
	public void aPullWhileTheNetworkIsDownEndsItsSpinners() throws Exception {
		Screens.launch();
		NewsActivity news = Screens.start(NewsActivity.class);
		XListView wx = (XListView) news.findViewById(R.id.newslistwx);
		Screens.waitUntil(() -> rows(wx) == 10);
		news.findViewById(R.id.ivIcon_yj).performClick();
		Screens.waitUntil(() -> news.findViewById(R.id.newslistyj) != null
				&& rows((XListView) news.findViewById(R.id.newslistyj)) == 1);
		XListView yj = (XListView) news.findViewById(R.id.newslistyj);
		// Each list is shown by its own icon before it is pulled, yj first and then wx.
		for (XListView list : new XListView[] { yj, wx }) {
			news.findViewById(list == yj ? R.id.ivIcon_yj : R.id.ivIcon_wx).performClick();
			Screens.waitUntil(() -> list.isShown());
			// The pull runs with the network down, and Screens::failed is passed along with it.
			Screens.offline(() -> pull(list, 600), Screens::failed);
			// Even though the request failed, the loading dialog is closed and the header spinner
			// hidden.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(View.INVISIBLE, list.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		}
	}

	@Test
	public void aNewsRowOpensItsArticleWhichShares() throws Exception {
		Screens.launch();
		NewsActivity news = Screens.start(NewsActivity.class);
		final XListView wx = (XListView) news.findViewById(R.id.newslistwx);
		Screens.waitUntil(() -> rows(wx) == 10);
		// Item position 2 is the second news item, which is the article checked below.
		wx.performItemClick(Screens.row(wx, 2), 2, 2);
		HealthyFileActivity article = Screens.start(HealthyFileActivity.class,
				shadowOf(news).getNextStartedActivity());
		assertEquals("睡眠与血糖", ((TextView) article.findViewById(R.id.title)).getText().toString());
		final WebView web = (WebView) article.findViewById(R.id.healthyfilelist_web);
		// The article's HTML is loaded through loadDataWithBaseURL only once the server answers,
		// so this waits for that call.
		Screens.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>睡眠与血糖</h3>"));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("保证每天7小时睡眠。"));

		article.findViewById(R.id.title_right_img).performClick();
		// The share dialog carries the title, the summary, an article link built from the item's
		// id, and its image URL.
		assertEquals("睡眠与血糖\n保证每天7小时睡眠。\nhttp://app.healthapp.example/healthy/crm/news/getone.htm?id=102\n"
				+ "http://images.example/pic/news/102.jpg\n",
				Screens.texts(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()));
	}

	@Test
	public void backTwiceLeavesTheApp() throws Exception {
		Screens.launch();
		NewsActivity news = Screens.start(NewsActivity.class);
		// The first back press only shows the exit toast and keeps the screen; the second one
		// finishes it.
		assertFalse(Screens.back(news));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(news.isFinishing());
		assertTrue(Screens.back(news));
		assertTrue(news.isFinishing());
	}

	@Test
	public void theEmptyViewShowsItsTextOrImageBesideAListAnXListOrAGrid() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		ListView list = new ListView(activity);
		XListView xList = new XListView(activity);
		GridView grid = new GridView(activity);
		// All three views share one parent and each gets an empty adapter, so each has zero items
		// and its empty view is what gets shown.
		for (AbsListView view : new AbsListView[] { list, xList, grid }) {
			parent.addView(view);
			view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1));
		}
		activity.setContentView(parent);

		// One helper each for text only, image only, and text with image.
		ListViewEmptyUtils forList = new ListViewEmptyUtils(activity, list);
		forList.setEmptyText("暂无数据");
		ListViewEmptyUtils forXList = new ListViewEmptyUtils(activity, xList);
		forXList.setEmptyImage(R.drawable.icon_empty);
		ListViewEmptyUtils forGrid = new ListViewEmptyUtils(activity, grid);
		forGrid.setEmptyTextAndImage("暂无记录", R.drawable.icon_error);

		// The last argument is the image view's expected visibility: hidden for text only, shown
		// for the two modes that set an image.
		assertEmpty(parent, list, forList, "暂无数据\n", View.GONE);
		assertEmpty(parent, xList, forXList, "", View.VISIBLE);
		assertEmpty(parent, grid, forGrid, "暂无记录\n", View.VISIBLE);
	}

	private static void assertEmpty(FrameLayout parent, AbsListView view, ListViewEmptyUtils utils,
			String text, int image) {
		View empty = utils.getEmptyView();
		// The helper puts its empty view into the same parent as the list and registers it as the
		// list's empty view.
		assertSame(parent, empty.getParent());
		assertSame(empty, view.getEmptyView());
		assertEquals(View.VISIBLE, empty.getVisibility());
		// With an empty adapter the AdapterView shows the empty view and hides the list itself.
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(text, Screens.texts(empty));
		assertEquals(image, empty.findViewById(R.id.iv_empty_view).getVisibility());
	}

	/** The news rows the list holds, without its header and footer. */
	private static int rows(XListView list) {
		// Minus one header and one footer; for example 12 adapter entries are 10 news rows.
		return list.getAdapter().getCount() - 2;
	}

	/** The "load more" footer, as the list would show it at its end. */
	private static View footer(XListView list) {
		// The last position is the footer, so the view returned is the live footer whose
		// visibility the list changes, not a new row.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer_content);
	}

	/** Drags the list down from its top by that many pixels and lets go. */
	static void pull(XListView list, int pixels) {
		// Every event shares one timestamp, so the gesture reads as one touch sequence.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves go down in 50-pixel steps from y 10; for 600 pixels that is twelve moves, from 10
		// to 560, and the release happens at 600.
		for (int y = 10; y <= pixels; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, pixels, 0));
	}
}
