/*
 * Covers the report screens end to end against the stub server: the hub tiles, the list per type,
 * adding a report with a gallery photo and a camera photo, the detail view with images from the
 * server, editing fields and image slots, deleting, and the list of a report's images. report
 * seeds rows straight into the server's Store, and detail turns a row into the Report bean the
 * screens receive. After each save the tests read the same Store maps and the stored image bytes
 * to check fields and image sizes. choose, inputText and click drive popup lists, input dialogs
 * and alert buttons. Images are told apart only by their pixel size, which jpeg and photo set and
 * size reads back.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melretia.healthy.activity.AddReportActivity;
import com.melretia.healthy.activity.EditReportActivity;
import com.melretia.healthy.activity.LoginActivity;
import com.melretia.healthy.activity.PicFullScreenShowActivity;
import com.melretia.healthy.activity.ReportActivity;
import com.melretia.healthy.activity.ReportDetailActivity;
import com.melretia.healthy.activity.ReportInfoActivity;
import com.melretia.healthy.activity.ReportQueryListActivity;
import com.melretia.healthy.bean.Report;
import com.melretia.healthy.server.ReportRoutes;
import com.melretia.healthy.server.Store;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.utils.CommonUtils;
import com.melretia.healthy.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	@Test
	public void hubTilesOpenTheListsByTypeAndTheAddScreenOnceLoggedIn() throws Exception {
		// No member is logged in yet, so the add tile and the list screen both send the user to
		// login.
		Screens.server();
		ReportActivity hub = Screens.start(ReportActivity.class);
		hub.findViewById(R.id.ll_add).performClick();
		assertEquals(LoginActivity.class.getName(), next(hub).getComponent().getClassName());
		ReportInfoActivity checkups = Screens.start(ReportInfoActivity.class, list(1));
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(checkups).getComponent().getClassName());

		// Once a member is logged in, each tile opens the list with key equal to its position plus
		// one.
		Screens.login("13900000901");
		int[] tiles = { R.id.ll_testreoprt, R.id.ll_laboratorysheet, R.id.ll_recipeinfo };
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			Intent list = next(hub);
			assertEquals(ReportInfoActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(i + 1, list.getIntExtra("key", 0));
		}
		hub.findViewById(R.id.ll_add).performClick();
		assertEquals(AddReportActivity.class.getName(), next(hub).getComponent().getClassName());
	}

	@Test
	public void listShowsTheMembersReportsOfOneTypeAndOpensOne() throws Exception {
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13900000902");
		// The member gets two lab sheets and one checkup, and another member gets a lab sheet;
		// logging in as that other member makes it the current user, so the first member logs in
		// again afterwards.
		report(server.store, user, "2", "2024-03-01", "市医院", "");
		Map<String, Object> newer = report(server.store, user, "2", "2024-03-05", "区医院", "");
		report(server.store, user, "1", "2024-03-06", "体检中心", "");
		report(server.store, Screens.login("13900000912"), "2", "2024-03-07", "别人的医院", "");
		Screens.login("13900000902");

		final ReportInfoActivity sheets = Screens.start(ReportInfoActivity.class, list(2));
		final ListView listView = (ListView) sheets.findViewById(R.id.listview);
		Screens.waitUntil(() -> listView.getAdapter() != null);
		assertEquals("化验单", title(sheets));
		// Only the current member's type-2 reports are listed: two rows.
		assertEquals(2, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		// The first row is the newer report, so the list puts the newest check date first.
		assertEquals("化验单\n2024-03-05\n区医院\n", Screens.texts(row));
		row.performClick();
		Intent detail = next(sheets);
		assertEquals(ReportDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newer.get("id"), ((Report) detail.getSerializableExtra("report")).getId());

		final ReportInfoActivity recipes = Screens.start(ReportInfoActivity.class, list(3));
		// A type with no reports shows its empty text instead of rows.
		Screens.waitUntil(() -> Screens.texts(recipes.getWindow().getDecorView()).contains("暂无处方信息报告"));
	}

	@Test
	public void addSendsTheFormWithAGalleryAndACameraPhoto() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000903");
		final AddReportActivity add = Screens.start(AddReportActivity.class);
		ShadowActivity screen = shadowOf(add);
		add.findViewById(R.id.rl_report_type).performClick();
		// Type popup position 1 is stored as reporttype "2": the stored type is the position plus
		// one.
		choose(1);
		add.findViewById(R.id.rl_medical_institution).performClick();
		inputText("市第一医院");
		((EditText) add.findViewById(R.id.et_remarks)).setText("空腹抽血");

		add.findViewById(R.id.iv_add_report_image1).performClick();
		// In the photo popup, position 0 is the gallery pick and position 1 the camera.
		choose(0);
		ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(40, 30))));

		// The camera choice is made with external storage reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		add.findViewById(R.id.iv_add_report_image3).performClick();
		choose(1);
		ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes to the EXTRA_OUTPUT file, so the test writes the photo there itself
		// and returns no data.
		photo(new File(output.getPath()), 50, 20);
		screen.receiveResult(camera.intent, Activity.RESULT_OK, null);

		add.findViewById(R.id.title_right_text).performClick();
		Screens.waitUntil(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> stored = server.store.first("reports", "memberid", user.get("id"));
		assertEquals("2", stored.get("reporttype"));
		assertEquals("市第一医院", stored.get("physicalexam"));
		assertEquals("空腹抽血", stored.get("remark"));
		// No date was chosen, so the check date defaults to today.
		assertEquals(DateUtil.getCurrentDateAndTime("yyyy-MM-dd"), stored.get("checktime"));
		List<String> paths = filepaths(stored);
		// Slots 1 and 3 were filled and slot 2 left empty, so exactly two uploads are stored, in
		// slot order.
		assertEquals(2, paths.size());
		assertEquals("40x30", size(server.store.images.get(paths.get(0))));
		assertEquals("50x20", size(server.store.images.get(paths.get(1))));
	}

	@Test
	public void aCameraPhotoReachesItsSlotWhenTheScreenWasRecreatedMeanwhile() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000911");
		ActivityController<AddReportActivity> before = Robolectric.buildActivity(AddReportActivity.class).setup();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		before.get().findViewById(R.id.iv_add_report_image2).performClick();
		choose(1);
		ShadowActivity.IntentForResult camera = shadowOf(before.get()).getNextStartedActivityForResult();
		Bundle saved = new Bundle();
		// The instance state is saved and the screen destroyed while the camera is open, as when
		// the system recreates it meanwhile.
		before.saveInstanceState(saved).pause().stop().destroy();

		// The new instance restored from that state still has to know the camera's output file and
		// target slot.
		final AddReportActivity add = Robolectric.buildActivity(AddReportActivity.class).setup(saved).get();
		photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 50, 21);
		// The result is delivered to the new instance with the request code the old one used.
		shadowOf(add).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		add.findViewById(R.id.rl_report_type).performClick();
		choose(0);
		add.findViewById(R.id.title_right_text).performClick();
		Screens.waitUntil(() -> add.isFinishing());
		List<String> paths = filepaths(server.store.first("reports", "memberid", user.get("id")));
		// Only slot 2 was filled, so exactly one upload is stored.
		assertEquals(1, paths.size());
		assertEquals("50x21", size(server.store.images.get(paths.get(0))));
	}

	@Test
	public void addIsRefusedWithoutATypeAndWhenTheServerRefuses() throws Exception {
		StubServer server = Screens.server();
		Map<String, Object> user = Screens.login("13900000904");
		final AddReportActivity add = Screens.start(AddReportActivity.class);
		// Saving without a type only shows a toast and sends nothing.
		add.findViewById(R.id.title_right_text).performClick();
		assertEquals("请选择报告类型", ShadowToast.getTextOfLatestToast());

		// Removing the member's row makes the server refuse the add; the screen stays open and
		// nothing is stored.
		server.store.table("users").remove(user);
		add.findViewById(R.id.rl_report_type).performClick();
		choose(0);
		add.findViewById(R.id.title_right_text).performClick();
		Screens.waitUntil(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		assertNull(server.store.first("reports", "memberid", user.get("id")));
	}

	@Test
	public void detailShowsTheReportWithItsImagesFromTheServer() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000905");
		Map<String, Object> row = report(server.store, user, "1", "2024-03-01", "市医院", "复查", jpeg(40, 30), jpeg(50, 20));

		// Without the type extra the report is the member's own, and the screen shows the edit
		// button.
		final ReportDetailActivity detail = Screens.start(ReportDetailActivity.class, detail(row, false));
		Screens.waitUntil(() -> Screens.texts(detail.getWindow().getDecorView()).contains("体检报告"));
		assertEquals("报告详情\n编辑\n报告类型\n体检报告\n检查日期\n2024-03-01\n体检机构\n市医院\n备注\n复查\n",
				Screens.texts(detail.getWindow().getDecorView()));
		Screens.waitUntil(() -> "40x30".equals(shown(detail, R.id.iv_report_img1))
				&& "50x20".equals(shown(detail, R.id.iv_report_img2)));

		detail.findViewById(R.id.iv_report_img2).performClick();
		Intent full = next(detail);
		assertEquals(PicFullScreenShowActivity.class.getName(), full.getComponent().getClassName());
		// The full-screen intent carries every path of the report and, for the second image, start
		// index 1.
		assertEquals(filepaths(row), full.getSerializableExtra("imgPath"));
		assertEquals(1, full.getIntExtra("startIndex", -1));

		detail.findViewById(R.id.title_right_text).performClick();
		Intent edit = next(detail);
		assertEquals(EditReportActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(row.get("id"), ((Report) edit.getSerializableExtra("report")).getId());
		// Opening the editor finishes the detail screen.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aFriendsReportWithOneImageIsReadOnlyAndOpensFullScreen() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000906");
		Map<String, Object> row = report(server.store, user, "3", "2024-03-02", "社区诊所", "", jpeg(30, 40));

		final ReportDetailActivity detail = Screens.start(ReportDetailActivity.class, detail(row, true));
		// The only image of this report shows in the third view, and the first image row is
		// hidden.
		Screens.waitUntil(() -> "30x40".equals(shown(detail, R.id.iv_report_img3)));
		assertEquals("报告详情\n报告类型\n处方信息\n检查日期\n2024-03-02\n体检机构\n社区诊所\n",
				Screens.texts(detail.getWindow().getDecorView()));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_report_img1).getVisibility());

		detail.findViewById(R.id.iv_report_img3).performClick();
		Intent shown = next(detail);
		// The start index counts within the image list, so the single image is 0 even though it
		// sits in the third view.
		assertEquals(0, shown.getIntExtra("startIndex", -1));
		final PicFullScreenShowActivity full = Screens.start(PicFullScreenShowActivity.class, shown);
		final ViewPager pager = (ViewPager) full.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());
		Screens.waitUntil(() -> "30x40".equals(size(((ImageView) pager.getChildAt(0)).getDrawable())));
		Screens.waitUntilAnswered();
	}

	@Test
	public void editChangesTheFieldsAndReplacesAnImage() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000907");
		Map<String, Object> row = report(server.store, user, "3", "2024-03-01", "市医院", "旧备注", jpeg(40, 30), jpeg(50, 20));
		List<String> old = filepaths(row);

		final EditReportActivity edit = Screens.start(EditReportActivity.class, detail(row, false));
		// A back press only asks for confirmation; the negative button keeps the editor open.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(edit.isFinishing());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(edit.isFinishing());
		edit.findViewById(R.id.rl_medical_institution).performClick();
		inputText("省医院");
		edit.findViewById(R.id.rl_report_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (2024, 1, 20) is saved as "2024-02-20".
		date.updateDate(2024, 1, 20);
		click(date, DialogInterface.BUTTON_POSITIVE);
		((EditText) edit.findViewById(R.id.et_remarks)).setText("新备注");
		// Slot 1's image is deleted after confirming, and then a new photo is picked into the
		// emptied slot.
		edit.findViewById(R.id.iv_delete1).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		edit.findViewById(R.id.iv_add_report_image1).performClick();
		choose(0);
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(60, 45))));

		edit.findViewById(R.id.title_right_text).performClick();
		Screens.waitUntil(() -> edit.isFinishing());
		Intent shown = next(edit);
		assertEquals(ReportDetailActivity.class.getName(), shown.getComponent().getClassName());
		// The server's update can land after the screen finishes, so this waits on the row itself:
		// the map returned by the Store is read again after the save.
		Screens.waitUntil(() -> filepaths(row).size() == 2 && !filepaths(row).contains(old.get(0)));
		assertEquals("2024-02-20", row.get("checktime"));
		assertEquals("省医院", row.get("physicalexam"));
		assertEquals("新备注", row.get("remark"));
		// The kept image moves to the front and the new one follows it, while the deleted image's
		// bytes are gone from the server.
		assertEquals(old.get(1), filepaths(row).get(0));
		assertEquals("60x45", size(server.store.images.get(filepaths(row).get(1))));
		assertFalse(server.store.images.containsKey(old.get(0)));

		final ReportDetailActivity detail = Screens.start(ReportDetailActivity.class, shown);
		Screens.waitUntil(() -> Screens.texts(detail.getWindow().getDecorView()).contains("省医院\n备注\n新备注"));
		Screens.waitUntil(() -> "50x20".equals(shown(detail, R.id.iv_report_img1))
				&& "60x45".equals(shown(detail, R.id.iv_report_img2)));
	}

	@Test
	public void aPhotoPickedIntoAFilledSlotTakesItsPlace() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000910");
		final Map<String, Object> row = report(server.store, user, "1", "2024-03-01", "市医院", "", jpeg(40, 30), jpeg(50, 20));
		final List<String> old = filepaths(row);

		final EditReportActivity edit = Screens.start(EditReportActivity.class, detail(row, false));
		// Slot 1 already holds an image; picking into it replaces that image, with the same
		// outcome as deleting and adding.
		edit.findViewById(R.id.iv_add_report_image1).performClick();
		choose(0);
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(60, 46))));
		edit.findViewById(R.id.title_right_text).performClick();
		Screens.waitUntil(() -> edit.isFinishing() && filepaths(row).size() == 2 && !filepaths(row).contains(old.get(0)));
		assertEquals(old.get(1), filepaths(row).get(0));
		assertEquals("60x46", size(server.store.images.get(filepaths(row).get(1))));
	}

	@Test
	public void aReportWithNoImageListTakesTheCameraPhotoOfAnEmptyReplyAndAPhotoDeletedAgain() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000913");
		final Map<String, Object> row = report(server.store, user, "1", "2024-03-01", "市医院", "");
		// A copy without imglist stands for a server reply that lacks the image list; the edit
		// still updates the stored row.
		Map<String, Object> sent = new LinkedHashMap<String, Object>(row);
		sent.remove("imglist");

		final EditReportActivity edit = Screens.start(EditReportActivity.class, detail(sent, false));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.iv_add_report_image2).performClick();
		choose(1);
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera file path is resolved from the output Uri the same way the app resolves it,
		// and the result carries an empty Intent instead of null.
		photo(new File(CommonUtils.getRealPathFromURI(output, edit.getContentResolver())), 50, 22);
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		edit.findViewById(R.id.iv_add_report_image1).performClick();
		choose(0);
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(60, 47))));
		// The gallery photo in slot 1 is deleted again, so only the camera photo remains to
		// upload.
		edit.findViewById(R.id.iv_delete1).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		((EditText) edit.findViewById(R.id.et_remarks)).setText("无图");
		edit.findViewById(R.id.title_right_text).performClick();
		Screens.waitUntil(() -> edit.isFinishing());
		assertEquals("无图", row.get("remark"));
		assertEquals(1, filepaths(row).size());
		assertEquals("50x22", size(server.store.images.get(filepaths(row).get(0))));
	}

	@Test
	public void deleteRemovesTheReportFromTheList() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000908");
		// One report is deleted and a second of the same type stays to show that the list still
		// works afterwards.
		Map<String, Object> gone = report(server.store, user, "1", "2024-03-01", "市医院", "", jpeg(40, 30));
		report(server.store, user, "1", "2024-02-01", "区医院", "");
		String image = filepaths(gone).get(0);

		final EditReportActivity edit = Screens.start(EditReportActivity.class, detail(gone, false));
		edit.findViewById(R.id.iv_delete_report).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Screens.waitUntil(() -> edit.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Deleting finishes the editor, returns to the hub, and removes both the row and its
		// stored image.
		assertEquals(ReportActivity.class.getName(), next(edit).getComponent().getClassName());
		assertNull(server.store.first("reports", "id", gone.get("id")));
		assertFalse(server.store.images.containsKey(image));

		ReportInfoActivity checkups = Screens.start(ReportInfoActivity.class, list(1));
		final ListView listView = (ListView) checkups.findViewById(R.id.listview);
		Screens.waitUntil(() -> listView.getAdapter() != null);
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("体检报告\n2024-02-01\n区医院\n", Screens.texts(listView.getAdapter().getView(0, null, listView)));
	}

	@Test
	public void theImagesScreenListsAReportsImages() throws Exception {
		Screens.launch();
		StubServer server = StubServer.start();
		Map<String, Object> user = Screens.login("13900000909");
		Map<String, Object> row = report(server.store, user, "2", "2024-03-01", "市医院", "", jpeg(40, 30), jpeg(50, 20));

		ReportQueryListActivity images = Screens.start(ReportQueryListActivity.class, detail(row, false));
		ListView listView = (ListView) images.findViewById(R.id.listview);
		// The images list is built from the report in the intent, so its count is right without
		// waiting; only the bitmaps load later.
		assertEquals(2, listView.getAdapter().getCount());
		final ImageView second = (ImageView) listView.getAdapter().getView(1, null, listView).findViewById(R.id.iv_report);
		Screens.waitUntil(() -> "50x20".equals(size(second.getDrawable())));
	}

	/** A report of the member on the server, with these images stored as uploads. */
	private static Map<String, Object> report(Store store, Map<String, Object> user, String type, String checktime,
			String physicalexam, String remark, byte[]... images) {
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("memberid", user.get("id"));
		fields.put("reporttype", type);
		fields.put("checktime", checktime);
		fields.put("physicalexam", physicalexam);
		fields.put("remark", remark);
		// The creation time is derived from the check date, e.g. "2024-03-01 08:00".
		fields.put("createtime", checktime + " 08:00");
		// The image list starts empty and addImages then stores each byte array as an upload of
		// this report.
		fields.put("imglist", new ArrayList<Map<String, Object>>());
		Map<String, Object> report = store.insert("reports", fields);
		ReportRoutes.addImages(store, report, Arrays.asList(images));
		return report;
	}

	/** The intent a list row gives: the report as the app reads it from the server's reply. */
	private static Intent detail(Map<String, Object> row, boolean friend) {
		Gson gson = new Gson();
		// A Gson round trip turns the Store map into the Report bean the way the app parses a
		// server reply.
		Intent intent = new Intent().putExtra("report", gson.fromJson(gson.toJson(row), Report.class));
		// The type extra of 1 opens the report as a friend's, read-only.
		return friend ? intent.putExtra("type", 1) : intent;
	}

	private static Intent list(int key) {
		// The key selects the report type the list shows.
		return new Intent(RuntimeEnvironment.getApplication(), ReportInfoActivity.class).putExtra("key", key);
	}

	@SuppressWarnings("unchecked")
	private static List<String> filepaths(Map<String, Object> report) {
		List<String> paths = new ArrayList<String>();
		// Returns the paths in imglist order, which the assertions treat as slot order.
		for (Map<String, Object> image : new ArrayList<Map<String, Object>>((List<Map<String, Object>>) report.get("imglist"))) {
			paths.add((String) image.get("filepath"));
		}
		return paths;
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	/** Taps an entry of the list that PopupWindowUtil shows. */
	private static void choose(int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.popwindow_list);
		// The item click is given a fresh row view for that position, like a tap on the popup's
		// list.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Types into the DialogUtil.inputText dialog and confirms. */
	private static void inputText(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_input)).setText(text);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The button's handler may post work, so the main looper is idled before the test checks
		// the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] jpeg(int width, int height) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0x43, 0xA0, 0x47));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes a solid image as JPEG at quality 90; only its width and height matter to the
		// tests.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** A photo file as the gallery hands it over, in the app's cache directory. */
	private static File photo(int width, int height) throws IOException {
		// Naming the file by its size keeps photos of different sizes in one test from overwriting
		// each other, e.g. 40x30.jpg.
		return photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), width + "x" + height + ".jpg"), width, height);
	}

	private static File photo(File file, int width, int height) throws IOException {
		// The parent is created first because a camera output path may point into a directory that
		// does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(jpeg(width, height));
		out.close();
		return file;
	}

	private static String size(byte[] image) throws IOException {
		// The server's bytes are decoded with ImageIO in the JVM; a result of "40x30" means a 40
		// by 30 image.
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(image));
		return read.getWidth() + "x" + read.getHeight();
	}

	private static String size(Drawable drawable) {
		// A drawable that is not a bitmap, or none at all, gives "" so the polling waits keep
		// going instead of throwing.
		if (!(drawable instanceof BitmapDrawable)) {
			return "";
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	private static String shown(Activity activity, int id) {
		return size(((ImageView) activity.findViewById(id)).getDrawable());
	}
}
