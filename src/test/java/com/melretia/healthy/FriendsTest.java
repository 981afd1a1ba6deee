/*
 * Runs the friends screens under Robolectric against the StubServer: the friends tab with its feed
 * and followed circle, search and requests, accepting, removing, remark names, following, a
 * friend's file and reports, and the hints on empty screens. Users come from person, and
 * friendships are made the way a device makes them, by posting forms to the server routes through
 * post. side then reads a pair's row straight from the store to check its flags. Screens logs in,
 * starts screens and waits, and next collects the intent a tap started, so each check reads
 * toasts, adapter rows and store rows.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melretia.healthy.activity.AddFriendActivity;
import com.melretia.healthy.activity.CurrentEntryActivity;
import com.melretia.healthy.activity.FriendActivity;
import com.melretia.healthy.activity.FriendDetailActivity;
import com.melretia.healthy.activity.FriendManagerActivity;
import com.melretia.healthy.activity.FriendUpDataActivity;
import com.melretia.healthy.activity.HisFileActivity;
import com.melretia.healthy.activity.LoginActivity;
import com.melretia.healthy.activity.NewFriendActivity;
import com.melretia.healthy.activity.ReportDetailActivity;
import com.melretia.healthy.activity.ReportQueryActivity;
import com.melretia.healthy.activity.SetConcernActivity;
import com.melretia.healthy.bean.Friend;
import com.melretia.healthy.bean.FriendInfo;
import com.melretia.healthy.bean.FriendList;
import com.melretia.healthy.bean.Report;
import com.melretia.healthy.server.Store;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.server.UserRoutes;
import com.zhy.view.CircleMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * One accepted, followed friend, one pending request from a third user, and two records of the
	 * friend. The feed lists the newer pressure record first. tv_friend_number counts the waiting
	 * request, not the friend, and the circle's child 1 is the followed friend, child 0 being
	 * present even with nobody followed (the hints test sees a count of 1).
	 */
	@Test
	public void friendsTabShowsTheFeedTheFollowedCircleAndTheWaitingRequests() throws Exception {
		Screens.launch();
		Map<String, Object> me = Screens.login("13900000501");
		Map<String, Object> li = person("13900000502", "小李");
		befriend(me, li);
		follow(me, li, "Y");
		// The third user's request to me is left unaccepted, so it counts as waiting.
		post("friend/apply.htm", "memberid", person("13900000503", "老王").get("id"), "friendid", me.get("id"));
		record("sugar", li, "recordtime", "2024-05-01 07:30", "sugar", "6.5", "state", "1");
		record("blood", li, "recordtime", "2024-05-02 08:00", "highblood", "120", "lowblood", "80", "heartrate", "70");

		FriendActivity tab = Screens.start(FriendActivity.class);
		final ListView feed = (ListView) tab.findViewById(R.id.recordlist);
		final CircleMenuLayout circle = (CircleMenuLayout) tab.findViewById(R.id.id_menulayout);
		Screens.waitUntil(() -> feed.getAdapter().getCount() == 2 && circle.getChildCount() == 2);
		assertEquals("小李\n血压 120/80mmHg 心率70  2024-05-02 08:00\n", row(feed, 0));
		assertEquals("小李\n血糖 6.5mmol/L 空腹  2024-05-01 07:30\n", row(feed, 1));
		assertEquals("1", text(tab, R.id.tv_friend_number));
		assertEquals("小李\n", Screens.texts(circle.getChildAt(1)));

		// Tapping the friend in the circle opens the file screen, passing a Friend whose friendid
		// is that user's id.
		circle.getChildAt(1).performClick();
		Intent file = next(tab);
		assertEquals(HisFileActivity.class.getName(), file.getComponent().getClassName());
		assertEquals(li.get("id"), ((Friend) file.getSerializableExtra("friend")).getFriendid());
	}

	@Test
	public void findsAUserByMobileOrShowsThatThereIsNone() throws Exception {
		Screens.launch();
		Screens.login("13900000511");
		Map<String, Object> zhang = person("13900000512", "小张");
		zhang.put("sex", "F");
		zhang.put("signature", "每天走一万步");
		AddFriendActivity add = Screens.start(AddFriendActivity.class);
		// With the mobile field empty the search shows a toast and starts no screen.
		add.findViewById(R.id.ib_search).performClick();
		assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());

		((EditText) add.findViewById(R.id.et_friendmobile)).setText("13900000512");
		add.findViewById(R.id.ib_search).performClick();
		FriendDetailActivity detail = Screens.start(FriendDetailActivity.class, next(add));
		assertEquals("小张", text(detail, R.id.et_input_nickname));
		// The stored sex F is shown as its label, not as the raw code.
		assertEquals("女", text(detail, R.id.tv_selete_sex));
		assertEquals("每天走一万步", text(detail, R.id.et_input_sign));
		// A found user gets a visible confirm button to send a request.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_confirm_add).getVisibility());

		((EditText) add.findViewById(R.id.et_friendmobile)).setText("13900000519");
		add.findViewById(R.id.ib_search).performClick();
		// An unknown number still opens the detail screen, which then shows the no-result text.
		FriendDetailActivity none = Screens.start(FriendDetailActivity.class, next(add));
		assertEquals("没有找到该用户", text(none, R.id.friend_no_result));
	}

	@Test
	public void askingToBeFriendsShowsTheRequestToTheOtherUser() throws Exception {
		Screens.launch();
		Store store = StubServer.start().store;
		Map<String, Object> me = Screens.login("13900000521");
		Map<String, Object> zhao = person("13900000522", "小赵");
		// found builds the detail intent from the server's by-mobile reply, the same way the
		// search passes it.
		final FriendDetailActivity detail = Screens.start(FriendDetailActivity.class, found("13900000522"));
		detail.findViewById(R.id.iv_confirm_add).performClick();
		Screens.waitUntil(() -> detail.isFinishing());
		assertEquals("以发送验证请求", ShadowToast.getTextOfLatestToast());
		// The row under my id for the other user must carry isapply Y and isaccept N, since nobody
		// has accepted yet.
		assertEquals("Y", side(store, me, zhao).get("isapply"));
		assertEquals("N", side(store, me, zhao).get("isaccept"));

		// Logged in as the other user, the tab's count has to show the one waiting request.
		Screens.login("13900000522");
		final FriendActivity tab = Screens.start(FriendActivity.class);
		Screens.waitUntil(() -> "1".equals(text(tab, R.id.tv_friend_number)));
	}

	@Test
	public void acceptingARequestMakesBothUsersFriends() throws Exception {
		Screens.launch();
		Store store = StubServer.start().store;
		Map<String, Object> me = Screens.login("13900000531");
		Map<String, Object> qian = person("13900000532", "小钱");
		// The second user's request to me, sent as that user's device would send it.
		post("friend/apply.htm", "memberid", qian.get("id"), "friendid", me.get("id"));
		// a request whose apply flag is blank
		Map<String, Object> blank = new LinkedHashMap<String, Object>();
		blank.put("memberid", me.get("id"));
		blank.put("friendid", person("13900000533", "小周").get("id"));
		blank.put("isapply", "");
		blank.put("isaccept", "N");
		// Inserted straight into the store, so no route can fill in the blank flag.
		store.insert("friends", blank);
		final FriendManagerActivity manager = Screens.start(FriendManagerActivity.class);
		// The count is 1, because only the real request counts, though the list below shows both
		// rows.
		Screens.waitUntil(() -> "1".equals(text(manager, R.id.tv_new_friend_number)));
		manager.findViewById(R.id.rl_newfriend).performClick();
		final NewFriendActivity requests = Screens.start(NewFriendActivity.class, next(manager));
		final ListView list = (ListView) requests.findViewById(R.id.listview);
		Screens.waitUntil(() -> list.getAdapter().getCount() == 2);
		// Rows are built straight from the adapter; row 0 is the real request, with the accept
		// label.
		View request = list.getAdapter().getView(0, null, list);
		assertEquals("小钱\n13900000532\n接受\n", Screens.texts(request));
		// its row, even one reused from another request, offers nothing to accept
		View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("小周\n13900000533\n", Screens.texts(reused));
		assertFalse(reused.findViewById(R.id.tv_accept).performClick());

		// Accepting finishes the screen and must set isaccept Y on both users' rows.
		request.findViewById(R.id.tv_accept).performClick();
		Screens.waitUntil(() -> requests.isFinishing());
		assertEquals("Y", side(store, me, qian).get("isaccept"));
		assertEquals("Y", side(store, qian, me).get("isaccept"));
	}

	@Test
	public void longPressAndConfirmRemovesTheFriendOnBothSides() throws Exception {
		Screens.launch();
		Store store = StubServer.start().store;
		Map<String, Object> me = Screens.login("13900000541");
		Map<String, Object> sun = person("13900000542", "小孙");
		sun.put("sex", "F");
		befriend(me, sun);
		final FriendManagerActivity manager = Screens.start(FriendManagerActivity.class);
		final ListView list = (ListView) manager.findViewById(R.id.listview);
		Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
		View friend = list.getAdapter().getView(0, null, list);
		assertEquals("小孙\n女\n13900000542\n", Screens.texts(friend));

		// The long-click listener is called directly with the row and position 0, as a long press
		// would.
		list.getOnItemLongClickListener().onItemLongClick(list, friend, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要删除该好友吗？", shadowOf(confirm).getMessage().toString());
		// The positive button confirms the removal.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list reloads empty and then shows the no-friends hint.
		Screens.waitUntil(() -> Screens.texts(manager.getWindow().getDecorView())
				.contains("没有查询到亲友信息\n请您先点击右上角添加亲友"));
		assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
		assertNull(side(store, me, sun));
		assertNull(side(store, sun, me));
		// tv_delete_hint is hidden once no friend is left.
		assertEquals(View.GONE, manager.findViewById(R.id.tv_delete_hint).getVisibility());
	}

	@Test
	public void removingTheLastFriendEmptiesTheListEvenWhenItsReloadFails() throws Exception {
		Screens.launch();
		Store store = StubServer.start().store;
		Map<String, Object> me = Screens.login("13900000543");
		Map<String, Object> zhou = person("13900000544", "小周");
		befriend(me, zhou);
		FriendManagerActivity manager = Screens.start(FriendManagerActivity.class);
		ListView list = (ListView) manager.findViewById(R.id.listview);
		// Waits for a laid-out child row rather than the adapter count, since the long press below
		// uses that child.
		Screens.waitUntil(() -> list.getChildCount() == 1);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// Runs the pending main-thread work so the confirm dialog is up before its button is used.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the dialog hands the tap on in a message of its own: the removal is sent, and stored before its reply is read
		shadowOf(Looper.getMainLooper()).runOneTask();
		// Waits until the server has stored the removal on my side.
		Screens.waitUntilStored(() -> side(store, me, zhou) == null);
		// The reload that follows is run through Screens.offline with Screens::failed, the failing
		// reload the test name describes.
		Screens.offline(() -> {
		}, Screens::failed);
		// Delivers whatever the failed reload left on the main thread; the list must still end
		// with no rows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void reloadsOfAnEmptyListLeaveNoHintOverTheFirstFriend() throws Exception {
		Screens.launch();
		Map<String, Object> me = Screens.login("13900000545");
		// A controller is used so the screen can be stopped and started again, which reloads it.
		ActivityController<FriendManagerActivity> screen = Robolectric.buildActivity(FriendManagerActivity.class).setup();
		String hint = "没有查询到亲友信息\n请您先点击右上角添加亲友";
		Screens.waitUntil(() -> Screens.texts(screen.get().getWindow().getDecorView()).contains(hint));
		// leaving the screen and coming back reloads it
		screen.stop().start();
		// The reload's reply must arrive before the friend is added, so that the next reload is
		// the one that finds the friend.
		Screens.waitUntilAnswered();
		befriend(me, person("13900000546", "小吴"));
		screen.stop().start();
		ListView list = (ListView) screen.get().findViewById(R.id.listview);
		Screens.waitUntil(() -> list.getChildCount() == 1);
		// The hint from the earlier empty loads must be gone once a friend is listed.
		assertFalse(Screens.texts(screen.get().getWindow().getDecorView()).contains(hint));
	}

	@Test
	public void aRemarkNameIsSavedAndShownInTheList() throws Exception {
		Screens.launch();
		Store store = StubServer.start().store;
		Map<String, Object> me = Screens.login("13900000551");
		Map<String, Object> zhou = person("13900000552", "小周");
		befriend(me, zhou);
		FriendManagerActivity manager = Screens.start(FriendManagerActivity.class);
		final ListView list = (ListView) manager.findViewById(R.id.listview);
		Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
		// Clicking row 0 opens the remark edit screen for that friend.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		final FriendUpDataActivity edit = Screens.start(FriendUpDataActivity.class, next(manager));
		// Saving with an empty remark only shows a toast.
		edit.findViewById(R.id.title_right_text).performClick();
		assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.friend_updata_remarks_value)).setText("周姐");
		edit.findViewById(R.id.title_right_text).performClick();
		Screens.waitUntil(() -> edit.isFinishing());
		assertEquals("备注已保存", ShadowToast.getTextOfLatestToast());
		// The remark is stored on my side of the pair, not on the friend's side.
		assertEquals("周姐", side(store, me, zhou).get("remarkname"));
		FriendManagerActivity again = Screens.start(FriendManagerActivity.class);
		final ListView names = (ListView) again.findViewById(R.id.listview);
		// A new friends list shows the remark in place of the nickname on the row's first line.
		Screens.waitUntil(() -> names.getAdapter().getCount() == 1 && row(names, 0).startsWith("周姐\n"));
	}

	@Test
	public void followingAndUnfollowingChangesTheCircle() throws Exception {
		Screens.launch();
		Store store = StubServer.start().store;
		Map<String, Object> me = Screens.login("13900000561");
		Map<String, Object> wu = person("13900000562", "小吴");
		befriend(me, wu);
		FriendActivity tab = Screens.start(FriendActivity.class);
		final CircleMenuLayout circle = (CircleMenuLayout) tab.findViewById(R.id.id_menulayout);
		// The follow screen is started while the tab stays alive, so the tab's circle has to
		// update without being restarted.
		SetConcernActivity follow = Screens.start(SetConcernActivity.class);
		final ListView list = (ListView) follow.findViewById(R.id.listview);
		Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
		View friend = list.getAdapter().getView(0, null, list);
		// The grey switch image marks a friend who is not followed.
		assertEquals(R.drawable.btn_kaiguan_huise, switchOf(friend));

		// Tapping the row toggles following; the toast, the stored Y and the circle's second child
		// all follow from it.
		friend.performClick();
		Screens.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && circle.getChildCount() == 2);
		assertEquals("Y", side(store, me, wu).get("isconcern"));
		assertEquals("小吴\n", Screens.texts(circle.getChildAt(1)));
		// A freshly built row must show the switched-on image.
		assertEquals(R.drawable.btn_kaiguan, switchOf(list.getAdapter().getView(0, null, list)));

		// A second tap unfollows, storing N and leaving the circle with only its first child.
		list.getAdapter().getView(0, null, list).performClick();
		Screens.waitUntil(() -> "N".equals(side(store, me, wu).get("isconcern")) && circle.getChildCount() == 1);
	}

	@Test
	public void aFriendsFileShowsTheProfileAndRecentRecordsNewestFirst() throws Exception {
		Screens.launch();
		Map<String, Object> me = Screens.login("13900000571");
		Map<String, Object> zheng = person("13900000572", "小郑");
		// Only the birthday's year matters for the age check below.
		zheng.put("birthday", "1980-01-01");
		befriend(me, zheng);
		record("sugar", zheng, "recordtime", "2024-05-01 07:30", "sugar", "6.5", "state", "1");
		record("sportitem", zheng, "createtime", "2024-05-03 18:00", "sportitem", "2", "sporttime", "30");
		HisFileActivity file = Screens.start(HisFileActivity.class, fileOf(me));
		assertEquals("小郑", text(file, R.id.tv_nickname));
		// The expected age is this year minus the birth year, so 1980 gives the current year minus
		// 1980, whatever the month and day.
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1980) + "岁", text(file, R.id.tv_age));
		assertEquals("13900000572", text(file, R.id.tv_mobile));
		final ListView records = (ListView) file.findViewById(R.id.listview);
		Screens.waitUntil(() -> records.getAdapter() != null);
		assertEquals(2, records.getAdapter().getCount());
		// The file lists records newest first: the sport record before the older sugar record.
		assertEquals("运动\n30分钟\n2024-05-03 18:00\n", row(records, 0));
		assertEquals("血糖\n6.5mmol/L 空腹\n2024-05-01 07:30\n", row(records, 1));

		// The current-entry tile opens the chart screen with the same friend.
		file.findViewById(R.id.ll_current_entry).performClick();
		Intent entry = next(file);
		assertEquals(CurrentEntryActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(zheng.get("id"), ((Friend) entry.getSerializableExtra("friend")).getFriendid());
	}

	@Test
	public void aFriendsReportOpensReadOnly() throws Exception {
		Screens.launch();
		Store store = StubServer.start().store;
		Map<String, Object> me = Screens.login("13900000581");
		Map<String, Object> feng = person("13900000582", "小冯");
		befriend(me, feng);
		// A report row of the friend, stored with an empty image list.
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("memberid", feng.get("id"));
		fields.put("reporttype", "1");
		fields.put("checktime", "2024-04-01");
		fields.put("physicalexam", "市医院");
		fields.put("remark", "");
		fields.put("createtime", "2024-04-02 09:00");
		fields.put("imglist", new ArrayList<Object>());
		Map<String, Object> report = store.insert("reports", fields);
		HisFileActivity file = Screens.start(HisFileActivity.class, fileOf(me));
		file.findViewById(R.id.ll_reqort_query).performClick();
		ReportQueryActivity reports = Screens.start(ReportQueryActivity.class, next(file));
		final ListView list = (ListView) reports.findViewById(R.id.listview);
		Screens.waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row shows createtime rather than checktime.
		assertEquals("2024-04-02 09:00\n", Screens.texts(row));

		row.performClick();
		Intent detail = next(reports);
		assertEquals(ReportDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The type extra matches the stored reporttype 1, and the Report handed on carries the
		// stored row's id.
		assertEquals(1, detail.getIntExtra("type", 0));
		assertEquals(report.get("id"), ((Report) detail.getSerializableExtra("report")).getId());
		// Waits for outstanding replies so none of them arrives after the test has ended.
		Screens.waitUntilAnswered();
	}

	@Test
	public void backTwiceOnTheFriendsTabLeavesTheApp() throws Exception {
		Screens.launch();
		FriendActivity tab = Screens.start(FriendActivity.class);
		// The first back press is taken with a toast, and the tab stays open.
		assertFalse(Screens.back(tab));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
		// A second press reports the back as handled by leaving, which finishes the tab.
		assertTrue(Screens.back(tab));
		assertTrue(tab.isFinishing());
	}

	@Test
	public void withoutLoginOrFriendsTheScreensShowTheirHints() throws Exception {
		Screens.launch();
		FriendActivity guest = Screens.start(FriendActivity.class);
		// A guest sees the empty hint, and following needs a login, so the follow tile opens the
		// login screen.
		assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_empty_hint).getVisibility());
		guest.findViewById(R.id.ll_setconcern).performClick();
		assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

		Map<String, Object> me = Screens.login("13900000591");
		final FriendActivity tab = Screens.start(FriendActivity.class);
		Screens.waitUntil(() -> tab.findViewById(R.id.friend_no_record).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tsy_tv).getVisibility());
		// With no waiting requests the count is empty text, not 0.
		assertEquals("", text(tab, R.id.tv_friend_number));
		// The circle keeps one child even with nobody followed.
		assertEquals(1, ((CircleMenuLayout) tab.findViewById(R.id.id_menulayout)).getChildCount());
		shows(Screens.start(NewFriendActivity.class), "暂无新的亲友信息");
		shows(Screens.start(SetConcernActivity.class), "暂无可关注亲友，请您先添加亲友");

		befriend(me, person("13900000592", "小陈"));
		// A friend without records gets the file screen's no-recent-records hint.
		shows(Screens.start(HisFileActivity.class, fileOf(me)), "没有查询到最近健康记录");
	}

	@Test
	public void requestsToOneselfTwiceOrToAFriendAreRefused() throws Exception {
		Screens.launch();
		Store store = StubServer.start().store;
		Map<String, Object> me = Screens.login("13900000593");
		Map<String, Object> wei = person("13900000594", "小卫");
		// The detail screen for my own number refuses a request to myself.
		FriendDetailActivity self = Screens.start(FriendDetailActivity.class, found("13900000593"));
		self.findViewById(R.id.iv_confirm_add).performClick();
		assertEquals("您不能添加自己", ShadowToast.getTextOfLatestToast());
		// Nothing is stored under my id for the refused self-request.
		assertTrue(store.find("friends", "memberid", me.get("id")).isEmpty());

		// A request from me already exists, so sending it again is refused.
		post("friend/apply.htm", "memberid", me.get("id"), "friendid", wei.get("id"));
		refused(found("13900000594"), "验证请求已存在");
		NewFriendActivity sent = Screens.start(NewFriendActivity.class);
		final ListView list = (ListView) sent.findViewById(R.id.listview);
		Screens.waitUntil(() -> list.getAdapter().getCount() == 1);
		// The row for my sent request shows its state text and cannot be clicked.
		TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_accept);
		assertEquals("已发送验证请求", state.getText().toString());
		assertFalse(state.isClickable());

		// Accepting on the other user's row makes us friends, so a new request is refused with a
		// different message.
		post("friend/accept.htm", "friendid", side(store, wei, me).get("id"), "isaccept", "Y");
		refused(found("13900000594"), "TA已是您的亲友");
	}

	/** A user of the stand-in with that nickname (its row, which the test may change further). */
	private static Map<String, Object> person(String mobile, String nickname) throws Exception {
		// The nickname is put on the map UserRoutes.user returned, after the user is made.
		Map<String, Object> user = UserRoutes.user(StubServer.start().store, mobile, "abc123");
		user.put("nickname", nickname);
		return user;
	}

	/** The friend asks, the other accepts, both through the server. */
	private static void befriend(Map<String, Object> one, Map<String, Object> other) throws Exception {
		// The apply has to leave a row under one's id for other; the accept is then sent with that
		// row's id.
		post("friend/apply.htm", "memberid", other.get("id"), "friendid", one.get("id"));
		post("friend/accept.htm", "friendid", side(StubServer.start().store, one, other).get("id"), "isaccept", "Y");
	}

	private static void follow(Map<String, Object> one, Map<String, Object> other, String isconcern) throws Exception {
		// The follow flag is set on one's own row for other, found through side.
		post("friend/concern.htm", "friendid", side(StubServer.start().store, one, other).get("id"), "isconcern", isconcern);
	}

	private static Map<String, Object> side(Store store, Map<String, Object> one, Map<String, Object> other) {
		// Scans one's rows for the first whose friendid is other's id; null when there is none.
		for (Map<String, Object> row : store.find("friends", "memberid", one.get("id"))) {
			if (other.get("id").equals(row.get("friendid"))) {
				return row;
			}
		}
		return null;
	}

	/** A record row of the member, stored as the records' own endpoints store them. */
	private static void record(String table, Map<String, Object> member, String... fields) throws Exception {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// Both ids are the member's, as for a record the member entered.
		row.put("memberid", member.get("id"));
		row.put("friendid", member.get("id"));
		// Fields come as name/value pairs, as in FriendRecordsTest.add.
		for (int i = 0; i < fields.length; i += 2) {
			row.put(fields[i], fields[i + 1]);
		}
		StubServer.start().store.insert(table, row);
	}

	/** The detail screen's intent for the user the server finds by that mobile, as the search passes it. */
	private static Intent found(String mobile) throws Exception {
		// The by-mobile reply is parsed as FriendInfo, and its data becomes the Friend the detail
		// screen expects.
		Friend friend = new Gson().fromJson(post("user/bymobile.htm", "mobile", mobile), FriendInfo.class).getData();
		return new Intent().putExtra("friend", friend);
	}

	/** The file screen's intent for the member's first friend, as the circle passes it. */
	private static Intent fileOf(Map<String, Object> member) throws Exception {
		// get(0) needs the member to have at least one friend, otherwise it throws
		// IndexOutOfBoundsException.
		List<Friend> friends = new Gson().fromJson(post("friend/friends.htm", "memberid", member.get("id")),
				FriendList.class).getData();
		return new Intent().putExtra("friend", friends.get(0));
	}

	private static void refused(Intent found, String msg) throws Exception {
		// Clearing the toasts keeps a toast left from an earlier attempt with the same text from
		// satisfying the wait.
		ShadowToast.reset();
		FriendDetailActivity detail = Screens.start(FriendDetailActivity.class, found);
		detail.findViewById(R.id.iv_confirm_add).performClick();
		Screens.waitUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
		// A refused request leaves the detail screen open.
		assertFalse(detail.isFinishing());
	}

	private static void shows(final Activity screen, final String hint) throws Exception {
		// Polls the whole screen's text until the hint appears.
		Screens.waitUntil(() -> Screens.texts(screen.getWindow().getDecorView()).contains(hint));
	}

	/** Sends a form to the stand-in as another device would, returning its reply. */
	private static String post(String path, Object... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			// Names are appended as given and only values are URL-encoded in UTF-8; String.valueOf
			// turns a null value into the text null.
			form.append(i > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
		}
		// Makes sure the StubServer is running before the connection is opened.
		StubServer.start();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://app.clinic-portal.example/healthy/crm/" + path)
				.openConnection();
		// With output enabled HttpURLConnection sends the form as a POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// getInputStream throws an IOException for an error status, so a failed route fails the
		// test here.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// Reads the reply byte by byte to its end before decoding it as UTF-8.
		for (int b; (b = in.read()) >= 0;) {
			reply.write(b);
		}
		in.close();
		return reply.toString("UTF-8");
	}

	/** Which switch image the follow row shows. */
	private static int switchOf(View row) {
		// getCreatedFromResId gives the drawable resource the image was made from, compared
		// against R.drawable ids.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_isconcern)).getDrawable()).getCreatedFromResId();
	}

	private static String row(ListView list, int position) {
		// The row is built without a convertView and its texts are joined by Screens.texts.
		return Screens.texts(list.getAdapter().getView(position, null, list));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static Intent next(final Activity screen) throws Exception {
		// getNextStartedActivity removes the intent it returns, so the one caught inside the
		// lambda is kept in this array.
		final Intent[] started = new Intent[1];
		Screens.waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return started[0];
	}
}
